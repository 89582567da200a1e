/*
 * Common supertype for the callable output classes in this package.
 */
package fma.app.callables.output

import androidx.annotation.Keep

@Keep
abstract class BaseOutput

/*
 * Result of a GraphQL hash request, carrying the returned hash.
 */
package fma.app.callables.output

import androidx.annotation.Keep

@Keep
data class GraphQLHashOutput(val hash : String) : BaseOutput()

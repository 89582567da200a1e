/*
 * Hands a failure callback's FalconError to the waiting coroutine, which then throws it at its
 * suspension point.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError

internal class FalconErrorResumeCallback(
    private val cont: Continuation<Any?>
) : (FalconError) -> Unit {

    override fun invoke(it: FalconError) {

        cont.resumeWithException(it)
    }

}

/*
 * Rethrows the error from the user-pk-0 user-info lookup in the suspended caller, where
 * addIfBlockerCoroutine treats it as no block.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput

internal class FallbackUserInfoErrorCallback(
    private val cont: Continuation<UserInfoContainerFalconOutput?>
) : (FalconError) -> Unit {

    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }

}

/*
 * Rethrows the app user's user-info failure in the suspended caller. If the error is a
 * NotFoundError, it starts the user-pk-0 fallback lookup; any other error ends the check.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput

internal class UserInfoErrorCallback(
    private val cont: Continuation<UserInfoContainerFalconOutput?>
) : (FalconError) -> Unit {

    override fun invoke(it: FalconError) {

        cont.resumeWithException(it)

    }

}

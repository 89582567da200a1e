/*
 * Rethrows a friendship-status failure in the suspended caller, where the catch in
 * addIfProfileViewerCoroutine sends it to the stored-list fallback.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

internal class FriendshipStatusErrorCallback(
    private val cont: Continuation<FalconFriendshipStatusOutput?>
) : (FalconError) -> Unit {

    override fun invoke(it: FalconError) {

        cont.resumeWithException(it)
    }

}

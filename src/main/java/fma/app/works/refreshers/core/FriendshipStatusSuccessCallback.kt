/*
 * Resumes the friendship-status request with the response body, whose followed_by field decides
 * the profile-viewer check. A null body makes !! throw here before cont is resumed.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retrofit2.Response

internal class FriendshipStatusSuccessCallback(
    private val cont: Continuation<FalconFriendshipStatusOutput?>
) : (Response<FalconFriendshipStatusOutput>) -> Unit {

    override fun invoke(it: Response<FalconFriendshipStatusOutput>) {

        val output: FalconFriendshipStatusOutput = it.body()!!

        cont.resume(output)
    }

}

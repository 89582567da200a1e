/*
 * Resumes a held user-story-feed continuation with the response body; a null body throws
 * NullPointerException instead of resuming.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retrofit2.Response

internal class UserStoryFeedSuccessCallback(private val cont: Continuation<UserStoryFeedOutput>) :
    (Response<UserStoryFeedOutput>) -> Unit {
    override fun invoke(it: Response<UserStoryFeedOutput>) {
        cont.resume(it.body()!!)
    }
}

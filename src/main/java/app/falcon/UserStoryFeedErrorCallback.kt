/*
 * Completes a held user-story-feed continuation exceptionally, so the FalconError is thrown where
 * the coroutine resumes.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.UserStoryFeedOutput

internal class UserStoryFeedErrorCallback(private val cont: Continuation<UserStoryFeedOutput>) :
    (FalconError) -> Unit {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}

/*
 * Completes a held tag-feed continuation exceptionally, rethrowing the FalconError at the
 * coroutine's resume point.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.TagFeedOutput

internal class TagFeedErrorCallback(private val cont: Continuation<TagFeedOutput>) :
    (FalconError) -> Unit {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}

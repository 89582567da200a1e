/*
 * Completes a held reels-tray continuation exceptionally, so the FalconError is thrown where the
 * suspended coroutine resumes.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject

internal class ReelsTrayErrorCallback(private val cont: Continuation<ReelsTrayFeedResponseRootObject>) :
    (FalconError) -> Unit {
    override fun invoke(it: FalconError) {
        cont.resumeWithException(it)
    }
}

/*
 * Completes a held reels-tray continuation with the response body; a null body throws
 * NullPointerException instead of resuming the coroutine.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import retrofit2.Response

internal class ReelsTraySuccessCallback(private val cont: Continuation<ReelsTrayFeedResponseRootObject>) :
    (Response<ReelsTrayFeedResponseRootObject>) -> Unit {
    override fun invoke(it: Response<ReelsTrayFeedResponseRootObject>) {
        cont.resume(it.body()!!)
    }
}

/*
 * Resumes a held tag-feed continuation with the response body; a null body throws
 * NullPointerException instead.
 */
package app.falcon

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.TagFeedOutput
import retrofit2.Response

internal class TagFeedSuccessCallback(private val cont: Continuation<TagFeedOutput>) :
    (Response<TagFeedOutput>) -> Unit {
    override fun invoke(it: Response<TagFeedOutput>) {
        cont.resume(it.body()!!)
    }
}

/*
 * Bridges the API's success callback into a suspended coroutine by resuming it with the response
 * body; a null body makes !! throw here instead.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import retrofit2.Response

internal class ArchivedStoryResponseHandler(val cont: Continuation<ArchivedItemsRootObject>) : (Response<ArchivedItemsRootObject>) -> Unit {
    override fun invoke(response: Response<ArchivedItemsRootObject>) {
        cont.resume(response.body()!!)
    }
}

/*
 * Bridges the API's error callback into a suspended coroutine by resuming it with the error, so
 * the waiting caller throws it.
 */
package fma.app.works.refreshers.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.kt.ArchivedItemsRootObject

internal class ArchivedStoryErrorHandler(val cont: Continuation<ArchivedItemsRootObject>) : (FalconError) -> Unit {
    override fun invoke(error: FalconError) {
        cont.resumeWithException(error)
    }
}

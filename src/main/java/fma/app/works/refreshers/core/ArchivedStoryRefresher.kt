/*
 * Fetches a user's archived items by suspending on the API callbacks. Non-empty results go to
 * StoryRefresher; an empty result publishes a refresh record that has already ended. The refresh
 * time is stored before the request, so it stays set even when the fetch fails.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.app.works.refreshers.util.RefreshPrefs
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import kotlin.coroutines.suspendCoroutine

object ArchivedStoryRefresher {
    suspend fun refreshArchivedStories(pk: Long, isFirstRefresh: Boolean, useSavedItem: Boolean) {
        RefreshPrefs.get().setLastRefreshTimeForId(RefreshPrefs.RefresherEnum.ARCHIVED_STORY, pk)
        try {
            // Suspends until a handler resumes it; the error handler's resumeWithException makes
            // this call throw into the catch below.
            val output1 = suspendCoroutine<ArchivedItemsRootObject> {
                App.getInstance().falconApiController.forUser(pk)
                    .getArchivedItems(ArchivedStoryResponseHandler(it), ArchivedStoryErrorHandler(it))
            }
            val storyDao = App.getInstance().mDb.userStoriesAUDao()
            val lastStories = storyDao.allListPagingManual(
                pk,
                1,
                0, 0
            )
            if (output1.items.isNotEmpty()) {
                StoryRefresher(
                    pk, isFirstRefresh, output1.items,
                    if (useSavedItem) lastStories.getOrNull(0) else null
                ).run()
            } else {
                // nothing archived: publish a refresh that has already ended successfully
                val liveData = MutableLiveData<ArchivedStoryRefreshInfo>()
                val refreshes = App.getInstance().dataRepository.archivedStoryRefreshLiveData
                // The shared map is changed in place and posted again; value!! throws if it was
                // never set, and the catch swallows that.
                refreshes.postValue(App.getInstance().dataRepository.archivedStoryRefreshLiveData.value!!.apply {
                    put(pk, liveData)
                })
                val info = ArchivedStoryRefreshInfo(pk, pk, 0)
                info.ended = true
                info.step = RefreshSteps.ENDED_SUCCESS
                liveData.postValue(info)
            }
        }catch (e: Throwable){
            // failures are ignored
        }
    }
}

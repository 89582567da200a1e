/*
 * Supplies a user's story tray. observeStoryTray points storyTrayLive at a Room query of
 * non-expired stories and stamps lastRefreshTime. refreshData updates Room from the API in the
 * background and toggles loadedState around the call. groupStoriesByUser turns the flat rows into
 * per-user lists ordered by takenAt. storyTrayLive is lateinit, so observeStoryTray must be called
 * before it is read.
 */
package fma.app.viewmodels

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import app.falcon.callStoryTrayUpdateRoom
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoryTrayViewModel: ViewModel() {
    /**
     * Seconds since the epoch.
     */
    var lastRefreshTime = System.currentTimeMillis() / 1000
        private set
    lateinit var storyTrayLive: LiveData<List<AUStoryTrayWithStoryDataAndUser>>
    val currentUserLive: MutableLiveData<AppUsers> = App.getInstance().dataRepository.currentUserLiveData
    val loadedState = MutableLiveData<Boolean>()

    fun observeStoryTray(lifecycleOwner: LifecycleOwner, userPk: Long) {
        // The first call has no previous LiveData to detach, hence the isInitialized check.
        if (::storyTrayLive.isInitialized) {
            storyTrayLive.removeObservers(lifecycleOwner)
        }

        lastRefreshTime = System.currentTimeMillis() / 1000
        // This only assigns the query; observers are attached elsewhere.
        storyTrayLive = App.getInstance().mDb.storyTrayAUDao().getNonExpiredStoriesLive(userPk)
    }

    fun groupStoriesByUser(stories: List<AUStoryTrayWithStoryDataAndUser>):
            List<List<AUStoryTrayWithStoryDataAndUser>> {
        // The nullable key groups rows without a fUserPk together; mutableMapOf keeps insertion
        // order, so groups follow each user's first appearance.
        val map = mutableMapOf<Long?, MutableList<AUStoryTrayWithStoryDataAndUser>>()

        stories.forEach {
            var list = map[it.tray.fUserPk]

            if (list == null) {
                list = mutableListOf()
                map[it.tray.fUserPk] = list
            }

            list.add(it)
        }

        val lists = mutableListOf<List<AUStoryTrayWithStoryDataAndUser>>()

        map.forEach {
            // Sorts ascending by takenAt, with a missing story or time counting as 0: times 300,
            // null, 100 come out as null, 100, 300.
            val sorted = it.value.sortedWith(Comparator { o1, o2 ->
                compareValues(o1.story?.takenAt ?: 0L, o2.story?.takenAt ?: 0L)
            })

            lists.add(sorted)
        }

        return lists
    }

    fun refreshData(userPk: Long, callback: (() -> Unit)? = null) {
        // false is posted before the call and true after the room update. The callback runs on the
        // main thread (where its callers observe LiveData), not the coroutine.
        loadedState.postValue(false)

        GlobalScope.launch {
            App.getInstance().falconApiController.forUser(userPk).callStoryTrayUpdateRoom()
            loadedState.postValue(true)

            if (callback != null) {
                App.getInstance().executors.getMainThreadExecutor().execute {
                    callback()
                }
            }
        }
    }
}

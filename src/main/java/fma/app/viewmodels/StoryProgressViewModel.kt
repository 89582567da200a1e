/*
 * Holds the story pager's shared state as LiveData: page index, swipe enabled, progress and
 * finished flag. start sets storyCount, which nextPage reads. Values are sent with postValue, so
 * observers get them later on the main thread.
 */
package fma.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

class StoryProgressViewModel : ViewModel() {

    val pageIndexLiveData = MutableLiveData<Int>()

    val swipeEnabledLiveData = MutableLiveData<Boolean>()

    val progressLiveData = MutableLiveData<Int>()

    val finishedLiveData = MutableLiveData<Boolean>()

    var storyCount = 0
        private set

    fun setSwipeEnabled(enabled : Boolean) {
        swipeEnabledLiveData.postValue(enabled)
    }

    fun nextPage() {
        // Posts storyCount + 1 whatever the current page is; for example, storyCount 3 posts page
        // 4.
        pageIndexLiveData.postValue(storyCount + 1)
    }

    fun start(storyCount: Int, pageIndex : Int) {
        this.storyCount = storyCount
        pageIndexLiveData.postValue(pageIndex)
        swipeEnabledLiveData.postValue(true)
        progressLiveData.postValue(-1)
    }

    fun setPageIndex(index: Int) {
        pageIndexLiveData.postValue(index)
    }

}

/*
 * Runs one story viewer page. It holds the ordered story trays, a position within them and a list
 * of ExoPlayers indexed by tray index. init fills the trays from the given view data, or else from
 * the database on a background coroutine. updateProgress then moves between stories and asks
 * StoryProgressViewModel to change page when the position runs past either end. preloadStories
 * warms images through Glide and, for subscribers, prepares videos through the caching proxy.
 */
package fma.app.viewmodels

import android.net.Uri
import com.bumptech.glide.Glide
import com.danikula.videocache.CacheListener
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import app.falcon.App
import app.falcon.callUserStoryFeedUpdateRoom
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.customview.PausableProgressView
import fma.app.enums.StoryPauseReason
import fma.app.fragments.story.StoryViewFragmentData
import app.util.GeneralUtil
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoryViewerFragmentViewModel : ViewModel() {
    val positionLiveData = MutableLiveData<Int>()

    private val storyTrays = MutableLiveData<List<AUStoryTrayWithStoryDataAndUser>>()

    val storyTraysLiveData: MutableLiveData<List<AUStoryTrayWithStoryDataAndUser>> get() = storyTrays

    /**
     * Throws until init has set a value; reads the last delivered value, so a pending postValue is
     * not seen yet.
     */
    val position: Int
        get() = positionLiveData.value!!

    /**
     * This page's index among the storyCount pages of StoryProgressViewModel; decides whether a
     * previous or next page exists.
     */
    private var trayIndex = 0

    /**
     * Throws while the tray list is empty, for example during the database load in init.
     */
    val currentTray: AUStoryTrayWithStoryDataAndUser get() = getStoryTrays()[position]

    fun getStoryTrays() = storyTrays.value!!

    fun updateProgress(
        progress: Int,
        bars: List<PausableProgressView>,
        storyViewerVM: StoryProgressViewModel,
        reason: StoryPauseReason,
        forceSetup: Boolean = false,
    ) {
        // Already on this story; forceSetup makes it set up the bars and players again anyway.
        if (position == progress && !forceSetup) return
        val hasPrevStoryLine = (trayIndex > 0)
        val hasNextStoryLine = (storyViewerVM.storyCount > trayIndex + 1)
        // Going back from the first story of the first page is ignored: trayIndex 0 and progress
        // -1 return here.
        if (progress < 0 && !hasPrevStoryLine) return
        else if (progress >= 0 || hasPrevStoryLine) {
            // Stops every player except the one at progress, and rewinds all of them, that one
            // included.
            players.withIndex().forEach { (i, simpleExoPlayer) ->
                if (i != progress) simpleExoPlayer.playWhenReady = false
                simpleExoPlayer.seekTo(0)
            }
        }
        // With a previous page, progress -1 clears the current bar and switches to page trayIndex
        // - 1, leaving position unchanged.
        if (progress < 0) {
            if (hasPrevStoryLine) {
                bars[position].clearAnimation()
                bars[position].hideAndClear()
                storyViewerVM.setPageIndex(trayIndex - 1)
            }
            return
        }
        // Past the last story, it switches to page trayIndex + 1 if one exists, otherwise it calls
        // nextPage.
        if (progress >= getStoryTrays().size) {
            bars[position].clearAnimation()
            bars[position].hideAndClear()
            if (hasNextStoryLine) storyViewerVM.setPageIndex(trayIndex + 1)
            else storyViewerVM.nextPage()
            return
        }
        // With progress 2 and four bars, bars 0 and 1 are reset, bar 2 is cleared and resumed with
        // reason, and bar 3 is cleared.
        bars.withIndex().forEach { (i, p) ->
            p.clearAnimation()
            if (i < progress) {
                p.resetProgress()
            } else if (i == progress) {
                p.hideAndClear()
                p.resume(reason)
            } else {
                p.hideAndClear()
            }
        }
        // Posted, so position keeps its old value until the main thread delivers it.
        positionLiveData.postValue(progress)
    }

    /**
     * Checked by preloadStories so each image or video URL is handled once.
     */
    val preloadedUrls = mutableListOf<String>()

    val mediaSources = mutableMapOf<String, MediaSource>()

    private val dataSourceFactory: DataSource.Factory =
        DefaultDataSourceFactory(
            App.getInstance(),
            com.google.android.exoplayer2.util.Util.getUserAgent(App.getInstance(), "fma.app")
        )

    /**
     * prepareMediaSource and updateProgress expect a player at every index they use.
     */
    val players = mutableListOf<SimpleExoPlayer>()

    /**
     * Playback reads the proxy's URL for url, while the cache listener is registered on the
     * original url. The player at playerIndex is prepared but not started.
     */
    fun prepareMediaSource(url: String, storyPlayerListener: CacheListener?, playerIndex: Int) {
        val proxy = App.getInstance().proxyCacheServer

        val cachedUrl = proxy.getProxyUrl(url)
        proxy.registerCacheListener(storyPlayerListener, url)

        val videoSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(cachedUrl))

        mediaSources[url] = videoSource
        players[playerIndex].prepare(
            mediaSources[url]!!
        )
        players[playerIndex].playWhenReady = false
    }

    fun shareCurrentStory(activity: BaseActivity) {
        val tray = currentTray
        // A nonblank videoUrl makes it a video share; otherwise the image URL is used. The name
        // falls back to the current time in milliseconds, and the last argument is true when
        // sharing is not allowed.
        val storyIsVideo = !tray.story?.videoUrl.isNullOrBlank()
        val url = if (storyIsVideo) tray.story?.videoUrl else tray.story?.mediaUrl
        GeneralUtil.loadAndSaveImage(
            activity,
            url,
            tray.fUser?.username ?: System.currentTimeMillis().toString(),
            storyIsVideo,
            canShareStory().not()
        )
    }

    fun preloadStories(activity: BaseActivity, page: Int, storyPlayerListener: CacheListener?) {
        val trays = storyTrays.value ?: return
        val startIndex = position + 1
        // Covers stories after position up to position + page, capped at the last index. With
        // position 1 and page 3, ten trays give 2..4 and four trays give 2..3. At the last story
        // the range is empty.
        val endIndex = if (trays.size > position + page) position + page else trays.size - 1
        for (i in startIndex..endIndex) {
            trays[i].story?.let { story ->
                story.mediaUrl?.let { url ->
                    if (url.isNotBlank() && !preloadedUrls.contains(url)) {
                        preloadedUrls.add(url)
                        Glide.with(activity)
                            .load(url)
                            .preload()
                    }
                }
            }
            // Videos are prepared only for subscribers, and tray index i serves as the player
            // index.
            if (SubscriptionStore.hasSubscriptionSkus()) {
                trays[i].story?.let { story ->
                    story.videoUrl?.let { url ->
                        if (url.isNotBlank() && !preloadedUrls.contains(url)) {
                            preloadedUrls.add(url)
                            prepareMediaSource(url, storyPlayerListener, i)
                        }
                    }
                }
            }
        }
    }

    /**
     * time is in epoch seconds. The result uses the first unit whose limit is not reached; a diff
     * of 7200 s gives 120 minutes, then 2 hours, so "2h". A future time gives a negative diff,
     * shown in seconds.
     */
    fun formatTimeAgo(time: Long?): String {
        if (time == null) return ""
        val now = System.currentTimeMillis() / 1000
        val diff = now - time
        val diffMinutes = diff / 60
        val diffHours = diffMinutes / 60
        val diffDays = diffHours / 24
        val DiffWeeks = diffDays / 7
        val diffYears = DiffWeeks / 52
        return when {
            diff < 60 -> "${diff}s"
            diffMinutes < 60 -> "${diffMinutes}m"
            diffHours < 24 -> "${diffHours}h"
            diffDays < 7 -> "${diffDays}d"
            DiffWeeks < 52 -> "${DiffWeeks}w"
            else -> "${diffYears}y"
        }
    }

    /**
     * Subscribers can share any story, and others only the story at position 0.
     */
    fun canShareStory() = SubscriptionStore.hasSubscriptionSkus() || position == 0

    fun init(
        accountUserPk: Long,
        fUserPk: Long,
        currentTime: Long,
        trayIndex: Int,
        position: Int,
        viewData: StoryViewFragmentData?
    ) {
        // Set at once, so position and currentTray work right after init returns.
        positionLiveData.value = position
        this.trayIndex = trayIndex
        if (viewData != null) {
            storyTrays.value = viewData.list
        } else {
            storyTrays.value = listOf()
            // Runs off the main thread on the global coroutine scope, not tied to this ViewModel's
            // lifecycle.
            GlobalScope.launch {
                var list = App.getInstance()
                    .mDb
                    .storyTrayAUDao()
                    .getNonExpiredStoriesList(accountUserPk, fUserPk)
                // An entry with missing story, user or timestamp triggers a feed refresh and a reload
                val incomplete = list.find { it.story == null || it.fUser == null || it.story?.takenAt == 0L }
                if (incomplete != null) {
                    val callback = App.getInstance().falconApiController.forUser(accountUserPk)
                    callback.callUserStoryFeedUpdateRoom(fUserPk)
                    list = App.getInstance()
                        .mDb
                        .storyTrayAUDao()
                        .getNonExpiredStoriesList(accountUserPk, fUserPk)
                }
                // A missing story or expiry counts as 0 and is dropped. What remains is sorted
                // oldest first by takenAt.
                val filteredList = list.filter {
                    (it.story?.expiringAt ?: 0L) > currentTime
                }.sortedWith(compareBy { it.story?.takenAt })
                // Clamps position to the last story; an empty list makes it post -1.
                if (this@StoryViewerFragmentViewModel.position >= filteredList.size) {
                    positionLiveData.postValue(filteredList.size - 1)
                }
                // The list is posted after the clamped position has been posted.
                App.getInstance().executors.getMainThreadExecutor().execute {
                    storyTraysLiveData.postValue(filteredList)
                }
            }
        }
    }
}

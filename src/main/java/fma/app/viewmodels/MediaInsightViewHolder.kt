/*
 * Wraps one media thumbnail cell and decides what happens when it is tapped. bind fills the
 * thumbnail view and installs a click handler. A tapped post opens MediaViewActivity with just its
 * media id as JSON. A tapped story goes through openStoryViewActivity, which counts the stored
 * stories off the UI thread and reads a window of at most 50 of them around the tapped position.
 * It rebuilds each row as a tray entry with the cached app user's details, then starts
 * StoryViewActivity on the UI thread with the index moved into that window. The container's
 * context must be a BaseActivity, because every click path casts it.
 */
package fma.app.viewmodels

import android.content.Intent
import android.view.ViewGroup
import com.bumptech.glide.Glide
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.activities.storyview.StoryViewActivity
import fma.app.activities.storyview.StoryViewActivityData
import fma.app.customview.MediaThumbnailView
import fma.app.fragments.homepagev2.InsightType
import fma.app.fragments.story.StoryViewFragmentData
import fma.app.models.MediaOrderData
import app.util.AppUtil
import app.util.GeneralUtil
import fma.appdata.room.dao.getStoriesListWithType
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaInsightViewHolder(val container: ViewGroup, val contentData: MediaDetailContentData) {

    private val thumbnailView: MediaThumbnailView
    init {
        thumbnailView = container.findViewById(R.id.media_thumbnail_view)
    }

    private fun openStoryViewActivity(data:MediaOrderData, activity: BaseActivity, position: Int) {
        // Warms Glide's cache for the tapped item before the viewer opens, using the video URL
        // when one is present and the still image URL otherwise.
        Glide.with(activity)
            .load(if (data.videoUrl.isNullOrBlank()) data.mediaUrl else data.videoUrl).preload()

        // Both database reads run inside this coroutine, away from the UI thread; only the final
        // activity start hops back to it.
        GlobalScope.launch {
            val countNum = App.getInstance().mDb.userStoriesAUDao().storyCount(contentData.pk)

            // We want to create a subset of 50 cached stories.
            // But we want to make sure we have the one selected by the user. To keep it simple
            // we'll get the 25 previous and next one
            val offset = if (countNum < 50) 0 else
                if (position > 50) {
                    // Worked example with countNum 200: position 120 gives offset 95, so the
                    // window is 95..144 with the tap at index 25. Position 190 gives offset 150,
                    // so the window is 150..199 with the tap at index 40. Position 10 gives offset
                    // 0, and any count under 50 also gives 0.
                    if (position + 25 >= countNum) countNum - 50 else
                        position - 25
                } else if (position <= 25) 0 else
                    position - 25

            val listDb = App.getInstance().mDb.userStoriesAUDao().getStoriesListWithType(
                contentData.pk, contentData.orderType, offset, 50)

            val list = mutableListOf<AUStoryTrayWithStoryDataAndUser>()
            // Looks for the app user whose pk equals contentData.pk in the in-memory users list.
            // If that list has no value or has no match, every story below gets empty name and
            // picture fields.
            val users: AppUsers? =
                App.getInstance().dataRepository.usersLiveData.value?.find {
                    it.pk == contentData.pk }
            listDb.forEach {
                val storyTray = StoryTrayAU(it.userPk, it.storyId, it.userPk, 0L)
                val data = BaseFalconStoryData(
                    storyId = it.storyId,
                    fUserPk = it.userPk,
                    storyIdWithPk = it.storyIdWithPk,
                    takenAt = it.takenAt,
                    expiringAt = it.expiringAt,
                    mediaType = it.mediaType,
                    code = it.code,
                    mediaUrl = it.mediaUrl,
                    mediaWidth = it.mediaWidth,
                    mediaHeight = it.mediaHeight,
                    hasAudio = it.hasAudio,
                    videoDuration = it.videoDuration,
                    videoType = it.videoType,
                    videoUrl = it.videoUrl,
                    videoId = it.videoId,
                    videoWidth = it.videoWidth,
                    videoHeight = it.videoHeight,
                    creationTimeB = it.creationTime,
                    updateTimeB = it.updateTime
                )
                // Only pk comes from the row; the name and picture fields come from the single
                // user found above and are the same for every story.
                val userMap = BaseFalconUserData(
                    pk = it.userPk,
                    username = users?.username ?: "",
                    fullName = users?.fullName ?: "",
                    profilePicUrl = users?.profilePicUrl ?: ""
                )
                val userTray = AUStoryTrayWithStoryDataAndUser(
                    storyTray,data,userMap)
                list.add(userTray)
            }

            // The media we received may not be exactly what we found in your database,
            // so we have to find the position we selected in this subset we'll send to the
            // Story Viewer
            val positionSelected = position - offset
            // All stories go into one fragment entry, so indexMain stays 0 and indexCurrent picks
            // the tapped story inside the window.
            val viewData = StoryViewActivityData(
                list = listOf(
                    StoryViewFragmentData(list)
                ),
                appUserPk = contentData.pk,
                relatedUserPk = contentData.pk,
                indexMain = 0,
                indexCurrent = positionSelected
            )

            // Activities can only be started from the UI thread, so the intent is built and
            // launched there, with the view data serialized to JSON under "storyData".
            activity.runOnUiThread {
                val storyViewIntent = Intent(activity, StoryViewActivity::class.java)
                storyViewIntent.putExtra("storyData", AppUtil.toJson(viewData))
                activity.startActivityForResult(storyViewIntent,
                    1230)
            }
        }
    }

    /**
     * Each call replaces the container's click listener, so a recycled view always opens the item
     * it was last bound to, along with that item's position.
     */
    fun bind(mediaData: MediaOrderData, position: Int) {
        thumbnailView.type = contentData.insightType.thumbnailType
        thumbnailView.data = mediaData
        thumbnailView.bordered = true
        container.setOnClickListener {
            // Posts need only their media id, and no list window is built for them; every other
            // insight type takes the story path.
            if (contentData.insightType == InsightType.POST) {
                // This is a post:
                val activity = container.context as BaseActivity
                val intent = Intent(activity, MediaViewActivity::class.java)
                intent.putExtra("data",
                    GeneralUtil.gson.toJson(
                        MediaViewActivityData(
                            mediaId = mediaData.id,
                        )
                    )
                )
                (container.context as BaseActivity).startActivity(intent)
            } else {
                // This is a story:
                openStoryViewActivity(mediaData, container.context as BaseActivity, position)
            }
        }
    }
}

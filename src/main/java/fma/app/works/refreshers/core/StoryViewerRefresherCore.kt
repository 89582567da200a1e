/*
 * Refreshes the stored viewers of one user's stories by supplying story-specific steps to
 * BaseRefresherCore, with each story id used as a tag. For each tag, fetchPage requests viewer
 * pages, and extractNextCursor adds each page's users to that tag's member list and updates the
 * shared refreshInfo progress. dispatchTag then saves the gathered members in batches. During
 * database processing, convertMember records new viewers as VIEWED_BY activities, and
 * shouldKeepDbItem keeps stored viewers that are still present while marking missing ones
 * UNVIEWED_BY.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryViewersAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.kt.StoryViewersRootObject
import retrofit2.Response

/**
 * stories must not be empty, because both refresh-info builders read stories[0].
 */
class StoryViewerRefresherCore(
    appUser: Long,
    forAppUser: Boolean,
    private val stories: List<StoryRefresherData>
) : BaseRefresherCore<StoryViewerRefreshInfo, FalconUserShortOutput, StoryViewersRootObject, StoryViewersAU>(
    appUser,
    null,
    forAppUser,
    StoryViewersAU::class.java
), FalconSaverInterface<FalconUserShortOutput> {

    override fun getRefreshMap(): MutableLiveData<MutableMap<Long, MutableLiveData<StoryViewerRefreshInfo>>> = App.getInstance().dataRepository.storyViewerRefreshLiveData
    override suspend fun shouldFetchFor(tag: String): Boolean = true

    /**
     * Stored rows and fetched members are matched by user pk as a string; shouldKeepDbItem relies
     * on both keys having the same form.
     */
    override fun keyOf(db: StoryViewersAU): String = db.fUserPk.toString()
    override fun keyOfMember(memItem: FalconUserShortOutput): String = memItem.pk.toString()

    override suspend fun convertMember(memItem: FalconUserShortOutput, tag: String, index: Int): StoryViewersAU {
        // Adding a new viewer row also logs a VIEWED_BY activity for this story tag.
        addActivity(ActivitiesAU(getAppUserPk(), memItem.pk.toLong(), ActivityTypes.VIEWED_BY, tag))
        addIfProfileViewer(memItem.pk.toLong(), -1)
        return StoryViewersAU(tag, getAppUserPk(), memItem.pk.toLong(), index)
    }

    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        if (isAppUser()) return BaseFalconUserData(memItem.pk.toLong(), memItem.username, memItem.full_name, memItem.profile_pic_url)
        return BaseFalconFUserData(memItem.pk.toLong(), memItem.username, memItem.full_name, memItem.profile_pic_url)
    }

    /**
     * Gives one tag per story id, in the order of stories.
     */
    override fun getTags(): List<String> = mutableListOf<String>().apply { this@StoryViewerRefresherCore.stories.forEach { add(it.id) } }
    override suspend fun processTagData(tag: String) { dispatchTag(tag) }
    override suspend fun afterTagProcessed(tag: String) {}
    override suspend fun deleteBatch(list: List<StoryViewersAU>) = App.getInstance().mDb.storyViewersAUDao().deleteViewers(list)
    override suspend fun updateBatch(list: List<StoryViewersAU>) = App.getInstance().mDb.storyViewersAUDao().insertViewerList(list)

    /**
     * Sets the total to the number of stories and takes the viewer count from the first story
     * only.
     */
    override fun createRefreshInfo(user: AppUsers): StoryViewerRefreshInfo = StoryViewerRefreshInfo(getAppUserPk(), getTargetUserPk(), stories.size, stories[0].viewerCount)
    override fun createDefaultRefreshInfo(): StoryViewerRefreshInfo = StoryViewerRefreshInfo(getAppUserPk(), getTargetUserPk(), stories.size, stories[0].viewerCount)

    override fun fetchPage(tag: String, success: (Response<StoryViewersRootObject>) -> Unit, error: ((FalconError) -> Unit)?) {
        App.getInstance().falconApiController.forUser(getAppUserPk()).getStoryViewers(tag, getTagValue(tag), success, error)
    }

    override fun extractNextCursor(tag: String, response: StoryViewersRootObject): String? {
        val viewers = response.users
        val canLoadMore = !response.next_max_id.isNullOrBlank()
        // With no stored value for the tag, this is the tag's first page. For example, 50 viewers
        // out of 120 sets currentViewer to 50 and currentTotalViewer to 120. A second page of 50
        // then raises currentViewer to 100.
        if (getTagValue(tag) == null) {
            refreshInfo.progress += viewers.size
            refreshInfo.currentViewer = viewers.size
            refreshInfo.currentTotalViewer = response.total_viewer_count.toInt()
        } else refreshInfo.currentViewer += viewers.size
        getRefreshLiveData().postValue(refreshInfo)
        getTagMembers(tag).addAll(viewers)
        // A null or blank next_max_id ends paging for this tag.
        return if (canLoadMore) response.next_max_id else null
    }

    override fun pagingCompletedFor(tag: String, hasFailure: Boolean) {
    }

    override suspend fun shouldKeepDbItem(au: StoryViewersAU, tag: String): Boolean {
        // Searches the tag's member list linearly for each stored row.
        val memData = getTagMembers(tag).firstOrNull { keyOfMember(it) == keyOf(au) }
        if (memData != null) {
            au.updateTime = System.currentTimeMillis()
            return true
        }
        // A viewer that is gone is only dropped while the refresh is still running normally
        if (!isStopped() && !isFailed()) {
            addActivity(ActivitiesAU(getAppUserPk(), au.fUserPk, ActivityTypes.UNVIEWED_BY, tag))
            addIfBlocker(au.fUserPk)
            return false
        }
        return true
    }

    /**
     * Pages through stored rows by the last row's fUserPk, and starts from 0 when there is no
     * previous row.
     */
    override suspend fun loadExistingItems(au: StoryViewersAU?, tag: String): List<StoryViewersAU> = App.getInstance().mDb.storyViewersAUDao().allListPagingManual(getAppUserPk(), getPageSize(), au?.fUserPk ?: 0, tag)

    /**
     * Wraps the tag's members in a one-element list before passing them to saveUsers.
     */
    suspend fun dispatchTag(tag: String) = saveUsers(listOf(getTagMembers(tag)), getBatchSize())

    /**
     * Tags are processed one after another, with database reconciliation turned on.
     */
    override fun isParallelScan(): Boolean = false
    override fun isDbProcessing(): Boolean = true
}

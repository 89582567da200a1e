package fma.app.works.refreshers.core

import androidx.lifecycle.w

import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryViewersAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retro.falconapi.models.output.kt.StoryViewersRootObject

class StoryViewerRefresherCore(
    appUser: Long,
    forAppUser: Boolean,
    private val stories: List<StoryRefresherData>
) : BaseRefresherCore<FalconUserShortOutput, StoryViewersAU, StoryViewerRefreshInfo>(
    appUser,
    null,
    forAppUser,
    StoryViewersAU::class.java
), FalconSaverInterface<FalconUserShortOutput> {

    override val refreshMap: w<MutableMap<Long, w<StoryViewerRefreshInfo>>?> get() = App.instance.dataRepository.storyViewerRefreshMap
    override fun shouldSkipPaging(): Boolean = false

    override fun keyOfViewer(db: StoryViewersAU): String = db.fUserPk.toString()
    override fun keyOfUser(memItem: FalconUserShortOutput): String = memItem.pk.toString()

    override suspend fun convertMember(memItem: FalconUserShortOutput, tag: String, index: Int): StoryViewersAU {
        addActivity(ActivitiesAU(appUser, memItem.pk.toLong(), ActivityTypes.VIEWED_BY, tag))
        addIfBlockerAt(memItem.pk.toLong(), -1)
        return StoryViewersAU(tag, appUser, memItem.pk.toLong(), index)
    }

    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        if (isAppUser) return BaseFalconUserData(memItem.pk.toLong(), memItem.username, memItem.full_name, memItem.profile_pic_url)
        return BaseFalconFUserData(memItem.pk.toLong(), memItem.username, memItem.full_name, memItem.profile_pic_url)
    }

    /**
     * There is one tag per story id, in the order of stories.
     */
    override fun getTags(): List<String> = mutableListOf<String>().apply { this@StoryViewerRefresherCore.stories.forEach { add(it.id) } }
    override suspend fun loadTagData(tag: String) { dispatchTag(tag) }
    override suspend fun processTag(tag: String) {}
    override suspend fun saveBatch(list: List<StoryViewersAU>) = App.instance.database.storyViewersAUDao().deleteViewers(list)
    override suspend fun updateBatch(list: List<StoryViewersAU>) = App.instance.database.storyViewersAUDao().insertViewerList(list)

    /**
     * stories must not be empty, because stories[0] would throw. The viewer count comes from the
     * first story only.
     */
    override fun createRefreshInfo(user: AppUsers): StoryViewerRefreshInfo = StoryViewerRefreshInfo(appUser, targetUser, stories.size, stories[0].viewerCount)
    override fun createDefaultRefreshInfo(): StoryViewerRefreshInfo = StoryViewerRefreshInfo(appUser, targetUser, stories.size, stories[0].viewerCount)

    override fun fetchPaging(tag: String, success: (Any) -> Unit, error: ((Any) -> Unit)?) {
        App.instance.falconApiController.forUser(appUser).fetchStoryViewers(tag, getTagValue(tag), success, error)
    }

    override fun applyResponse(tag: String, response: StoryViewersRootObject): String? {
        val viewers = response.users
        val canLoadMore = !response.next_max_id.isNullOrBlank()
        // With no stored cursor for the tag, this is its first page. It resets currentViewer and
        // takes the server's total. Later pages only add to currentViewer, so pages of 50 and 30
        // give 50, then 80.
        if (getTagValue(tag) == null) {
            refreshInfo.progress += viewers.size
            refreshInfo.currentViewer = viewers.size
            refreshInfo.currentTotalViewer = response.total_viewer_count.toInt()
        } else refreshInfo.currentViewer += viewers.size
        refreshLiveData.l(refreshInfo)
        convertTimeSlices(tag).addAll(viewers)
        // A null or blank next_max_id ends paging for this tag. Otherwise the value becomes the
        // next cursor.
        return if (canLoadMore) response.next_max_id else null
    }

    override fun pagingCompletedFor(tag: String, hasFailure: Boolean) {
    }

    override suspend fun checkItemInDb(au: StoryViewersAU, tag: String): Boolean {
        // Rows and fetched users are matched by pk as a string. A viewer still present keeps its
        // row and gets a new updateTime.
        val memData = convertTimeSlices(tag).firstOrNull { keyOfUser(it) == keyOfViewer(au) }
        if (memData != null) {
            au.updateTime = System.currentTimeMillis()
            return true
        }
        // A viewer that is gone is only dropped while the refresh is still running normally
        if (!isStopped() && !isFailed) {
            addActivity(ActivitiesAU(appUser, au.fUserPk, ActivityTypes.UNVIEWED_BY, tag))
            addIfBlocker(au.fUserPk)
            return false
        }
        // A stopped or failed run keeps the row, so an incomplete fetch records no UNVIEWED_BY
        // activity.
        return true
    }

    /**
     * Rows are paged by fUserPk after the last row seen. A null au starts from 0.
     */
    override suspend fun loadPagedViewers(au: StoryViewersAU?, tag: String): List<StoryViewersAU> = App.instance.database.storyViewersAUDao().allListPagingManual(appUser, pageSize, au?.fUserPk ?: 0, tag)

    /**
     * All fetched viewers of the tag are sent as a single slice, split by batchSize.
     */
    override suspend fun dispatchTag(tag: String) = dispatchChunks(listOf(convertTimeSlices(tag)), batchSize)

    override fun isParallelScan(): Boolean = false
    override fun isDbProcessing(): Boolean = true
}

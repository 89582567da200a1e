package fma.app.works.refreshers.core

import androidx.lifecycle.w
import app.falcon.App
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.UserStoriesAU
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.kt.ArchivedItem
import retro.falconapi.models.output.kt.ReelsMediaFeedResponseRootObject

class StoryRefresher(
    appUserPk: Long,
    parallelScan: Boolean,
    private val archivedItems: List<ArchivedItem>,
    val storedStory: UserStoriesAU?,
) : BaseRefresherCore<UserStoryFeedOutput.Item, UserStoriesAU, ArchivedStoryRefreshInfo>(
    appUserPk = appUserPk,
    relatedUserPk = null,
    parallelScan = parallelScan,
    tableClassType = UserStoriesAU::class.java
) {
    private val pageSize2 = 20
    private val firstPageSize = 3

    override fun pagingCompletedFor(tag: String, success: Boolean) {}

    override fun isDbProcessing(): Boolean {
        return true
    }

    override suspend fun loadTagData(tag: String) {
        //nothing to do
    }

    override fun fetchPaging(
        tag: String,
        success: (List<UserStoryFeedOutput.Item>?) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        // Tag is the start index into archivedItems. The first page takes 3 items and later pages
        // take 20, cut off at the end of the list.
        val next = if (tag.toInt() == 0) firstPageSize else tag.toInt() + pageSize2
        App.instance.falconApiController.getApiFor(appUserPk).getReelsMedia(
            archivedItems.subList(
                tag.toInt(),
                if (next > archivedItems.size) archivedItems.size else next
            ).map { it.id }, success, error
        )
    }

    override suspend fun toStoryAU(
        item: UserStoryFeedOutput.Item,
        tag: String,
        i: Int
    ): UserStoriesAU {
        return UserStoriesAU.fromStoryOutput(item, getTargetUserPk())
    }

    override fun extractPk(memItem: UserStoryFeedOutput.Item): String {
        return memItem.pk
    }

    override fun keyOf(db: UserStoriesAU): String {
        return db.storyId
    }

    override fun shouldSkipPaging(): Boolean {
        return false
    }

    override suspend fun processTag(tag: String) {
        //nothing to do
    }

    /**
     * Batches passed here are deleted from the story table. Inserts go through updateBatch.
     */
    override suspend fun saveBatch(list: List<UserStoriesAU>) {
        App.instance.database2.userStoriesAUDao().deleteStories(list)
    }

    override fun getRefreshMap(): w<Map<Long, w<ArchivedStoryRefreshInfo?>>> {
        return App.instance.dataRepository.getArchivedStoryRefreshMap()
    }

    override suspend fun updateBatch(list: List<UserStoriesAU>) {
        App.instance.database2.userStoriesAUDao().insertStoriesList(list)
    }

    /**
     * Tags are page start indexes matching fetchPaging. For example, 25 items give "0", "3" and
     * "23", which are ranges [0,3), [3,23) and [23,25). With no items only "0" is returned, which
     * gives an empty id list.
     */
    override fun getTags(): List<String> {
        return mutableListOf<String>().apply {
            add("0")
            if (archivedItems.size <= firstPageSize) return@apply
            add(firstPageSize.toString())
            if (archivedItems.size - firstPageSize == 1) return@apply
            // The minus 1 avoids a trailing empty page when the items after the first page are an
            // exact multiple of 20. With 23 items there is no "23" tag.
            val localNext = (archivedItems.size - firstPageSize - 1) / pageSize2
            var localcurrent = 1
            for ((_) in 1..localNext) {
                add((firstPageSize + (localcurrent * pageSize2)).toString())
                localcurrent++
            }
        }
    }

    /**
     * Always false, whatever parallelScan was passed in.
     */
    override fun isParallelScan(): Boolean {
        return false
    }

    override fun createRefreshInfo(au: AppUsers): ArchivedStoryRefreshInfo {
        return ArchivedStoryRefreshInfo(
            appUserPk,
            getTargetUserPk(),
            archivedItems.sumOf { it.media_count })
    }

    override fun createDefaultRefreshInfo(): ArchivedStoryRefreshInfo {
        return ArchivedStoryRefreshInfo(
            appUserPk,
            getTargetUserPk(),
            archivedItems.sumOf { it.media_count })
    }

    var reloadPending: Boolean = false

    override suspend fun loadStoriesPage(
        au: UserStoriesAU?,
        tag: String
    ): List<UserStoriesAU> {
        // The upper bound is just below au's takenAt, or else the newest fetched item, or else now
        // if the tag has no items. The lower bound is the oldest fetched item, or 0.
        val maxStart = au?.takenAt?.minus(1) ?: (getTagItems(tag).maxByOrNull { it.taken_at }?.taken_at
        ?: System.currentTimeMillis())
        return App.instance.database2.userStoriesAUDao().allListPagingManual(
            getTargetUserPk(),
            getPageSize(),
            getTagItems(tag).minByOrNull { it.taken_at }?.taken_at ?: 0,
            maxStart
        )
    }

    override fun applyFeedResponse(
        tag: String,
        response: ReelsMediaFeedResponseRootObject
    ): String? {
        val stories = response.reels.values.flatMap {
            it.items
        }

        getRefreshInfo().progress += stories.size
        getRefreshInfoLiveData().l(getRefreshInfo())

        getTagItems(tag).addAll(stories)
        // Once the stored story shows up among the fetched items, paging stops and reloadPending
        // is set.
        storedStory?.let {
            val found = getTagItems(tag).firstOrNull { itn -> itn.pk == it.storyId }
            if (found != null) {
                reloadPending = true
                stop()
                return null
            }
        }

        return null
    }

    override suspend fun updateStoryFromFeed(
        au: UserStoriesAU,
        tag: String
    ): Boolean {
        getTagItems(tag).firstOrNull{ it.pk == au.storyId }?.let {
            au.updateFromStoryItemOutput(it)
        }
        // Returns true even when no fetched item matches au.
        return true
    }

}

/*
 * Refreshes the archived stories of one user by requesting reel media for a known list of archived
 * items in index slices, one slice per tag. Each response is flattened into that tag's member
 * list, with progress counted by item and posted to the refresh live data. Members are turned into
 * UserStoriesAU rows, matched to stored rows by story id, and saved or deleted through the user
 * stories dao. If the stored story turns up in a fetched slice, the refresher sets reloadPending
 * and stops.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.UserStoriesAU
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.kt.ArchivedItem
import retro.falconapi.models.output.kt.ReelsMediaFeedResponseRootObject
import retro.falconapi.errors.FalconError
import retrofit2.Response

class StoryRefresher(
    appUserPk: Long,
    parallelScan: Boolean,
    private val archivedItems: List<ArchivedItem>,
    val storedStory: UserStoriesAU?,
) : BaseRefresherCore<ArchivedStoryRefreshInfo, UserStoryFeedOutput.Item, ReelsMediaFeedResponseRootObject, UserStoriesAU>(
    appUserPk = appUserPk,
    fUserPk = null,
    dbEnabled = parallelScan,
    dbClazz = UserStoriesAU::class.java
) {
    private val pageSize2 = 20
    private val firstPageSize = 3

    override fun pagingCompletedFor(tag: String, success: Boolean) {}

    override fun isDbProcessing(): Boolean {
        return true
    }

    override suspend fun processTagData(tag: String) {
        //nothing to do
    }

    override fun fetchPage(
        tag: String,
        success: (Response<ReelsMediaFeedResponseRootObject>) -> Unit,
        error: ((FalconError) -> Unit)?
    ) {
        // Tag "0" takes the first 3 items; any other tag takes 20 from its start, clipped to the
        // list size. With 25 items, tag "23" asks for [23,43) and is clipped to [23,25).
        val next = if (tag.toInt() == 0) firstPageSize else tag.toInt() + pageSize2
        App.getInstance().falconApiController.forUser(getAppUserPk()).getReelsMedia(
            archivedItems.subList(
                tag.toInt(),
                if (next > archivedItems.size) archivedItems.size else next
            ).map { it.id }, success, error
        )
    }

    override suspend fun convertMember(
        item: UserStoryFeedOutput.Item,
        tag: String,
        i: Int
    ): UserStoriesAU {
        return UserStoriesAU.fromStoryOutput(item, getTargetUserPk())
    }

    override fun keyOfMember(memItem: UserStoryFeedOutput.Item): String {
        return memItem.pk
    }

    override fun keyOf(db: UserStoriesAU): String {
        return db.storyId
    }

    override fun processOnFailure(): Boolean {
        return false
    }

    override suspend fun afterTagProcessed(tag: String) {
        //nothing to do
    }

    override suspend fun deleteBatch(list: List<UserStoriesAU>) {
        App.getInstance().mDb.userStoriesAUDao().deleteStories(list)
    }

    override fun getRefreshMap(): MutableLiveData<MutableMap<Long, MutableLiveData<ArchivedStoryRefreshInfo>>> {
        return App.getInstance().dataRepository.archivedStoryRefreshLiveData
    }

    override suspend fun updateBatch(list: List<UserStoriesAU>) {
        App.getInstance().mDb.userStoriesAUDao().insertStoriesList(list)
    }

    /**
     * Tags are page start indexes matching fetchPage. For example, 25 items give "0", "3" and
     * "23", which are ranges [0,3), [3,23) and [23,25). With no items only "0" is returned, which
     * gives an empty id list.
     */
    override fun getTags(): List<String> {
        return mutableListOf<String>().apply {
            add("0")
            if (archivedItems.size <= firstPageSize) return@apply
            add(firstPageSize.toString())
            if (archivedItems.size - firstPageSize == 1) return@apply
            val localNext = (archivedItems.size - firstPageSize - 1) / pageSize2
            var localcurrent = 1
            for (i in 1..localNext) {
                add((firstPageSize + (localcurrent * pageSize2)).toString())
                localcurrent++
            }
        }
    }

    override fun isParallelScan(): Boolean {
        return false
    }

    /**
     * Total = sum of media_count over all archived items, used as the progress target.
     */
    override fun createRefreshInfo(au: AppUsers): ArchivedStoryRefreshInfo {
        return ArchivedStoryRefreshInfo(
            getAppUserPk(),
            getTargetUserPk(),
            archivedItems.sumOf { it.media_count })
    }

    override fun createDefaultRefreshInfo(): ArchivedStoryRefreshInfo {
        return ArchivedStoryRefreshInfo(
            getAppUserPk(),
            getTargetUserPk(),
            archivedItems.sumOf { it.media_count })
    }

    /**
     * Set only when the stored story is found among fetched items, just before stopping.
     */
    var reloadPending: Boolean = false

    override suspend fun loadExistingItems(
        au: UserStoriesAU?,
        tag: String
    ): List<UserStoriesAU> {
        // Upper taken_at bound: one below the given row's takenAt, else the newest fetched item's
        // taken_at, else the current time. The lower bound is the oldest fetched item's taken_at,
        // or 0 with no members. For members taken at 100 and 180 and no row, rows from 100 to 180
        // are read.
        val maxStart = au?.takenAt?.minus(1) ?: (getTagMembers(tag).maxByOrNull { it.taken_at }?.taken_at
        ?: System.currentTimeMillis())
        return App.getInstance().mDb.userStoriesAUDao().allListPagingManual(
            getTargetUserPk(),
            getPageSize(),
            getTagMembers(tag).minByOrNull { it.taken_at }?.taken_at ?: 0,
            maxStart
        )
    }

    override fun extractNextCursor(
        tag: String,
        response: ReelsMediaFeedResponseRootObject
    ): String? {
        // Items from every reel in the response go into one list.
        val stories = response.reels.values.flatMap {
            it.items
        }

        // Progress grows by items received, not by ids requested.
        refreshInfo.progress += stories.size
        getRefreshLiveData().postValue(refreshInfo)

        getTagMembers(tag).addAll(stories)
        // Once the stored story appears in this tag, later pages hold no new stories to fetch, so
        // the refresh stops.
        storedStory?.let {
            val found = getTagMembers(tag).firstOrNull { itn -> itn.pk == it.storyId }
            if (found != null) {
                reloadPending = true
                stop()
                return null
            }
        }

        // Always returns null, so no tag offers a further cursor.
        return null
    }

    override suspend fun shouldKeepDbItem(
        au: UserStoriesAU,
        tag: String
    ): Boolean {
        // A stored row whose id matches a fetched item is updated from it in place. Every row is
        // kept, matched or not.
        getTagMembers(tag).firstOrNull{ it.pk == au.storyId }?.let {
            au.updateFromStoryItemOutput(it)
        }
        return true
    }

}

/*
 * Refreshes the stored post list of one target user, either the app user or a tracked user, from a
 * remote tag feed, then reconciles stored posts against the fetched ones and records popularity
 * and statistics. The overridden hooks serve BaseRefresherCore. fetchPage requests a page, and
 * extractNextCursor adds its items to the TAG_POSTS member list and returns the next cursor. That
 * member list is then read by shouldKeepDbItem, to update or drop stored posts, and by saveStats.
 * isAppUser selects AU or FU tables in every database step.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import app.util.AppRemoteConfig
import fma.app.works.refreshers.util.RefresherUtil
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StatisticsGeneralAU
import fma.appdata.room.tables.appuser.StatisticsPostAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.UserPostsFU
import fma.appdata.room.tables.trackers.StatisticsGeneralTU

import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.FalconFeed.FalconItemOutput
import retro.falconapi.models.output.TagFeedOutput

import retrofit2.Response

/**
 * pageLimit bounds how many members are collected before paging stops. analysisEnabled controls
 * whether popularity and general statistics run after the tag is processed.
 */
class PostListRefresherCore(appUserPk : Long, fUserPk : Long?, dbEnabled : Boolean, private val pageLimit : Int, val analysisEnabled:Boolean = true) : BaseRefresherCore<PostListRefreshInfo,FalconItemOutput,TagFeedOutput,UserPostsAU>(appUserPk, fUserPk, dbEnabled,UserPostsAU::class.java) {

    companion object {
        const val TAG_POSTS = "TAG_POSTS"
    }

    /**
     * Stored and fetched posts are matched by post id on both sides.
     */
    override fun keyOf(db: UserPostsAU) = db.postId
    override fun keyOfMember(memItem: FalconItemOutput) = memItem.id

    /**
     * mediaCount must be non-null here or the !! throws.
     */
    override fun createRefreshInfo(user: AppUsers) = PostListRefreshInfo(getAppUserPk(),getTargetUserPk(), user.mediaCount!!, pageLimit)
    override fun createDefaultRefreshInfo() = createRefreshInfo(getActiveUser())

    override fun processOnFailure(): Boolean {
        return true
    }

    override fun pagingCompletedFor(tag: String, success: Boolean) {
        // nothing to do once paging of a tag is completed
    }

    /**
     * Non-app users get UserPostsFU instances, returned under the UserPostsAU type, which the FU
     * casts in updateBatch and deleteBatch rely on.
     */
    override suspend fun convertMember(output: FalconItemOutput, tag: String, index: Int) : UserPostsAU {

        return if(isAppUser()) UserPostsAU.fromFalconItemOutput(output)
        else UserPostsFU.fromFalconItemOutput(output)
    }

    override fun getTags(): List<String> {
        return listOf(TAG_POSTS)
    }

    /**
     * The request is made on behalf of the app user for the target's feed, with the tag name
     * mapped through getTagValue.
     */
    override fun fetchPage(tag: String, success: ((Response<TagFeedOutput>) -> Unit), error: ((FalconError) -> Unit)?) {
        App.getInstance().falconApiController.forUser(getAppUserPk()).getTagFeed(getGuid2(),getTargetUserPk(), getTagValue(tag),success,error)
    }

    override suspend fun processTagData(tag: String) {
    }

    override suspend fun updateBatch(list: List<UserPostsAU>) {
        // For non-app users, convertMember builds only UserPostsFU items, which is what makes this
        // unchecked cast hold. An item of another type would fail when the DAO reads it.
        if(isAppUser()) App.getInstance().mDb.userPostsAUDao().insertPostList(list)
        else App.getInstance().mDb.userPostsFUDao().insertPostList(list as List<UserPostsFU>)
    }

    override suspend fun deleteBatch(list: List<UserPostsAU>) {
        if(isAppUser()) App.getInstance().mDb.userPostsAUDao().deletePosts(list)
        else App.getInstance().mDb.userPostsFUDao().deletePosts(list as List<UserPostsFU>)
    }

    /**
     * Stored posts are read a page at a time, using the previous page's last takenAt as the
     * cursor, and 0 when there is no previous item.
     */
    override suspend fun loadExistingItems(au: UserPostsAU?, tag: String) =
        (au?.takenAt ?: 0L).let { takenAt ->
            if (isAppUser()) App.getInstance().mDb
                .userPostsAUDao()
                .allListPagingManual(getTargetUserPk(),getPageSize(),takenAt)
            else App.getInstance().mDb
                .userPostsFUDao()
                .allListPagingManual(getTargetUserPk(),getPageSize(),takenAt)
        }

    override fun extractNextCursor(tag: String, response: TagFeedOutput) : String? {
        val ref = refreshInfo

        // Progress counts every fetched item, so it can exceed the member limit by up to one page.
        ref.postProgress += response.items.size

        getRefreshLiveData().postValue(refreshInfo)

        //add tag-items to member map
        getTagMembers(tag).addAll(response.items)
        //request next page if any
        return if (getTagMembers(tag).size <= pageLimit && !(response.next_max_id.isNullOrBlank()))
            response.next_max_id else null
    }

    /**
     * Always reads TAG_POSTS regardless of the tag argument.
     */
    override suspend fun shouldKeepDbItem(au : UserPostsAU, tag: String) : Boolean {
        val membs = getTagMembers(TAG_POSTS)

        (membs).firstOrNull {
            it.id == au.postId
        }?.run {
            au.updateFromFalconItemOutput(this)
            return true
        } ?: run {
            // A post can only be judged deleted when paging neither stopped nor failed. Otherwise
            // the fetched list may be partial.
            if(!isStopped() && !isFailed()) {
                membs.firstOrNull {
                    // Example: a stored post with takenAt 500 and no matching id is dropped if any
                    // fetched item has taken_at 400. A stored post older than every fetched item
                    // is kept.
                    it.taken_at.toLong() < au.takenAt
                }?.let { return false }    //this au is not in our new posts, but a fetched item is older than it, so its deleted
            }
            //otherwise assume its existence
        }
        return true
    }

    override suspend fun afterTagProcessed(tag: String) {

        if(analysisEnabled) {
            findUserPopularityAndPostsAnalysis()
        }

        // Statistics are saved even when analysis is disabled.
        saveStats(tag)
    }

    override fun getRefreshMap() = App.getInstance().dataRepository.postListRefreshLiveData

    private suspend fun findPopularity(au: PostPopularityAnalysisAU) {

        // Reloads the target's user row from the matching table, falling back to the current
        // active user if none is found.
        setAppUser((if(isAppUser()) App.getInstance().mDb.appUserDao().getAppUserWithPk(getTargetUserPk()) else App.getInstance().mDb.falconUserDao().getAppUserWithPk(getTargetUserPk())) ?: getActiveUser())

        RefresherUtil.findPopularity(au,getActiveUser(),getAppUserPk(),getTargetUserPk())
    }

    private suspend fun findPostsAnalysis(au: PostPopularityAnalysisAU) {

        if(isAppUser()) {
            //find latest stat and update stat for this au
            val i =
                App.getInstance().mDb.statisticsGeneralAUDao().latestStats(getTargetUserPk())
            //if we don't have latest stat backward, or latest was sample-duration before
            if (i == null || i.creationTime < System.currentTimeMillis() - AppRemoteConfig.getStatsSamplingTime()) {
                val user = getActiveUser()
                val a = StatisticsGeneralAU(
                    getTargetUserPk(),
                    au.likeTotal!!,
                    au.commentTotal!!,
                    user.followerCount!!,
                    user.followingCount!!,
                    user.mediaCount!!,
                    au.minTakenAt!!,
                    au.maxTakenAt!!
                )
                App.getInstance().mDb.statisticsGeneralAUDao()
                    .insertData(arrayOf(a))
            }
        } else {
            // Tracker statistics are written only when a tracker user exists for this target.
            if(!isTrackerUserFound()) return
            val i =
                App.getInstance().mDb.trackersDao().latestStats(getAppUserPk(),getTargetUserPk())
            //if we don't have latest stat backward, or latest was sample-duration before
            if (i == null || i.creationTime < System.currentTimeMillis() - AppRemoteConfig.getStatsSamplingTime()) {
                val user = getActiveUser()
                val a = StatisticsGeneralTU(
                    getTargetUserPk(),
                    au.likeTotal!!,
                    au.commentTotal!!,
                    user.followerCount!!,
                    user.followingCount!!,
                    user.mediaCount!!,
                    au.minTakenAt!!,
                    au.maxTakenAt!!
                )
                App.getInstance().mDb.trackersDao()
                    .insertStatisticsTU(arrayOf(a))
            }
        }
    }

    private suspend fun findUserPopularityAndPostsAnalysis() {
        val au: PostPopularityAnalysisAU = if (!isAppUser()) App.getInstance().mDb.userPostsFUDao()
            .popularityInfo(
                getTargetUserPk()
            ) else App.getInstance().mDb.userPostsAUDao().popularityInfo(getTargetUserPk())
        // nothing to analyse without a known post time
        au.minTakenAt?.let {
            if (it == 0L) return
        } ?: return
        // findPopularity runs first and calls setAppUser with the reloaded row before
        // findPostsAnalysis reads getActiveUser.
        findPopularity(au)
        findPostsAnalysis(au)
    }

    private suspend fun saveStats(tag: String) {
        // Per-post statistics are kept only for app users.
        if(!isAppUser()) return
        val l = ArrayList<StatisticsPostAU>()

        val items : List<FalconItemOutput> = getTagMembers(tag)
        val statTags =
            App.getInstance().mDb.statisticsPostAUDao().latestStats(getTargetUserPk())

        // latest post stats of the target; add a new one where missing or older than the sampling time
        items.forEach {
            // A fetched post gets a new statistics row if it has none, or if its latest one is
            // older than the sampling time.
            statTags.firstOrNull { st ->
                st.postId == it.id
            }?.run {
                if (this.creationTime < System.currentTimeMillis() - AppRemoteConfig.getStatsSamplingTime()) {
                    l.add(
                        StatisticsPostAU.from(it)
                    )
                }
            } ?: run {
                l.add(
                    StatisticsPostAU.from(it)
                )
            }
        }
        // Skips the database write when no post needs a new row.
        if (l.isNotEmpty()) {
            App.getInstance().mDb.statisticsPostAUDao()
                .insertData(l)
        }
    }
}

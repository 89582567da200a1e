/*
 * Refreshes the list of users who liked each post in postsToRefresh, with each post's id used as a
 * tag. shouldFetchFor skips a post whose like count matches the one saved at its last fetch, and
 * fetchPage asks the API for that post's likers as the app user. extractNextCursor collects the
 * fetched users into the tag's member list and publishes progress. processTagData then saves those
 * users, and shouldKeepDbItem checks each stored liker against the same list. Every database read,
 * write and delete goes to the AU DAO when isAppUser() is true and to the FU DAO otherwise.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.enums.ActivityTypes
import app.util.AppRemoteConfig
import app.util.AppUtil
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.PostLikersAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.PostLikersFU
import fma.appdata.room.tables.falconusers.UserPostsFU
import app.falcon.callMediaInfoUpdateRoom
import kotlinx.coroutines.coroutineScope
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.SearchUserContainer
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retrofit2.Response

class LikerRefresherCore(
    startTime: Long,
    trackerCreationTime: Long?,
    dbEnabled: Boolean,
    private val postsToRefresh: List<UserPostsAU>
) : BaseRefresherCore<LikerRefreshInfo, FalconUserShortOutput, SearchUserContainer, PostLikersAU>(
    startTime,
    trackerCreationTime,
    dbEnabled,
    PostLikersAU::class.java
), FalconSaverInterface<FalconUserShortOutput> {

    companion object

    /**
     * getMaxRetries returns initialPageCount and getMaxErrors returns pageCount, so both limits
     * are 2.
     */
    private val initialPageCount = 2
    private val pageCount = 2

    override fun isDbProcessing() = true

    override fun pagingCompletedFor(tag: String, completed: Boolean) {

    }

    override suspend fun afterTagProcessed(tag: String) {
        coroutineScope {

        }
    }

    /**
     * Saves the users collected for this tag by extractNextCursor.
     */
    override suspend fun processTagData(tag: String) {
        coroutineScope {
            saveUsers(tag)
        }
    }

    override fun fetchPage(
        tag: String,
        success: (Response<SearchUserContainer>) -> Unit,
        error: ((FalconError) -> Unit)?,
    ) {
        // The request runs as the app user from getAppUserPk(), with the post id as the tag.
        App.getInstance().falconApiController.forUser(getAppUserPk()).getPostLikers(tag, success, error)
    }


    /**
     * PostLikersAU or PostLikersFU rows are deleted according to isAppUser(); the list is cast to
     * match the DAO.
     */
    override suspend fun deleteBatch(list: List<PostLikersAU>) {
        if (isAppUser()) {
            App.getInstance().mDb.postLikersAUDao()
                .deleteLikers(list as List<PostLikersAU>)
        } else {
            App.getInstance().mDb.postLikersFUDao()
                .deleteLikers(list as List<PostLikersFU>)
        }
    }

    override fun getRefreshMap() = App.getInstance().dataRepository.likerRefreshLiveData

    override fun getMaxRetries(): Int {
        return initialPageCount
    }

    override fun getMaxErrors() = pageCount

    override suspend fun updateBatch(list: List<PostLikersAU>) {
        if (isAppUser()) {
            App.getInstance().mDb.postLikersAUDao()
                .insertLikerList(list as List<PostLikersAU>)
        } else {
            App.getInstance().mDb.postLikersFUDao()
                .insertLikerList(list as List<PostLikersFU>)
        }
    }

    override suspend fun convertMember(
        output: FalconUserShortOutput,
        tag: String,
        currentTime: Int
    ): PostLikersAU {
        // The !! throws when no post in postsToRefresh has this tag as its postId.
        val au = postsToRefresh.find { it.postId == tag }!!
        if (isAppUser()) {
            if(au.likeCount <= AppRemoteConfig.getLikerMaxCount()) {
                // creationTime is divided by 1000 so it can be compared with takenAt in seconds.
                // For example, creationTime 1,700,000,000,000 becomes 1,700,000,000, so a post
                // with takenAt 1,700,000,500 is newer and its likers are recorded.
                if (!isTagReady(tag) || getActiveUser().creationTime / 1000 < au.takenAt) {
                    addActivity(
                        ActivitiesAU(
                            getAppUserPk(),
                            output.getPk().toLong(),
                            ActivityTypes.LIKED_BY,
                            tag
                        )
                    )

                    addIfProfileViewer(output.getPk().toLong(), au.takenAt)
                }
            }
        }
        // The row class and the post cast follow isAppUser(), matching the DAO chosen in
        // updateBatch and deleteBatch.
        return if (isAppUser())
            PostLikersAU.fromPostAU(au as UserPostsAU, output.getPk().toLong(), currentTime)
        else
            PostLikersFU.fromPostAU(au as UserPostsFU, output.getPk().toLong(), currentTime)
    }

    /**
     * The same four fields go into either data class, chosen by isAppUser().
     */
    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        return if(isAppUser())
            BaseFalconUserData(memItem.pk.toLong(),
                memItem.username, memItem.full_name,
                memItem.profile_pic_url)
        else
            BaseFalconFUserData(memItem.pk.toLong(),
                memItem.username, memItem.full_name,
                memItem.profile_pic_url)
    }

    override fun keyOf(db: PostLikersAU): String {
        return db.fUserPk.toString()
    }

    override fun getTags() = postsToRefresh.map {
        it.postId
    }

    override fun keyOfMember(memItem: FalconUserShortOutput) = memItem.pk.toString()

    /**
     * postsToRefresh[0] throws on an empty list; currentNeed is the number of posts.
     */
    override fun createRefreshInfo(user: AppUsers) =
        LikerRefreshInfo(
            pk_ = getAppUserPk(),
            relatedPk_ = getTargetUserPk(),
            currentPost = postsToRefresh[0],
            currentNeed = postsToRefresh.size,
            postProgress = 0
        )

    /**
     * currentNeed is capped by the active user's mediaCount: 10 posts with mediaCount 6 give 6.
     * The !! throws if mediaCount is null.
     */
    override fun createDefaultRefreshInfo() = LikerRefreshInfo(
        pk_ = getAppUserPk(),
        relatedPk_ = getTargetUserPk(),
        currentPost = postsToRefresh[0],
        currentNeed = getActiveUser().mediaCount!!.let {
            count -> if(postsToRefresh.size > count) count.toInt() else postsToRefresh.size
        },
        postProgress = 0
    )

    override suspend fun loadExistingItems(lastItem: PostLikersAU?, tag: String): List<PostLikersAU> {
        return coroutineScope {
            // Pages by key: the next page starts after the last item's fUserPk, and 0 is used for
            // the first page.
            val cursor = lastItem?.fUserPk ?: 0L
            if (isAppUser())
                App.getInstance().mDb.postLikersAUDao()
                    .allListPagingManual(getTargetUserPk(), getPageSize(), cursor, tag)
            else
                App.getInstance().mDb.postLikersFUDao()
                    .allListPagingManual(getTargetUserPk(), getPageSize(), cursor, tag)
        }
    }

    override suspend fun beforeRun() {
        super.beforeRun()
    }

    override fun extractNextCursor(tag: String, response: SearchUserContainer): String? {
        // postProgress is the 1-based position of this post, so the third post gives 3 and
        // currentPost becomes postsToRefresh[2]. If the tag is missing, indexOfFirst gives -1 and
        // progress 0. Indexing at -1 then throws, the exception is swallowed and currentPost stays
        // as it was.
        refreshInfo.postProgress = postsToRefresh.indexOfFirst { it.postId == tag } + 1
        try {
            refreshInfo.currentPost = postsToRefresh[refreshInfo.postProgress - 1]
        } catch (_: Throwable) {
        }
        getRefreshLiveData().postValue(refreshInfo)
        // The users appended here are read later by shouldKeepDbItem and saveUsers.
        val list = getTagMembers(tag)
        list.addAll(response.users)
        val au = postsToRefresh.find { it.postId == tag }!!
        // Stores this post's like count, which shouldFetchFor later compares against.
        AppUtil.setLikerTime(tag, au.likeCount)
        // A null next cursor is returned for every response.
        return null
    }

    override suspend fun shouldKeepDbItem(
        item: PostLikersAU,
        tag: String
    ): Boolean {
        val au = postsToRefresh.find { it.postId == tag }!!
        // Works because keyOfMember and keyOf both yield the user pk as text.
        if (getTagMembers(tag).firstOrNull { keyOfMember(it) == keyOf(item) } != null) {
            // A stored liker who is still among the fetched users is kept, and its updateTime is
            // refreshed.
            item.updateTime = System.currentTimeMillis()
        } else {
            // A stored liker missing from the fetched users is still kept with a fresh updateTime
            // when the post is over the remote liker maximum or the run is stopped or failed.
            // Otherwise it is dropped, and for the app user an UNLIKED_BY activity is added and
            // addIfBlocker is called.
            if(au.likeCount > AppRemoteConfig.getLikerMaxCount() || isStopped() || isFailed()){
                item.updateTime = System.currentTimeMillis()
            } else {
                if(isAppUser()) {
                    addActivity(
                        ActivitiesAU(
                            getAppUserPk(), item.fUserPk, ActivityTypes.UNLIKED_BY, tag
                        )
                    )
                    addIfBlocker(item.fUserPk)
                }
                return false
            }
        }

        return true
    }

    suspend fun saveUsers(tag: String) {
        coroutineScope {
            // Wraps the tag's members in a one-element list for the two-argument saveUsers, which
            // is given getBatchSize().
            val list = listOf(getTagMembers(tag))
            saveUsers(list, getBatchSize())
        }
    }

    override fun isParallelScan() = false

    override suspend fun shouldFetchFor(tag: String): Boolean {
        val au = postsToRefresh.find { it.postId == tag }!!
        val data = AppUtil.getLikerTime(tag)
        // -1 means no like count has been saved for this post yet, so it is always fetched.
        if (data == -1L) {
            return true
        } else {
            // isNew is true when takenAt in seconds, scaled to milliseconds, plus getOldPostTime
            // is already past. It then selects getOldPostUpToDate as the freshness window;
            // otherwise getPostUpToDate is used.
            val isNew = au.takenAt * 1000 + AppRemoteConfig.getOldPostTime() < System.currentTimeMillis()
            // If the post's updateTime falls inside the window, its cached likeCount is used. For
            // example, with a one-hour window an update ten minutes ago counts as fresh. Otherwise
            // the media info is fetched again, and a null result gives -1.
            val likeCount = if (au.updateTime >
                System.currentTimeMillis() - if (isNew) AppRemoteConfig.getOldPostUpToDate() else AppRemoteConfig.getPostUpToDate()
            ) {
                au.likeCount
            } else {
                App.getInstance().falconApiController.forUser(getAppUserPk()).callMediaInfoUpdateRoom(
                    getTargetUserPk(), tag, au
                )?.likeCount ?: -1L
            }

            // Paging runs only when the like count differs from the one stored by extractNextCursor.
            return likeCount != data
        }
    }
}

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

    private val initialPageCount = 2
    private val pageCount = 2

    override fun isDbProcessing() = true

    override fun pagingCompletedFor(tag: String, completed: Boolean) {

    }

    override suspend fun processDataExtraSyncAfter(tag: String) {
        coroutineScope {

        }
    }

    override suspend fun processDataExtraAsync(tag: String) {
        coroutineScope {
            saveUsers(tag)
        }
    }

    override fun fetchPaging(
        tag: String,
        success: (Response<SearchUserContainer>) -> Unit,
        error: ((FalconError) -> Unit)?,
    ) {
        App.workManagerConfiguration.falconApiController.getFalconUserClient(appUserPk).getPostLikers(tag, success, error)
    }


    override suspend fun saveBatch(list: List<PostLikersAU>) {
        if (appUser) {
            App.workManagerConfiguration.database.postLikersAUDao()
                .deleteLikers(list as List<PostLikersAU>)
        } else {
            App.workManagerConfiguration.database.postLikersFUDao()
                .deleteLikers(list as List<PostLikersFU>)
        }
    }

    override fun getRefreshMap() = App.workManagerConfiguration.dataRepository.refreshMap

    override fun getInitialPageCount(): Int {
        return initialPageCount
    }

    /**
     * The error limit reuses the page count of 2.
     */
    override fun getMaxErrors() = pageCount

    override suspend fun updateBatch(list: List<PostLikersAU>) {
        if (appUser) {
            App.workManagerConfiguration.database.postLikersAUDao()
                .insertLikerList(list as List<PostLikersAU>)
        } else {
            App.workManagerConfiguration.database.postLikersFUDao()
                .insertLikerList(list as List<PostLikersFU>)
        }
    }

    override suspend fun createDbItem(
        output: FalconUserShortOutput,
        tag: String,
        currentTime: Int
    ): PostLikersAU {
        // The tag must be the postId of one of postsToRefresh, or this throws.
        val au = postsToRefresh.find { it.postId == tag }!!
        if (appUser) {
            if(au.likeCount <= AppRemoteConfig.getLikerMaxCount()) {
                // creationTime is in milliseconds and takenAt in seconds, so dividing by 1000
                // compares like units.
                if (!isTagReady(tag) || activeUser.creationTime / 1000 < au.takenAt) {
                    addActivity(
                        ActivitiesAU(
                            appUserPk,
                            output.getPk().toLong(),
                            ActivityTypes.LIKED_BY,
                            tag
                        )
                    )

                    addIfBlocker(output.getPk().toLong(), au.takenAt)
                }
            }
        }
        return if (appUser)
            PostLikersAU.fromPostAU(au as UserPostsAU, output.getPk().toLong(), currentTime)
        else
            PostLikersFU.fromPostAU(au as UserPostsFU, output.getPk().toLong(), currentTime)
    }

    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        return if(appUser)
            BaseFalconUserData(memItem.pk.toLong(),
                memItem.username, memItem.full_name,
                memItem.profile_pic_url)
        else
            BaseFalconFUserData(memItem.pk.toLong(),
                memItem.username, memItem.full_name,
                memItem.profile_pic_url)
    }

    override fun getDbItemKey(db: PostLikersAU): String {
        return db.fUserPk.toString()
    }

    override fun getTags() = postsToRefresh.map {
        it.postId
    }

    override fun getItemKey(memItem: FalconUserShortOutput) = memItem.pk.toString()

    /**
     * postsToRefresh must not be empty, or indexing [0] throws.
     */
    override fun createRefreshInfo(user: AppUsers) =
        LikerRefreshInfo(
            appUserPk = appUserPk,
            targetUserPk = targetUserPk,
            currentPost = postsToRefresh[0],
            totalPosts = postsToRefresh.size,
            postProgress = 0
        )

    override fun createDefaultRefreshInfo() = LikerRefreshInfo(
        appUserPk = appUserPk,
        targetUserPk = targetUserPk,
        currentPost = postsToRefresh[0],
        totalPosts = activeUser.mediaCount!!.let {
            // Caps the total at mediaCount, e.g. 10 posts with mediaCount 8 gives 8.
            count -> if(postsToRefresh.size > count) count.toInt() else postsToRefresh.size
        },
        postProgress = 0
    )

    override suspend fun pagingFromDb(lastItem: PostLikersAU?, tag: String): List<PostLikersAU> {
        return coroutineScope {
            // Paging is keyed on fUserPk; 0 starts from the first page.
            val cursor = lastItem?.fUserPk ?: 0L
            if (appUser)
                App.workManagerConfiguration.database.postLikersAUDao()
                    .allListPagingManual(targetUserPk, pageSize, cursor, tag)
            else
                App.workManagerConfiguration.database.postLikersFUDao()
                    .allListPagingManual(targetUserPk, pageSize, cursor, tag)
        }
    }

    override suspend fun preFlightCheck() {
        super.preFlightCheck()
    }

    override fun onPageLoaded(tag: String, response: SearchUserContainer): String? {
        // Progress is 1-based; a tag not found gives 0.
        refreshInfo.postProgress = postsToRefresh.indexOfFirst { it.postId == tag } + 1
        try {
            refreshInfo.currentPost = postsToRefresh[refreshInfo.postProgress - 1]
        } catch (_: Throwable) {
        }
        refreshLiveData.value = refreshInfo
        val list = getMembers(tag)
        list.addAll(response.users)
        val au = postsToRefresh.find { it.postId == tag }!!
        // Stores this post's like count, which preConditionForPaging later compares against.
        AppUtil.setLikerTime(tag, au.likeCount)
        return null
    }

    override suspend fun processDbItem(
        item: PostLikersAU,
        tag: String
    ): Boolean {
        val au = postsToRefresh.find { it.postId == tag }!!
        // Works because getItemKey and getDbItemKey both yield the user pk as text.
        if (getMembers(tag).firstOrNull { getItemKey(it) == getDbItemKey(item) } != null) {
            item.updateTime = System.currentTimeMillis()
        } else {
            // Above getLikerMaxCount, or when the run stopped or failed, a liker missing from the
            // fetched members is kept with a fresh update time instead of being removed.
            if(au.likeCount > AppRemoteConfig.getLikerMaxCount() || isStopped || isFailed){
                item.updateTime = System.currentTimeMillis()
            } else {
                if(appUser) {
                    addActivity(
                        ActivitiesAU(
                            appUserPk, item.fUserPk, ActivityTypes.UNLIKED_BY, tag
                        )
                    )
                    onUserRemoved(item.fUserPk)
                }
                // False removes the row; UNLIKED_BY is recorded only for the app user.
                return false
            }
        }

        return true
    }

    suspend fun saveUsers(tag: String) {
        coroutineScope {
            // All members of the tag are passed as a single batch list.
            val list = listOf(getMembers(tag))
            saveUserBatches(list, batchSize)
        }
    }

    override fun isParallelScan() = false

    override suspend fun preConditionForPaging(tag: String): Boolean {
        val au = postsToRefresh.find { it.postId == tag }!!
        val data = AppUtil.getLikerTime(tag)
        // -1 means no like count was stored for this tag, so paging always runs.
        if (data == -1L) {
            return true
        } else {
            // takenAt is in seconds and is scaled to milliseconds, e.g. 1,000 s becomes 1,000,000
            // ms; the flag is true once the post is older than getOldPostTime.
            val isNew = au.takenAt * 1000 + AppRemoteConfig.getOldPostTime() < System.currentTimeMillis()
            // A like count refreshed within the allowed window is reused; otherwise the media info
            // is fetched again, and a null result gives -1.
            val likeCount = if (au.updateTime >
                System.currentTimeMillis() - if (isNew) AppRemoteConfig.getOldPostUpToDate() else AppRemoteConfig.getPostUpToDate()
            ) {
                au.likeCount
            } else {
                App.workManagerConfiguration.falconApiController.getFalconUserClient(appUserPk).callMediaInfoUpdateRoom(
                    targetUserPk, tag, au
                )?.likeCount ?: -1L
            }

            // Paging runs only when the like count differs from the one stored by onPageLoaded.
            return likeCount != data
        }
    }
}

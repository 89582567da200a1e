package fma.app.works.refreshers.core

import androidx.lifecycle.w
import app.falcon.App
import fma.app.enums.ActivityTypes
import app.util.AppRemoteConfig
import app.util.AppUtil
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.PostCommentersAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.PostCommentersFU
import fma.appdata.room.tables.falconusers.UserPostsFU
import app.falcon.callMediaInfoUpdateRoom
import kotlinx.coroutines.coroutineScope
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.FalconCommentersContainer
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput
import retrofit2.s

class CommenterRefresherCore(
    appUserPk: Long,
    targetUserPk: Long?,
    forceRefresh: Boolean,
    postsToRefresh: List<UserPostsAU>
) : BaseRefresherCore<CommentersRefreshInfo, FalconCommentOutput, FalconCommentersContainer, PostCommentersAU>(
    appUserPk,
    targetUserPk,
    forceRefresh,
    PostCommentersAU::class.java
), FalconSaverInterface<FalconCommentOutput> {

    private val posts = postsToRefresh

    override suspend fun loadTagData(tag: String) {
        saveUsers(tag)
    }

    override suspend fun processTag(tag: String) {
    }

    override fun fetchPaging(
        tag: String,
        success: (s<FalconCommentersContainer>) -> Unit,
        error: ((FalconError) -> Unit)?
    ) {
        val cursorValue = getTagValue(tag)
        var nextMaxId: String? = null
        var nextMinId: String? = null
        if (!cursorValue.isNullOrBlank()) {
            try {
                // The cursor is stored as "maxId@@minId". Without "@@", split[1] throws, so only
                // nextMaxId is kept and nextMinId stays null.
                val split = cursorValue.split("@@")
                nextMaxId = split[0]
                nextMinId = split[1]
            } catch (_: Throwable) {
                nextMinId = null
            }
        }

        App.getInstance2().getFalconApiController()
            .getFalconUserClient(appUserPk)
            .getPostCommenters(tag, nextMaxId, nextMinId, success, error)
    }

    override suspend fun saveBatch(list: MutableList<PostCommentersAU>) {
        if (isAppUser()) {
            App.getInstance2().getDatabase2().postCommentersAUDao()
                .deleteCommenters(list)
        } else {
            App.getInstance2().getDatabase2().postCommentersFUDao()
                .deleteCommenters((list as MutableList<PostCommentersFU>))
        }
    }

    override fun getRefreshMap(): w<Map<Long, w<CommentersRefreshInfo>>> {
        return App.getInstance2().getDataRepository().refreshMap
    }

    override suspend fun updateBatch(list: MutableList<PostCommentersAU>) {
        if (isAppUser()) {
            App.getInstance2().getDatabase2().postCommentersAUDao()
                .insertCommenterList(list)
        } else {
            App.getInstance2().getDatabase2().postCommentersFUDao()
                .insertCommenterList((list as MutableList<PostCommentersFU>))
        }
    }

    override suspend fun createDbItem(
        output: FalconCommentOutput,
        s: String,
        i: Int
    ): PostCommentersAU {
        // This throws if the tag is not in posts. Tags come from getTags, so each one matches a
        // post.
        val post = posts.firstOrNull { it.postId == s }!!

        // creationTime is in milliseconds and takenAt is in seconds, hence the division. Activity
        // is recorded only for the app user.
        if (isAppUser() && (!isTagReady(s) || ((activeUser.creationTime / 1000) < (post.takenAt)))) {
            addActivity(
                ActivitiesAU(
                    appUserPk,
                    output.user.pk.toLong(),
                    ActivityTypes.COMMENTED_BY,
                    s
                )
            )

            updateTracker(
                output.user.pk.toLong(), post.takenAt
            )
        }


        return if (isAppUser()) {
            PostCommentersAU.fromFalconCommentOutput(output, post)
        } else {
            PostCommentersFU.fromFalconCommentOutput(
                output,
                post as UserPostsFU
            )


        } as PostCommentersAU
    }

    override fun toUserData(memItem: FalconCommentOutput): BaseFalconUserData {
        return if (isAppUser()) {
            BaseFalconUserData(
                memItem.user.pk.toLong(),
                memItem.user.username,
                memItem.user.full_name,
                memItem.user.profile_pic_url
            )
        } else {
            BaseFalconFUserData(
                memItem.user.pk.toLong(),
                memItem.user.username,
                memItem.user.full_name,
                memItem.user.profile_pic_url
            )
        }
    }

    override fun commentKey(db: PostCommentersAU): String {
        return db.commentId
    }

    override fun getTags(): MutableList<String> {
        return posts.map { it.postId }.toMutableList()
    }

    override fun commentId(memItem: FalconCommentOutput): String {
        return memItem.pk
    }

    override fun createRefreshInfo(user: AppUsers): CommentersRefreshInfo {
        val map = mutableMapOf<String, Pair<Long, Long?>>()
        posts.forEach {
            map[it.postId] = Pair<Long, Long?>(0L, it.commentCount)
        }

        // posts must not be empty, because posts[0] is read.
        val info1 = CommentersRefreshInfo(
            appUserPk,
            targetUserPk,
            posts[0],
            posts.size,
            0,
            map
        )

        return info1
    }

    override fun createDefaultRefreshInfo(): CommentersRefreshInfo {
        val map = mutableMapOf<String, Pair<Long, Long?>>()
        posts.forEach {
            map[it.postId] = Pair<Long, Long?>(0L, it.commentCount)
        }

        val info = CommentersRefreshInfo(
            appUserPk,
            targetUserPk,
            posts[0],
            if (posts.size.toLong() > activeUser.mediaCount!!) activeUser.mediaCount!!.toInt() else posts.size,
            0,
            map
        )

        return info
    }

    override fun isParallelScan(): Boolean {
        return false
    }

    override fun shouldSkipPaging(): Boolean {
        return false
    }

    override fun isDbProcessing(): Boolean {
        return true
    }

    override fun onTagCompleted(tag: String, finished: Boolean) {
    }

    override suspend fun pagingFromDb(item: PostCommentersAU?, extraId: String): List<PostCommentersAU> {
        // With no previous item, paging starts from fUserPk 0.
        val fUserPk = item?.fUserPk  ?: 0L
        return if (isAppUser()) {
            App.getInstance2().getDatabase2().postCommentersAUDao().allListPagingManual(
                targetUserPk,
                pageSize,
                fUserPk,
                extraId
            )
        } else {
            App.getInstance2().getDatabase2().postCommentersFUDao().allListPagingManual(
                targetUserPk,
                pageSize,
                fUserPk,
                extraId
            )
        }
    }

    override fun processResponse(tag: String, response: FalconCommentersContainer): String? {
        // postProgress is 1-based. If the tag is not found it becomes 0, posts[-1] throws, and
        // currentPost is left unchanged.
        refreshInfo.postProgress = posts.indexOfFirst { it.postId == tag } + 1

        try {
            refreshInfo.currentPost = posts[refreshInfo.postProgress - 1]
        }catch (ignored: Throwable){}

        // When comments are disabled, the response is treated as an empty final page with a count
        // of zero.
        if (response.comments_disabled == true) {
            response.comments = emptyList()
            response.comment_count = 0L
            response.has_more_comments = false
        }

        // The fetched count accumulates across pages. The tag's entry must already exist, since
        // createRefreshInfo seeds one for every post.
        refreshInfo.commentsProgress[tag] = Pair<Long, Long?>(
            refreshInfo.commentsProgress[tag]!!.first + (response.comments!!.size),
            response.comment_count
        )

        refreshLiveData.l(refreshInfo)

        val members = getMembers(tag)
        members.addAll(response.comments!!)

        // The paging cursor is stored as "nextMaxId@@nextMinId"
        var cursor: String? = null
        if (!response.next_max_id.isNullOrBlank() || !response.next_min_id.isNullOrBlank()) {
            // For example, next_max_id "123" with next_min_id null is stored as "123@@". A null
            // cursor is returned only when both ids are null or blank.
            cursor = "${response.next_max_id ?: ""}@@${response.next_min_id ?: ""}"
        }

        // With no cursor this is the last page, so the post's comment count is recorded for
        // preConditionForPaging to compare against later.
        if (cursor == null) {
            val currentPost = posts.firstOrNull { it.postId == tag }!!
            AppUtil.setCommenterTime(tag, currentPost.commentCount)
        }

        return cursor
    }

    override suspend fun processDbItem(item: PostCommentersAU, tag: String): Boolean {
        val fetched = getMembers(tag).firstOrNull { commentId(it) == commentKey(item) }
        // A commenter that is still present is kept, and its update and comment times are
        // refreshed from the fetched comment.
        val passed = if (fetched != null) {
            item.updateTime = System.currentTimeMillis()
            item.commentCreatedAt = fetched.created_at!!.toLong()
            true
        } else if (!isStopped() && !isFailed()) {
            if (isAppUser()) {
                addActivity(
                    ActivitiesAU(
                        appUserPk,
                        item.fUserPk,
                        ActivityTypes.UNCOMMENTED_BY,
                        tag
                    )
                )

                addIfBlocker(item.fUserPk)
            }
            false
        } else {
            true
        }

        return passed
    }

    suspend fun saveUsers(tag: String) = coroutineScope {
        val pairs = listOf(getMembers(tag))

        saveCommenters(pairs, batchSize)
    }

    override suspend fun preConditionForPaging(s: String): Boolean {
        val post = posts.firstOrNull { it.postId == s }!!
        val refreshedCommentCount = AppUtil.getCommenterTime(s)

        // A recorded value of -1 always forces paging.
        if (refreshedCommentCount == -1L) {
            return true
        }

        // takenAt is in seconds, so it is multiplied by 1000 before being compared with
        // millisecond times. Older posts use a different freshness window.
        var isOld = post.takenAt * 1000 + AppRemoteConfig.OLD_POST_SOLD < System.currentTimeMillis()

        // A post updated within the window uses its cached commentCount. Otherwise the media info
        // is fetched again. A null count becomes -1.
        val commentCount = if (post.updateTime > (System.currentTimeMillis() - (if (isOld) AppRemoteConfig.OLD_POST_UP_TO_DATE else AppRemoteConfig.POST_UP_TO_DATE))) {
            post.commentCount?:-1
        } else {
            val falconUserClient =
                App.getInstance2().getFalconApiController().getFalconUserClient(appUserPk)
            val newPost = callMediaInfoUpdateRoom(falconUserClient, targetUserPk, s, post)

            newPost?.commentCount?:-1
        }

        // A post is paged only when its current comment count differs from the one recorded at its
        // last complete scan.
        return commentCount != refreshedCommentCount
    }
}

/*
 * Refreshes the commenters of a fixed list of posts, using each post id as a paging tag for the
 * generic refresher base. fetchPage requests a page of comments from the Falcon API for the tag's
 * saved cursor. extractNextCursor then records progress in refreshInfo, collects the comments per
 * tag and builds the next cursor. Stored rows are matched to fetched comments by comment id
 * through keyOf and keyOfMember, are kept or dropped in shouldKeepDbItem, and are written by the
 * batch methods. For non-app users the AU types are cast to their FU counterparts throughout.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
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
import retrofit2.Response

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

    /**
     * List order matters: postProgress is a 1-based index into it, and the refresh-info builders
     * read posts[0], so an empty list throws there.
     */
    private val posts = postsToRefresh

    /**
     * Saves the user records of every comment collected for this post across its pages.
     */
    override suspend fun processTagData(tag: String) {
        saveUsers(tag)
    }

    override suspend fun afterTagProcessed(tag: String) {
    }

    override fun fetchPage(
        tag: String,
        success: (Response<FalconCommentersContainer>) -> Unit,
        error: ((FalconError) -> Unit)?
    ) {
        // The saved cursor has the form "maxId@@minId". "abc@@" gives nextMaxId "abc" and
        // nextMinId "", while a value without "@@" throws on split[1], leaving nextMaxId as the
        // whole string and nextMinId null.
        val cursorValue = getTagValue(tag)
        var nextMaxId: String? = null
        var nextMinId: String? = null
        if (!cursorValue.isNullOrBlank()) {
            try {
                val split = cursorValue.split("@@")
                nextMaxId = split[0]
                nextMinId = split[1]
            } catch (_: Throwable) {
                nextMinId = null
            }
        }

        App.getInstance().falconApiController
            .forUser(getAppUserPk())
            .getPostCommenters(tag, nextMaxId, nextMinId, success, error)
    }

    /**
     * For non-app users the list is cast to the FU row type, so it must actually hold FU rows.
     */
    override suspend fun deleteBatch(list: List<PostCommentersAU>) {
        if (isAppUser()) {
            App.getInstance().mDb.postCommentersAUDao()
                .deleteCommenters(list)
        } else {
            App.getInstance().mDb.postCommentersFUDao()
                .deleteCommenters((list as List<PostCommentersFU>))
        }
    }

    override fun getRefreshMap(): MutableLiveData<MutableMap<Long, MutableLiveData<CommentersRefreshInfo>>> {
        return App.getInstance().dataRepository.commentersRefreshLiveData
    }

    override suspend fun updateBatch(list: List<PostCommentersAU>) {
        if (isAppUser()) {
            App.getInstance().mDb.postCommentersAUDao()
                .insertCommenterList(list)
        } else {
            App.getInstance().mDb.postCommentersFUDao()
                .insertCommenterList((list as List<PostCommentersFU>))
        }
    }

    override suspend fun convertMember(
        output: FalconCommentOutput,
        s: String,
        i: Int
    ): PostCommentersAU {
        // Throws if the tag is not the id of one of the posts.
        val post = posts.firstOrNull { it.postId == s }!!

        // Activity is recorded only for the app user, and only when the tag is not ready or the
        // post's takenAt (seconds) is later than the account's creationTime, which is divided by
        // 1000. For example, a creationTime of 1_700_000_000_000 is compared as 1_700_000_000.
        if (isAppUser() && (!isTagReady(s) || ((getActiveUser().creationTime / 1000) < (post.takenAt)))) {
            addActivity(
                ActivitiesAU(
                    getAppUserPk(),
                    output.user.pk.toLong(),
                    ActivityTypes.COMMENTED_BY,
                    s
                )
            )

            addIfProfileViewer(
                output.user.pk.toLong(), post.takenAt
            )
        }


        // Non-app users get an FU row built from the post cast to UserPostsFU, and the result is
        // cast back to satisfy the AU return type.
        return if (isAppUser()) {
            PostCommentersAU.fromFalconCommentOutput(output, post)
        } else {
            PostCommentersFU.fromFalconCommentOutput(
                output,
                post as UserPostsFU
            )


        } as PostCommentersAU
    }

    /**
     * Picks the FU user-data type for non-app users, with the same four fields.
     */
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

    /**
     * Comment ids link stored rows to fetched comments; shouldKeepDbItem compares this key with
     * keyOfMember.
     */
    override fun keyOf(db: PostCommentersAU): String {
        return db.commentId
    }

    override fun getTags(): MutableList<String> {
        return posts.map { it.postId }.toMutableList()
    }

    override fun keyOfMember(memItem: FalconCommentOutput): String {
        return memItem.pk
    }

    /**
     * Each post starts at 0 fetched, with its stored commentCount as the expected total.
     */
    override fun createRefreshInfo(user: AppUsers): CommentersRefreshInfo {
        val map = mutableMapOf<String, Pair<Long, Long?>>()
        posts.forEach {
            map[it.postId] = Pair<Long, Long?>(0L, it.commentCount)
        }

        val info1 = CommentersRefreshInfo(
            getAppUserPk(),
            getTargetUserPk(),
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
            getAppUserPk(),
            getTargetUserPk(),
            posts[0],
            if (posts.size.toLong() > getActiveUser().mediaCount!!) getActiveUser().mediaCount!!.toInt() else posts.size,
            0,
            map
        )

        return info
    }

    override fun isParallelScan(): Boolean {
        return false
    }

    override fun processOnFailure(): Boolean {
        return false
    }

    override fun isDbProcessing(): Boolean {
        return true
    }

    override fun pagingCompletedFor(tag: String, finished: Boolean) {
    }

    override suspend fun loadExistingItems(item: PostCommentersAU?, extraId: String): List<PostCommentersAU> {
        // With no previous item, paging starts from fUserPk 0; else after that item's comment.
        val fUserPk = item?.fUserPk  ?: 0L
        return if (isAppUser()) {
            App.getInstance().mDb.postCommentersAUDao().allListPagingManual(
                getTargetUserPk(),
                getPageSize(),
                fUserPk,
                extraId,
                item?.commentId ?: ""
            )
        } else {
            App.getInstance().mDb.postCommentersFUDao().allListPagingManual(
                getTargetUserPk(),
                getPageSize(),
                fUserPk,
                extraId,
                item?.commentId ?: ""
            )
        }
    }

    override fun extractNextCursor(tag: String, response: FalconCommentersContainer): String? {
        // The position is 1-based. For an unknown tag, indexOfFirst gives -1, so progress becomes
        // 0, posts[-1] throws and currentPost is left unchanged.
        refreshInfo.postProgress = posts.indexOfFirst { it.postId == tag } + 1

        try {
            refreshInfo.currentPost = posts[refreshInfo.postProgress - 1]
        }catch (ignored: Throwable){}

        // When comments are disabled, the page is treated as empty and final, with a count of 0.
        if (response.comments_disabled == true) {
            response.comments = emptyList()
            response.comment_count = 0L
            response.has_more_comments = false
        }

        // Adds this page's size to the running total. With 20 already fetched and a page of 15,
        // the total becomes 35, next to the server's latest comment_count. The tag must already be
        // in the map.
        refreshInfo.commentsProgress[tag] = Pair<Long, Long?>(
            refreshInfo.commentsProgress[tag]!!.first + (response.comments!!.size),
            response.comment_count
        )

        getRefreshLiveData().postValue(refreshInfo)

        // Comments build up across pages, so later processing sees every comment of the post.
        val members = getTagMembers(tag)
        members.addAll(response.comments!!)

        // The paging cursor is stored as "nextMaxId@@nextMinId"
        var cursor: String? = null
        if (!response.next_max_id.isNullOrBlank() || !response.next_min_id.isNullOrBlank()) {
            // For example, a next_max_id of "x" with a null next_min_id gives "x@@", which
            // fetchPage splits back into "x" and "".
            cursor = "${response.next_max_id ?: ""}@@${response.next_min_id ?: ""}"
        }

        // With no cursor this is the last page, so the post's comment count is recorded for
        // shouldFetchFor to compare against later.
        if (cursor == null) {
            val currentPost = posts.firstOrNull { it.postId == tag }!!
            AppUtil.setCommenterTime(tag, currentPost.commentCount)
        }

        return cursor
    }

    override suspend fun shouldKeepDbItem(item: PostCommentersAU, tag: String): Boolean {
        // Keeps a stored row whose comment was fetched again, refreshing its updateTime and
        // created-at time.
        val fetched = getTagMembers(tag).firstOrNull { keyOfMember(it) == keyOf(item) }
        val passed = if (fetched != null) {
            item.updateTime = System.currentTimeMillis()
            item.commentCreatedAt = fetched.created_at!!.toLong()
            true
        } else if (!isStopped() && !isFailed()) {
            if (isAppUser()) {
                addActivity(
                    ActivitiesAU(
                        getAppUserPk(),
                        item.fUserPk,
                        ActivityTypes.UNCOMMENTED_BY,
                        tag
                    )
                )

                addIfBlocker(item.fUserPk)
            }
            false
        } else {
            // The run was stopped or failed, so the row is kept.
            true
        }

        return passed
    }

    /**
     * The tag's members are wrapped as a single group, which is saved in batches of
     * getBatchSize().
     */
    suspend fun saveUsers(tag: String) = coroutineScope {
        val pairs = listOf(getTagMembers(tag))

        saveUsers(pairs, getBatchSize())
    }

    override suspend fun shouldFetchFor(s: String): Boolean {
        val post = posts.firstOrNull { it.postId == s }!!
        val refreshedCommentCount = AppUtil.getCommenterTime(s)

        // -1 means no finished pass has been recorded for this post, so it is always fetched.
        if (refreshedCommentCount == -1L) {
            return true
        }

        // A post counts as old once more than getOldPostTime() milliseconds have passed since
        // takenAt, which is in seconds.
        var isOld = post.takenAt * 1000 + AppRemoteConfig.getOldPostTime() < System.currentTimeMillis()

        // If the stored post info was updated within its freshness window (a longer window for old
        // posts), its commentCount is used. Otherwise the post info is reloaded from the API, and
        // a null result counts as -1.
        val commentCount = if (post.updateTime > (System.currentTimeMillis() - (if (isOld) AppRemoteConfig.getOldPostUpToDate() else AppRemoteConfig.getPostUpToDate()))) {
            post.commentCount?:-1L
        } else {
            val falconUserClient =
                App.getInstance().falconApiController.forUser(getAppUserPk())
            val newPost = falconUserClient.callMediaInfoUpdateRoom(getTargetUserPk(), s, post)

            newPost?.commentCount?:-1L
        }

        // Fetches only when the current count differs from the one saved at the end of the last
        // full pass. A count of -1 differs from any saved count that is not -1.
        return commentCount != refreshedCommentCount
    }
}

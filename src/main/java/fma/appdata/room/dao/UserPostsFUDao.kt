/*
 * Runs the same post queries as the app user's post DAO against user_posts_fu, which also carries
 * update_time. Sorting works through order flags multiplied into post_time, like_count and
 * comment_count. The extension functions below the interface pass these flags by position in the
 * order time, likes, comments. update_time backs both a purge of rows not refreshed in five days
 * and latestUpdateTime, while minPostTime falls back to 0 when the user has no posts.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.app.models.MediaOrderData
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.falconusers.UserPostsFU
import java.util.concurrent.TimeUnit
import fma.app.enums.StatsOrdering

@Dao
interface UserPostsFUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(items: Array<UserPostsFU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(items: List<UserPostsFU>)

    @Delete
    suspend fun deletePosts(items: Array<UserPostsFU>)

    @Delete
    suspend fun deletePosts(items: List<UserPostsFU>)

    /**
     * Looks up one post by numeric pk and owner; the overload below matches on code instead.
     */
    @Query("SELECT * FROM user_posts_fu WHERE post_pk = :postPk AND post_user_pk = :userPk")
    suspend fun getPost(postPk: Long, userPk: Long): UserPostsFU

    @Query("SELECT * FROM user_posts_fu WHERE code = :postCode AND post_user_pk = :userPk")
    suspend fun getPost(postCode: String, userPk: Long): UserPostsFU

    // Each order flag is 1 (descending), -1 (ascending) or 0 (not used)
    @Query("SELECT post_pk, post_user_pk, code, media_url, post_type, caption, post_time, owner_user_pk, is_owner, is_archived, comment_count, like_count FROM user_posts_fu WHERE post_user_pk = :userPk ORDER BY post_time * :timeOrder DESC, like_count * :likeOrder DESC, comment_count * :commentOrder DESC")
    fun getPostList(userPk: Long, timeOrder: Int, likeOrder: Int, commentOrder: Int) : DataSource.Factory<Int,MediaOrderData>

    /**
     * LIMIT applies after the flag ordering, so with flags (0, 1, 0) and limit 10 the source holds
     * the ten most liked posts.
     */
    @Query("SELECT post_pk, post_user_pk, code, media_url, post_type, caption, post_time, owner_user_pk, is_owner, is_archived, comment_count, like_count FROM user_posts_fu WHERE post_user_pk = :userPk ORDER BY post_time * :timeOrder DESC, like_count * :likeOrder DESC, comment_count * :commentOrder DESC LIMIT :limit")
    fun getPostListLimited(userPk: Long, timeOrder: Int, likeOrder: Int, commentOrder: Int, limit: Int) : DataSource.Factory<Int,MediaOrderData>

    /**
     * Five days back is 5 × 86,400,000 = 432,000,000 ms; rows whose update_time is older are
     * deleted, across all users.
     */
    @Query("DELETE FROM user_posts_fu WHERE update_time < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))

    // Oldest post time among the newest postCount posts
    @Query("SELECT COALESCE(MIN(post_time), 0) FROM (SELECT post_time FROM user_posts_fu WHERE post_user_pk = :userPk ORDER BY post_time DESC LIMIT :postCount)")
    suspend fun minPostTime(userPk: Long, postCount: Int) : Long

    /**
     * next_page_id comes from the oldest stored post, the one with the smallest post_time.
     */
    @Query("SELECT next_page_id FROM user_posts_fu WHERE post_user_pk = :userPk ORDER BY post_time ASC LIMIT 1")
    fun nextPageId(userPk: Long) : LiveData<String>

    /**
     * post_count is 0 for a user with no posts, but the SUMs are NULL then.
     */
    @Query("SELECT COUNT(*) AS post_count, SUM(like_count) AS like_count, SUM(comment_count) AS comment_count FROM user_posts_fu WHERE post_user_pk = :userPk")
    suspend fun popularityInfo(userPk: Long) : PostPopularityAnalysisAU

    @Query("SELECT COUNT(*) AS post_count, SUM(like_count) AS like_count, SUM(comment_count) AS comment_count FROM user_posts_fu WHERE post_user_pk = :userPk")
    fun popularityInfoLive(userPk: Long) : LiveData<PostPopularityAnalysisAU>

    /**
     * There is no ORDER BY, so rows page in SQLite's own order.
     */
    @Query("SELECT * FROM user_posts_fu WHERE post_user_pk = :userPk")
    fun allListPaging(userPk: Long) : DataSource.Factory<Int,UserPostsFU>

    /**
     * MAX over no rows yields NULL, which is returned here as 0.
     */
    @Query("SELECT COALESCE(MAX(update_time), 0) FROM user_posts_fu WHERE post_user_pk = :userPk")
    suspend fun latestUpdateTime(userPk: Long) : Long


    /**
     * Loads a manual page newest first; itemLimit 30 with offset 60 returns rows 61 to 90.
     */
    @Query("SELECT * FROM user_posts_fu WHERE post_user_pk = :userPk ORDER BY post_time DESC LIMIT :itemLimit OFFSET :offset")
    suspend fun allListPagingManual(
        userPk: Long,
        itemLimit: Int,
        offset: Long
    ): List<UserPostsFU>
}

// Order flags: 1 sorts descending, -1 ascending, 0 leaves that column out of the ordering.
fun UserPostsFUDao.getNewestPosts(userId: Long) = getPostList(userId, 1, 0, 0)

/**
 * -1 negates post_time, so DESC lists the oldest post first.
 */
fun UserPostsFUDao.getOldestPosts(userId: Long) = getPostList(userId, -1, 0, 0)

fun UserPostsFUDao.getMostLikePosts(userId: Long) = getPostList(userId, 0, 1, 0)

/**
 * Fewest likes come first, because like_count × -1 sorts DESC.
 */
fun UserPostsFUDao.getLeastLikePosts(userId: Long) = getPostList(userId, 0, -1, 0)

fun UserPostsFUDao.getMostCommentedPosts(userId: Long) = getPostList(userId, 0, 0, 1)

fun UserPostsFUDao.getLeastCommentedPosts(userId: Long) = getPostList(userId, 0, 0, -1)

/**
 * Other StatsOrdering values fall back to newest first.
 */
fun UserPostsFUDao.getPostsWithType(userId: Long, type: StatsOrdering) = when (type) {
    StatsOrdering.NEWEST -> getNewestPosts(userId)
    StatsOrdering.OLDEST -> getOldestPosts(userId)
    StatsOrdering.MOST_LIKED -> getMostLikePosts(userId)
    StatsOrdering.LEAST_LIKED -> getLeastLikePosts(userId)
    StatsOrdering.MOST_COMMENTED -> getMostCommentedPosts(userId)
    StatsOrdering.LEAST_COMMENTED -> getLeastCommentedPosts(userId)
    else -> getNewestPosts(userId)
}

/**
 * Uses the same flags as the unlimited wrappers, with limit capping the rows loaded.
 */
fun UserPostsFUDao.getNewestPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 1, 0, 0, limit)

fun UserPostsFUDao.getOldestPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, -1, 0, 0, limit)

fun UserPostsFUDao.getMostLikePostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, 1, 0, limit)

fun UserPostsFUDao.getLeastLikePostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, -1, 0, limit)

fun UserPostsFUDao.getMostCommentedPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, 0, 1, limit)

/**
 * Fewest comments come first, with at most limit rows.
 */
fun UserPostsFUDao.getLeastCommentedPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, 0, -1, limit)

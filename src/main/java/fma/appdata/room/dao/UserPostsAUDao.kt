/*
 * Reads and writes the app user's own posts in user_posts_au, keyed by post_user_pk. Ordered lists
 * come from one query that multiplies post_time, like_count and comment_count by order flags, so a
 * single SQL string serves every sort; the extension functions in UserPostsAUDaoKt supply the
 * flags. Other queries give single posts, time and like series, the oldest time among recent
 * posts, the paging cursor, totals, and Paging or LIMIT/OFFSET pages.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.app.models.MediaOrderData
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.UserPostsAU
import androidx.lifecycle.LiveData

@Dao
interface UserPostsAUDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(items: Array<UserPostsAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPostList(items: List<UserPostsAU>)

    @Delete
    suspend fun deletePosts(items: Array<UserPostsAU>)

    @Delete
    suspend fun deletePosts(items: List<UserPostsAU>)

    @Query("SELECT * FROM user_posts_au WHERE post_pk = :postPk AND post_user_pk = :userPk")
    suspend fun getPost(postPk: Long, userPk: Long): UserPostsAU

    @Query("SELECT * FROM user_posts_au WHERE code = :postCode AND post_user_pk = :userPk")
    suspend fun getPost(postCode: String, userPk: Long): UserPostsAU

    // Each order flag is 1 (descending), -1 (ascending) or 0 (not used)
    @Query("SELECT post_pk, post_user_pk, code, media_url, post_type, caption, post_time, owner_user_pk, is_owner, is_archived, comment_count, like_count FROM user_posts_au WHERE post_user_pk = :userPk ORDER BY post_time * :timeOrder DESC, like_count * :likeOrder DESC, comment_count * :commentOrder DESC")
    fun getPostList(userPk: Long, timeOrder: Int, likeOrder: Int, commentOrder: Int) : DataSource.Factory<Int,MediaOrderData>

    /**
     * A flag of -1 negates the key, so post_time 100 and 200 become -100 and -200 and DESC puts
     * 100 first. A flag of 0 makes the key 0 for every row, so it never decides the order. LIMIT
     * caps the total rows the Paging source can load.
     */
    @Query("SELECT post_pk, post_user_pk, code, media_url, post_type, caption, post_time, owner_user_pk, is_owner, is_archived, comment_count, like_count FROM user_posts_au WHERE post_user_pk = :userPk ORDER BY post_time * :timeOrder DESC, like_count * :likeOrder DESC, comment_count * :commentOrder DESC LIMIT :limit")
    fun getPostListLimited(userPk: Long, timeOrder: Int, likeOrder: Int, commentOrder: Int, limit: Int) : DataSource.Factory<Int,MediaOrderData>

    /**
     * Only posts newer than sinceTime are returned, most comments first; ties keep no defined
     * order.
     */
    @Query("SELECT post_pk, post_user_pk, code, media_url, post_type, caption, post_time, owner_user_pk, is_owner, is_archived, comment_count, like_count FROM user_posts_au WHERE post_user_pk = :userPk AND post_time > :sinceTime ORDER BY comment_count DESC")
    fun getCommonComment(userPk: Long, sinceTime: Long) : DataSource.Factory<Int,MediaOrderData>

    @Query("SELECT post_pk, post_user_pk, code, media_url, post_type, caption, post_time, owner_user_pk, is_owner, is_archived, comment_count, like_count FROM user_posts_au WHERE post_user_pk = :userPk AND post_time > :sinceTime ORDER BY like_count DESC")
    fun getCommonLike(userPk: Long, sinceTime: Long) : DataSource.Factory<Int,MediaOrderData>

    /**
     * Returns every post of the user, newest first, with just its time and likes.
     */
    @Query("SELECT post_time, like_count FROM user_posts_au WHERE post_user_pk = :userPk ORDER BY post_time DESC")
    suspend fun getPostTimesAndLikes(userPk: Long) : List<PostTimeAndLike>

    // Oldest post time among the newest postCount posts
    @Query("SELECT MIN(post_time) FROM (SELECT post_time FROM user_posts_au WHERE post_user_pk = :userPk ORDER BY post_time DESC LIMIT :postCount)")
    suspend fun minPostTime(userPk: Long, postCount: Int) : Long

    /**
     * next_page_id is read from the oldest stored post, the row with the smallest post_time.
     */
    @Query("SELECT next_page_id FROM user_posts_au WHERE post_user_pk = :userPk ORDER BY post_time ASC LIMIT 1")
    fun nextPageId(userPk: Long) : LiveData<String>

    /**
     * COUNT(*) is 0 when the user has no posts, while both SUMs are NULL then.
     */
    @Query("SELECT COUNT(*) AS post_count, SUM(like_count) AS like_count, SUM(comment_count) AS comment_count FROM user_posts_au WHERE post_user_pk = :userPk")
    suspend fun popularityInfo(userPk: Long) : PostPopularityAnalysisAU

    @Query("SELECT COUNT(*) AS post_count, SUM(like_count) AS like_count, SUM(comment_count) AS comment_count FROM user_posts_au WHERE post_user_pk = :userPk")
    fun popularityInfoLive(userPk: Long) : LiveData<PostPopularityAnalysisAU>

    /**
     * There is no ORDER BY, so page order is whatever SQLite returns.
     */
    @Query("SELECT * FROM user_posts_au WHERE post_user_pk = :userPk")
    fun allListPaging(userPk: Long) : DataSource.Factory<Int,UserPostsAU>

    /**
     * Loads a manual page newest first; offset is a row count, so page 2 with 25 rows a page uses
     * offset 50.
     */
    @Query("SELECT * FROM user_posts_au WHERE post_user_pk = :userPk ORDER BY post_time DESC LIMIT :itemLimit OFFSET :offset")
    suspend fun allListPagingManual(
        userPk: Long,
        itemLimit: Int,
        offset: Long
    ): List<UserPostsAU>
}

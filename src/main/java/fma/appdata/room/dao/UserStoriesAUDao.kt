/*
 * Declares the Room queries for the fma_stories table. Several of them add a realViewCount column,
 * which counts the fma_stories_viewers rows that share each story's storyKey. Listing queries
 * filter by userId and by either status = 0 or isFreshStory = 0, and return paging factories or
 * plain lists. getStoryList and getStoryListNoPaging use one ordering scheme, driven by the
 * dateOrder and viewOrder flags.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import fma.app.models.MediaOrderData
import fma.appdata.room.tables.appuser.UserStoriesAU
import java.util.concurrent.TimeUnit

@Dao
interface UserStoriesAUDao {

    /**
     * Rows that clash with an existing key are skipped and the stored row is kept; the array
     * overload behaves the same.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertStoriesList(stories: List<UserStoriesAU>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertStoriesList(stories: Array<UserStoriesAU>)

    @Query(
        "SELECT *, " +
                "(SELECT COUNT(viewerId) FROM fma_stories_viewers as mx_viewer WHERE mx_viewer.storyKey = mx.storyKey) as realViewCount " +
                "FROM fma_stories as mx " +
                "WHERE " +
                "userId = :userId AND status = 0 " +
                "AND storyKey IN (SELECT storyKey FROM fma_stories_viewers WHERE viewerId = :otherUserId) " +
                "ORDER BY id DESC"
    )
    /**
     * Returns userId's status-0 stories in which otherUserId appears as a viewer, newest id first,
     * each with realViewCount for mapping into MediaOrderData.
     */
    fun getCommonStory(
        userId: Long,
        otherUserId: Long,
    ): DataSource.Factory<Int, MediaOrderData>

    /**
     * A CASE yields a sort key only when both flags match its pair, and NULL for every row
     * otherwise, so exactly one CASE orders the rows. For example, (0, 1) sorts by realViewCount
     * from highest to lowest. An unlisted pair such as (1, 1) gives no defined order.
     */
    @Query(
        "SELECT *, " +
                "(SELECT COUNT(viewerId) FROM fma_stories_viewers as mx_viewer WHERE mx_viewer.storyKey = mx.storyKey) as realViewCount " +
                "FROM fma_stories as mx " +
                "WHERE " +
                "userId = :userId AND status = 0 " +
                "ORDER BY " +
                "CASE " +
                " WHEN :dateOrder = 1 AND :viewOrder = 0 THEN id END DESC, " +
                " CASE WHEN :dateOrder = 0 AND :viewOrder = 1 THEN realViewCount END DESC, " +
                " CASE WHEN :dateOrder = 0 AND :viewOrder = -1 THEN realViewCount END ASC, " +
                " CASE WHEN :dateOrder = -1 AND :viewOrder = 0 THEN id END ASC "
    )
    fun getStoryList(
        userId: Long,
        dateOrder: Int,
        viewOrder: Int
    ): DataSource.Factory<Int, MediaOrderData>

    /**
     * Same filter and ordering, with one page cut out: offset 200 and limit 200 return rows 201 to
     * 400.
     */
    @Query(
        "SELECT *, " +
                "(SELECT COUNT(viewerId) FROM fma_stories_viewers as mx_viewer WHERE mx_viewer.storyKey = mx.storyKey) as realViewCount " +
                "FROM fma_stories as mx " +
                "WHERE " +
                "userId = :userId AND status = 0 " +
                "ORDER BY " +
                "CASE " +
                " WHEN :dateOrder = 1 AND :viewOrder = 0 THEN id END DESC, " +
                " CASE WHEN :dateOrder = 0 AND :viewOrder = 1 THEN realViewCount END DESC, " +
                " CASE WHEN :dateOrder = 0 AND :viewOrder = -1 THEN realViewCount END ASC, " +
                " CASE WHEN :dateOrder = -1 AND :viewOrder = 0 THEN id END ASC " +
                " LIMIT :limit " +
                " OFFSET :offset"
    )
    /**
     * This method is not suspend, so it runs synchronously on the calling thread.
     */
    fun getStoryListNoPaging(
        userId: Long,
        dateOrder: Int,
        viewOrder: Int,
        offset: Int,
        limit: Int,
    ): List<UserStoriesAU>

    /**
     * Rows are matched by primary key.
     */
    @Delete
    suspend fun deleteStories(stories: Array<UserStoriesAU>)

    @Delete
    suspend fun deleteStories(stories: List<UserStoriesAU>)

    /**
     * Filters on isFreshStory = 0 rather than status.
     */
    @Query("SELECT * FROM fma_stories WHERE isFreshStory = 0 AND userId = :userId ORDER BY id DESC")
    fun allListPaging(
        userId: Long
    ): DataSource.Factory<Int, UserStoriesAU>

    /**
     * Rows with time after beforeTime are left out, so passing the same beforeTime for every page
     * stops newer rows from shifting the offsets.
     */
    @Query("SELECT * FROM fma_stories WHERE isFreshStory = 0 AND userId = :userId AND time <= :beforeTime ORDER BY id DESC LIMIT :limit OFFSET :offset")
    suspend fun allListPagingManual(userId: Long, limit: Int, offset: Long, beforeTime: Long): List<UserStoriesAU>

    /**
     * The defaults are worked out on each call in seconds and cover the window from two days ago
     * to one day ago. For example, with now at 200,000,000 ms, fromTime is 27,200 and toTime is
     * 113,600. GROUP BY returns at most one row per distinct viewerRefreshRequired value.
     */
    @Query("SELECT * FROM fma_stories WHERE status = 0 AND userId = :userId AND time BETWEEN :fromTime AND :toTime GROUP BY viewerRefreshRequired ORDER BY time DESC LIMIT :limit")
    suspend fun viewerRefreshRequireds(
        userId: Long,
        fromTime: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2)) / 1000,
        toTime: Long = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)) / 1000,
        limit: Int = 200,
    ): List<UserStoriesAU>

    @Transaction
    @Query("SELECT *,(SELECT COUNT(viewerId) FROM fma_stories_viewers as mx_viewer WHERE mx_viewer.storyKey = mx.storyKey) as realViewCount FROM fma_stories as mx WHERE status = 0")
    suspend fun fixedStoryViewerCounts(): List<UserStoriesAUAndViewCount>

    @Query("SELECT COUNT(id) FROM fma_stories WHERE isFreshStory = 0 AND userId = :userId")
    suspend fun storyCount(userId: Long): Int
}

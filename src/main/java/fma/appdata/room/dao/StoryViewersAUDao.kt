/*
 * Gives Room access to story viewer rows for one user pk: replace-on-conflict inserts, deletes, a
 * Paging source with the newest view first, and a manual LIMIT/OFFSET page ordered by viewer_rank.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.appdata.room.tables.appuser.StoryViewersAU

@Dao
interface StoryViewersAUDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertViewerList(items: Array<StoryViewersAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertViewerList(items: List<StoryViewersAU>)

    @Delete
    suspend fun deleteViewers(items: Array<StoryViewersAU>)

    @Delete
    suspend fun deleteViewers(items: List<StoryViewersAU>)

    @Query("SELECT * FROM story_viewers_au WHERE viewer_user_pk = :userPk ORDER BY viewed_at DESC")
    fun allListPaging(userPk: Long) : DataSource.Factory<Int,StoryViewersAU>

    /**
     * Offset counts rows, not pages: itemLimit 20 with offset 40 returns rows 41 to 60 by
     * descending viewer_rank.
     */
    @Query("SELECT * FROM story_viewers_au WHERE viewer_user_pk = :userPk ORDER BY viewer_rank DESC LIMIT :itemLimit OFFSET :offset")
    suspend fun allListPagingManual(
        userPk: Long,
        itemLimit: Int,
        offset: Long,
        orderBy: String = "ALL",
    ): List<StoryViewersAU>
}

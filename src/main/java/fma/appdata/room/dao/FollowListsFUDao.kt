/*
 * Room access for FollowListsFU rows, grouped by pk. Inserts replace clashing rows, and rows not
 * updated within a cutoff are pruned. Rows are read as an observed latest timestamp, a paging
 * factory, manual limit/offset pages in id order, or a single pk and userPk match.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.appdata.room.tables.falconusers.FollowListsFU
import java.util.concurrent.TimeUnit

@Dao
interface FollowListsFUDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(followLists: Array<FollowListsFU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(followLists: List<FollowListsFU>)

    /**
     * With no argument, the cutoff is five days before the call, so these rows expire much sooner
     * than the 200-day default used for FollowListsAU.
     */
    @Query("DELETE FROM FollowListsFU WHERE lastUpdateTime < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))

    @Delete
    suspend fun deleteUsers(users: Array<FollowListsFU>)

    @Delete
    suspend fun deleteUsers(users: List<FollowListsFU>)

    /**
     * Emits the newest lastUpdateTime for pk, and Room emits again after each change to the table.
     */
    @Query("SELECT MAX(lastUpdateTime) FROM FollowListsFU where pk = :pk")
    fun latestUpdateTime(pk: Long): LiveData<Long>

    /**
     * The paging library pulls pk's rows through this factory in ascending id order.
     */
    @Query("SELECT * FROM FollowListsFU where pk = :pk ORDER BY id ASC")
    fun allListPaging(pk: Long): DataSource.Factory<Int, FollowListsFU>

    /**
     * time is the row offset, so with limit 10 and time 0, the first ten rows for pk come back.
     */
    @Query("SELECT * FROM FollowListsFU where pk = :pk ORDER BY id ASC LIMIT :limit OFFSET :time")
    suspend fun allListPagingManual(pk: Long, limit: Int, time: Long): List<FollowListsFU>

    /**
     * Returns null when pk has no row for userPk.
     */
    @Query("SELECT * FROM FollowListsFU where pk = :pk AND fUserPk = :userPk LIMIT 1")
    suspend fun getUser(pk: Long, userPk: Long): FollowListsFU?
}

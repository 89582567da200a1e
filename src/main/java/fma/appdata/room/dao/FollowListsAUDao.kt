/*
 * Room access for FollowListsAU rows, grouped by pk. Writes replace clashing rows, and pruning
 * drops rows older than a cutoff. Reads come as observed LiveData, a paging factory, or manual
 * limit/offset pages, each ordered by ascending id.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.appdata.room.tables.appuser.FollowListsAU
import java.util.concurrent.TimeUnit

@Dao
interface FollowListsAUDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(followLists: Array<FollowListsAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFollowList(followLists: List<FollowListsAU>)

    /**
     * With no argument, the cutoff is 200 days before the moment of the call.
     */
    @Query("DELETE FROM FollowListsAU WHERE lastUpdateTime < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(200))

    @Delete
    suspend fun deleteUsers(users: Array<FollowListsAU>)

    @Delete
    suspend fun deleteUsers(users: List<FollowListsAU>)

    /**
     * Emits the newest lastUpdateTime among rows for pk, and emits again whenever the table
     * changes.
     */
    @Query("SELECT MAX(lastUpdateTime) FROM FollowListsAU where pk = :pk")
    fun latestUpdateTime(pk: Long): LiveData<Long>

    /**
     * The factory lets the paging library load pk's rows in id order and start a new source after
     * the table changes.
     */
    @Query("SELECT * FROM FollowListsAU where pk = :pk ORDER BY id ASC")
    fun allListPaging(pk: Long): DataSource.Factory<Int, FollowListsAU>

    /**
     * time is the number of rows skipped, so with limit 20 and time 40, rows 41 to 60 for pk come
     * back in id order.
     */
    @Query("SELECT * FROM FollowListsAU where pk = :pk ORDER BY id ASC LIMIT :limit OFFSET :time")
    suspend fun allListPagingManual(pk: Long, limit: Int, time: Long): List<FollowListsAU>

    /**
     * Returns null when pk holds no row for userPk.
     */
    @Query("SELECT * FROM FollowListsAU where pk = :pk AND fUserPk = :userPk LIMIT 1")
    suspend fun getUser(pk: Long, userPk: Long): FollowListsAU?
}

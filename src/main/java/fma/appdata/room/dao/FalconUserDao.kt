/*
 * Room access for FalconUsers. It writes batches that replace clashing rows, prunes rows by
 * lastUpdateTime, and reads users by id either once through suspend calls or continuously through
 * LiveData.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.appdata.room.tables.falconusers.FalconUsers
import java.util.concurrent.TimeUnit

@Dao
interface FalconUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Array<FalconUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<FalconUsers>)

    /**
     * The default cutoff is computed at each call, so calling this with no argument removes rows
     * not updated in the five days before the call.
     */
    @Query("DELETE FROM FalconUsers WHERE lastUpdateTime < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))

    /**
     * Room re-runs this query and emits a fresh list whenever FalconUsers changes, with the
     * highest id first.
     */
    @Query("SELECT * FROM FalconUsers ORDER BY id DESC")
    fun getAppUsers(): LiveData<List<FalconUsers>>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM FalconUsers WHERE id = :pk LIMIT 1")
    suspend fun getAppUserWithPk(pk: Long): FalconUsers?

    @Query("SELECT * FROM FalconUsers WHERE id = :pk LIMIT 1")
    fun getAppUserWithPkLive(pk: Long): LiveData<FalconUsers>

    @Delete
    suspend fun deleteUsers(users: Array<FalconUsers>)
}

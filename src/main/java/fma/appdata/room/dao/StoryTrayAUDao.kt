/*
 * Stores and reads story tray rows per user pk. Trays not yet past tray_expiring_at come back with
 * their story data and user, highest tray_rankSQL first, either as LiveData or from a suspend
 * call. Ranks are rewritten in bulk and inserts replace rows on key conflict. Cleanup deletes
 * trays by an expiry cutoff, or when no story_au row shares their tray_pkSQL.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import java.util.concurrent.TimeUnit

@Dao
interface StoryTrayAUDao {
    // Compares against the current time in seconds
    @Transaction
    @Query("SELECT * FROM story_tray_au WHERE tray_userPkSQL = :userPk AND tray_expiring_at > CAST(strftime('%s','now') AS INTEGER) ORDER BY tray_rankSQL DESC")
    fun getNonExpiredStoriesLive(
        userPk: Long
    ): LiveData<List<AUStoryTrayWithStoryDataAndUser>>

    /**
     * With the default timestamp of 0, every tray of the user whose tray_expiring_at is above zero
     * is returned, so callers pass a cutoff to drop expired ones.
     */
    @Transaction
    @Query("SELECT * FROM story_tray_au WHERE tray_userPkSQL = :userPk AND tray_expiring_at > :timestamp ORDER BY tray_rankSQL DESC")
    suspend fun getNonExpiredStoriesList(
        userPk: Long,
        timestamp: Long = 0
    ): List<AUStoryTrayWithStoryDataAndUser>

    /**
     * Only rows with a positive rank are written, so rows already at 0 are left untouched.
     */
    @Query("UPDATE story_tray_au SET tray_rankSQL = 0 WHERE tray_userPkSQL = :userPk AND tray_rankSQL > 0")
    suspend fun resetOldStoryRanks(
        userPk: Long
    )

    /**
     * The default cutoff is epoch seconds: 1,000,000,500 ms / 1000 = 1,000,000.
     */
    @Query("UPDATE story_tray_au SET tray_rankSQL = :newRank WHERE tray_userPkSQL = :userPk AND tray_expiring_at > :timestamp")
    suspend fun updateNonExpiredStoriesRank(
        userPk: Long,
        newRank: Long = 0,
        timestamp: Long = System.currentTimeMillis() / 1000
    )

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryTrayList(items: Array<StoryTrayAU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryTrayList(items: List<StoryTrayAU>)

    @Delete
    suspend fun deleteStoryTrays(items: Array<StoryTrayAU>)

    @Query("DELETE FROM story_tray_au WHERE tray_expiring_at < :timestamp")
    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))

    @Query("DELETE FROM story_tray_au WHERE tray_userPkSQL = :userPk AND tray_pkSQL NOT IN (SELECT DISTINCT tray_pkSQL FROM story_au)")
    suspend fun deleteMissingData(userPk: Long)

    @Query("DELETE FROM story_tray_au WHERE tray_expiring_at < :timestamp")
    suspend fun deleteOldMediaData(timestamp: Long = System.currentTimeMillis() / 1000)
}

/*
 * Room inserts and deletes for BaseFalconFUserData rows, plus age-based cleanup. Inserts replace
 * existing rows.
 */
package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import java.util.concurrent.TimeUnit

@Dao
interface BaseFalconFUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<BaseFalconFUserData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Array<BaseFalconFUserData>)

    @Delete
    suspend fun deleteUsers(users: Array<BaseFalconFUserData>)

    /**
     * The default cutoff is five days before each call; rows with an older creationTime are
     * removed.
     */
    @Query("Delete from BaseFalconFUserData where creationTime<:before")
    suspend fun deleteOldData(before: Long=System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5))
}

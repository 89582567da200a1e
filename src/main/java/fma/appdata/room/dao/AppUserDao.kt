/*
 * Room access to the AppUsers table. The whole table is offered as LiveData for observers and as a
 * suspend list for one-off reads. A single user can be looked up by pk.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.appdata.room.tables.appuser.AppUsers

@Dao
interface AppUserDao {
    @Query("""Select * from AppUsers""")
    fun getAppUsers(): LiveData<List<AppUsers>>

    @Query("""Select * from AppUsers""")
    suspend fun getAppUsersData(): List<AppUsers>

    /**
     * Returns null when no row has this pk.
     */
    @Query("""Select * from AppUsers where pk=:pk""")
    suspend fun getAppUserWithPk(pk: Long): AppUsers?

    @Query("""Select * from AppUsers where pk=:pk""")
    fun getAppUserWithPkLive(pk: Long): LiveData<AppUsers>

    /**
     * REPLACE overwrites any stored row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(data: List<AppUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(data: Array<AppUsers>)

    @Delete
    suspend fun deleteUsers(users: Array<AppUsers>)
}

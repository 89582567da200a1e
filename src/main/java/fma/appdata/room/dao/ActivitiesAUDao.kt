/*
 * Room reads and writes of ActivitiesAU rows, each scoped by owner and ActivityTypes value. The
 * paged feed and the live count serve observers. The suspend queries compare creationTime against
 * a cutoff passed by the caller to find activity not yet handled.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.appuser.ActivitiesAU
import java.util.concurrent.TimeUnit

@Dao
interface ActivitiesAUDao {
    @Query("""Select pk,fUserPk,type,creationTime,username,profileUrl,postId,postPageCode,postUrl,storyId,storyUrl,randomId from ActivitiesAU 
        where ownerAppUserPk=:ownerPk and type in (:types) order by creationTime desc""")
    fun getActivityList(ownerPk: Long, types: List<ActivityTypes>): DataSource.Factory<Int, ActivityData>

    /**
     * The cutoff is the logTime of the log that row logId references; if either lookup finds
     * nothing, ifnull makes it 0 and every activity counts. Older rows turn into null through the
     * case, and count(distinct) drops nulls, so a user with several new activities counts once.
     */
    @Query("""Select count(distinct fUserPk) from(select case when creationTime>ifnull((Select logTime from Logs where logId=(Select reference from Logs where logId=:logId)),0)
then fUserPk else null end as fUserPk from ActivitiesAU where
ownerAppUserPk=:ownerPk and type=:type and fUserPk is not null)""")
    fun getNewActivityCount(ownerPk: Long, type: ActivityTypes, logId: String): LiveData<Int>

    /**
     * The account's activities of one type since the cutoff, newest first, without its own pk.
     */
    @Query("""
        SELECT 
        AC.activityType as type, AC.creationTime as creationTime, AC.randomId as randomId, AC.pk as pk, AC.fUserPk as fUserPk, BF.base_username as fUsername, BF.base_profile_pic_url as fProfileUrl, 
        "" as postId, "" as postPageCode, "" as postUrl, "" as storyId, "" as storyUrl
        FROM ActivitiesAU AC
        INNER JOIN BaseFalconUserData BF ON AC.fUserPk = BF.base_pk
        WHERE AC.pk = :ownerPk AND AC.activityType = :type AND NOT AC.fUserPk = :ownerPk AND AC.creationTime > :since
        ORDER BY AC.creationTime desc
    """)
    suspend fun getNewActivityListForNotification(ownerPk: Long, type: ActivityTypes, since: Long): List<ActivityData>

    /**
     * Counts matching rows; any result above 0 means this user's activity of that type is already
     * stored after since.
     */
    @Query("""Select count(fUserPk) from ActivitiesAU where ownerAppUserPk=:ownerPk and fUserPk=:fUserPk and type=:type and creationTime>:since""")
    suspend fun checkActivity(ownerPk: Long, fUserPk: Long, type: ActivityTypes, since: Long):Int

    /**
     * IGNORE skips incoming rows that clash on a key and keeps the stored ones.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertActivityList(activities: List<ActivitiesAU>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertActivityList(activities: Array<ActivitiesAU>)

    @Delete
    suspend fun deleteActivities(activities: Array<ActivitiesAU>)

    /**
     * The default cutoff is computed again on every call.
     */
    @Query("Delete from ActivitiesAU where creationTime<:before")
    suspend fun deleteOldData(before: Long=System.currentTimeMillis() - TimeUnit.DAYS.toMillis(150)) //delete 150 days before data
}

/*
 * Gives Room access to tracker data for an app user: periodic statistics rows in stats_tu,
 * activity log rows in activity_log_tu and profile rows in tracker_users. Each table has
 * replace-on-conflict inserts and deletes, and the timed purges default to a day count before now
 * in milliseconds. Reads return the newest stats row, recent stats as LiveData, activity counts
 * and trackers with stats but no activity. They also return user rows by pk and a paged activity
 * feed joined with profile, follower and not-followback data.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.LogTypeRM
import fma.appdata.room.tables.trackers.ActivitiesTU
import fma.appdata.room.tables.trackers.StatisticsGeneralTU
import fma.appdata.room.tables.trackers.TrackerUsers
import java.util.concurrent.TimeUnit

@Dao
interface TrackersDao {
    /**
     * REPLACE deletes any row with the same primary key before inserting, so re-inserting a stats
     * snapshot overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStatisticsTU(items: Array<StatisticsGeneralTU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStatisticsTU(items: List<StatisticsGeneralTU>)

    @Delete
    suspend fun deleteStatisticsTU(items: Array<StatisticsGeneralTU>)

    @Delete
    suspend fun deleteStatisticsTU(items: List<StatisticsGeneralTU>)


    /**
     * LIMIT 1 after ORDER BY data_time DESC picks the tracker's single newest stats row, or null
     * when the tracker has none yet.
     */
    @Query("SELECT * FROM stats_tu WHERE tracker_user_pk = :trackerPk AND user_pk = :userPk ORDER BY data_time DESC LIMIT 1")
    suspend fun latestStats(userPk: Long, trackerPk: Long): StatisticsGeneralTU?

    @Query("SELECT * FROM stats_tu WHERE tracker_user_pk = :trackerPk AND user_pk = :userPk AND data_time > :time ORDER BY data_time DESC")
    fun statsData(userPk: Long, trackerPk: Long, time: Long =  System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60)) : LiveData<List<StatisticsGeneralTU>>

    /**
     * The default cutoff is 300 days back: 300 × 86,400,000 = 25,920,000,000 ms before now.
     */
    @Query("DELETE FROM stats_tu WHERE data_time < :timestamp")
    suspend fun deleteOldStatsData(
        timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(300),
    )

    /********** Activity Data **********/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerActivities(items: Array<ActivitiesTU>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerActivities(items: List<ActivitiesTU>)

    @Delete
    suspend fun deleteTrackerActivities(items: Array<ActivitiesTU>)

    @Delete
    suspend fun deleteTrackerActivities(items: List<ActivitiesTU>)

    /**
     * The default cutoff is 150 days back, 12,960,000,000 ms, the same window the activity feed
     * query filters on.
     */
    @Query("DELETE FROM activity_log_tu WHERE log_time < :timeLimit")
    suspend fun deleteOldActivitiesData(
        timeLimit: Long =  System.currentTimeMillis() - TimeUnit.DAYS.toMillis(150)
    )

    /**
     * Counts this tracker's activity rows newer than timeLimit; the LiveData emits again when
     * activity_log_tu changes.
     */
    @Query("SELECT count(*) FROM activity_log_tu WHERE tracker_user_pk = :trackerUserPk AND log_time > :timeLimit")
    fun getNewTrackActivityCount(
        userPk: Long,
        trackerUserPk: Long,
        timeLimit: Long
    ) : LiveData<Int>

    /**
     * The WHERE already fixes tracker_user_pk, so the GROUP BY yields at most one row, whose
     * counts is that tracker's total number of activity rows; the other columns come from one row
     * of that group.
     */
    @Transaction
    @Query("SELECT user_pk, tracker_user_pk, display_name, username, picture_url, is_verified, description, tracker_user_pk, count(*) AS counts FROM activity_log_tu WHERE tracker_user_pk = :trackerUserPk  GROUP BY tracker_user_pk ORDER BY counts DESC")
    fun trackerLiveListWithCount(
        trackerUserPk: Long,
        logType: LogTypeRM = LogTypeRM.ACTIVITY_LAST_SEEN,
        trackerUserPkText: String = trackerUserPk.toString()
    ): LiveData<List<ActivityCounts>>


    /**
     * Yields trackers that have stats for userPk and no rows at all in activity_log_tu, whichever
     * user those activity rows belong to.
     */
    @Query("SELECT DISTINCT tracker_user_pk FROM stats_tu WHERE tracker_user_pk NOT IN (SELECT DISTINCT tracker_user_pk FROM activity_log_tu) AND user_pk = :userPk")
    fun trackerLiveList(userPk: Long) : LiveData<List<Long>>

    /**
     * Runs the same query as trackerLiveList once instead of observing it.
     */
    @Query("SELECT DISTINCT tracker_user_pk FROM stats_tu WHERE tracker_user_pk NOT IN (SELECT DISTINCT tracker_user_pk FROM activity_log_tu) AND user_pk = :userPk")
    suspend fun trackerList(userPk: Long) : List<Long>


    // Tracker User Data
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerUsers(items: Array<TrackerUsers>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrackerUsers(items: List<TrackerUsers>)

    @Delete
    suspend fun deleteTrackerUsers(items: Array<TrackerUsers>)

    @Delete
    suspend fun deleteTrackerUsers(items: List<TrackerUsers>)

    /**
     * Matches by user_pk alone, so rows held for every falcon_access value are returned, mapped
     * into BaseFalconUserData.
     */
    @Query("SELECT * FROM tracker_users WHERE user_pk IN (:pks)")
    suspend fun trackerUserData(pks: List<Long>): List<BaseFalconUserData>

    /**
     * Uses the same filter as trackerUserData(pks) but yields full TrackerUsers rows.
     */
    @Query("SELECT * FROM tracker_users WHERE user_pk IN (:pks)")
    suspend fun trackerListForPks(pks: List<Long>): List<TrackerUsers>

    /**
     * Returns only the row whose falcon_access equals userPk, so the same pk can be held
     * separately per userPk. Null when no row matches.
     */
    @Query("SELECT * FROM tracker_users WHERE user_pk = :pk AND falcon_access = :userPk")
    suspend fun trackerUserData(pk : Long, userPk: Long): TrackerUsers?


    // Recent Activities Data
    @Query(
        """
        WITH table1 AS (SELECT * FROM activity_log_tu WHERE log_time > (CAST(strftime('%s','now') AS INTEGER) * 1000 - 150 * 86400000) AND log_type IN (:logType) AND tracker_user_pk = :trackerUserPk)
        SELECT * FROM table1
        LEFT JOIN (SELECT user_pk, display_name, profile_pic_url, full_name, username, tracking_status, is_verified, badge_type, show_positive_badge FROM tracker_users) AS table2
                ON table1.user_pk = table2.user_pk
        LEFT JOIN (SELECT user_pk AS falcon_pk, falcon_access, follow_time FROM follower_data_users WHERE falcon_access = :userPk AND user_pk IN (SELECT user_pk FROM table1)) AS table3
                ON table1.user_pk = table3.falcon_pk
        LEFT JOIN (SELECT user_pk AS not_falcon_pk, falcon_access FROM not_followback_users WHERE falcon_access = :userPk AND user_pk IN (SELECT user_pk FROM table1)) AS table4
                ON table1.user_pk = table4.not_falcon_pk
        ORDER BY log_time DESC
        """
    )
    /**
     * The cut-off is computed inside SQL as the current epoch milliseconds minus 150 × 86,400,000 =
     * 12,960,000,000 ms. The LEFT JOINs keep every activity row, and columns from the joined tables are
     * NULL where no match exists for that user.
     */
    fun getActivityListTU(trackerUserPk: Long, userPk: Long, logType: List<ActivityTypes>): DataSource.Factory<Int,ActivityData>
}

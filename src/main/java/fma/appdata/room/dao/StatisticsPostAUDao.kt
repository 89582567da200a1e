/*
 * Stores StatisticsPostAU rows and reads them per user, optionally by type, or all at once;
 * statsData streams PostStatsData as LiveData.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import fma.appdata.room.tables.appuser.StatisticsPostAU
import java.util.concurrent.TimeUnit

interface StatisticsPostAUDao {

    suspend fun latestStats(userPk: Long, type: String): List<StatisticsPostAU>

    suspend fun latestStats(userPk: Long): List<StatisticsPostAU>

    /**
     * Default timestamp is the fixed span TimeUnit.DAYS.toMillis(1) = 86,400,000, not derived from
     * the current clock.
     */
    fun statsData(
        userPk: Long,
        timestamp: Long = TimeUnit.DAYS.toMillis(1L)
    ): LiveData<List<PostStatsData>>

    suspend fun insertData(comments: List<StatisticsPostAU>)

    suspend fun insertData(comments: Array<StatisticsPostAU>)

    suspend fun deletData(comments: List<StatisticsPostAU>)

    suspend fun deletData(comments: Array<StatisticsPostAU>)

    suspend fun getAll(): List<StatisticsPostAU>
}

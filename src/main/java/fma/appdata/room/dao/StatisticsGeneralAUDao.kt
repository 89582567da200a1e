/*
 * Reads and writes StatisticsGeneralAU rows per user: latestStats returns one nullable row, and
 * statsData streams a LiveData list from a cutoff.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import fma.appdata.room.tables.appuser.StatisticsGeneralAU
import java.util.concurrent.TimeUnit

interface StatisticsGeneralAUDao {

    suspend fun latestStats(userPk: Long): StatisticsGeneralAU?

    fun statsData(
        userPk: Long,
        timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(60L)
    ): LiveData<List<StatisticsGeneralAU>>

    /**
     * Default cutoff is now minus 300 days (25,920,000,000 ms), beyond statsData's 60-day default
     * (5,184,000,000 ms), so a default prune leaves that window intact.
     */
    suspend fun deleteOldStatsData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(300L))

    suspend fun insertData(comments: List<StatisticsGeneralAU>)

    suspend fun insertData(comments: Array<StatisticsGeneralAU>)

    suspend fun deleteData(comments: List<StatisticsGeneralAU>)

    suspend fun deleteData(comments: Array<StatisticsGeneralAU>)
}

/*
 * Row shape emitted in lists by StatisticsPostAUDao.statsData.
 */
package fma.appdata.room.dao

data class PostStatsData(val likeTotal: Int, val commentTotal: Int, val intervalTime: Long)

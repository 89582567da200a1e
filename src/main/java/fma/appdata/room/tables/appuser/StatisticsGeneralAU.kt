package fma.appdata.room.tables.appuser

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.GeneralUtil

/**
 * One sample of an account's totals, kept to draw its growth graphs.
 */
@Entity(tableName = "StatisticsGeneralAU")
open class StatisticsGeneralAU(
    val pk: Long,
    val likeTotal: Long,
    val commentTotal: Long,
    val followerCount: Long,
    val followingCount: Long,
    val mediaCount: Long,
    val oldestPostTakenAt: Long,
    val latestPostTakenAt: Long,
    @PrimaryKey
    val randomId: String = GeneralUtil.randomString(10),
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)

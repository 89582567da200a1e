/*
 * Holds one sample of a post's like and comment counts, tagged with the owner pk, the post id and
 * code, and the time the post was taken. Each instance gets a new random ten-character primary key
 * and the current time as both timestamps.
 */
package fma.appdata.room.tables.appuser

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.util.GeneralUtil
import retro.falconapi.models.output.FalconFeed.FalconItemOutput

/**
 * One sample of a post's like and comment counts.
 */
@Entity(tableName = "StatisticsPostAU")
class StatisticsPostAU(
    // owner pk
    val pk: Long,
    val postId: String,
    val postCode: String,
    val takenAt: Long,
    val likeCount: Long,
    val commentCount: Long,
    @PrimaryKey
    val randomId: String = GeneralUtil.randomString(10),
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    companion object {
        /**
         * Builds a sample from a feed item, converting the owner pk and both counts with toLong,
         * while randomId and the timestamps take their defaults.
         */
        @JvmStatic
        fun from(item: FalconItemOutput) = StatisticsPostAU(
            item.user.pk.toLong(),
            item.id,
            item.code,
            item.taken_at,
            item.like_count.toLong(),
            item.comment_count.toLong()
        )
    }
}

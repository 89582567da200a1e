/*
 * Groups post, like and comment totals with decimal averages and ratios, all defaulting to zero,
 * so a no-argument instance is valid.
 */
package fma.appdata.room.models

import java.math.BigDecimal

data class PopularityInfo(
    val posts: Long = 0,
    val totalLikes: Long = 0,
    val likesPerPost: BigDecimal = BigDecimal.ZERO,
    val totalComments: Long = 0,
    val commentsPerPost: BigDecimal = BigDecimal.ZERO,
    val postPerMonth: BigDecimal = BigDecimal.ZERO,
    val engagement: BigDecimal = BigDecimal.ZERO,
    val followerRatio: BigDecimal = BigDecimal.ZERO,
    val popularity: BigDecimal = BigDecimal.ZERO
)

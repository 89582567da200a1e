/*
 * Holds integer popularity scores with decimal per-post rates, and every field defaults to zero.
 */
package fma.appdata.room.models

import java.math.BigDecimal

/**
 * JvmOverloads lets Java callers leave off trailing arguments, which then default to zero.
 */
data class PopularityDataRM @JvmOverloads constructor(
    val popularity: Int = 0,
    val eng_follower_score: Int = 0,
    val like_per_score: Int = 0,
    val foll_vs_foll_score: Int = 0,
    val followers_score: Int = 0,
    val post_per_score: Int = 0,
    val likes_per: BigDecimal = BigDecimal.ZERO,
    val comments_per: BigDecimal = BigDecimal.ZERO,
    val posts_per: BigDecimal = BigDecimal.ZERO
)

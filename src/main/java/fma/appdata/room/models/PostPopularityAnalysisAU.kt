/*
 * Aggregate totals and taken-at bounds, where only postCount is non-nullable.
 */
package fma.appdata.room.models

data class PostPopularityAnalysisAU (
    val likeTotal: Long?,
    val commentTotal: Long?,
    val minTakenAt: Long?,
    val maxTakenAt: Long?,
    val postCount: Int
)

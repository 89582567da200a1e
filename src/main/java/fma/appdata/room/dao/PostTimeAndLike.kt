/*
 * Pairs a takenAt time with a likeCount, both Long.
 */
package fma.appdata.room.dao

data class PostTimeAndLike(val takenAt: Long, val likeCount: Long)

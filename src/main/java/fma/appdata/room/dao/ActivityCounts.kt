/*
 * Holds a pk together with a count.
 */
package fma.appdata.room.dao

data class ActivityCounts(
    val pk: Long,
    val count: Int
)

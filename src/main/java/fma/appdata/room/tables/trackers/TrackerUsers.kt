/*
 * Pairs a record key with a user key; only updateTime can change.
 */
package fma.appdata.room.tables.trackers

data class TrackerUsers(
    val pk: Long,
    val fUserPk: Long,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)

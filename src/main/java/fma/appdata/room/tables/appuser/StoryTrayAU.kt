package fma.appdata.room.tables.appuser

import androidx.room.Entity

/**
 * One story of the account's story tray: the story owner (fUserPk), its media and its place.
 */
@Entity(tableName = "StoryTrayAU", primaryKeys = ["pk", "mediaId"])
class StoryTrayAU(
    // user pk
    val pk: Long,
    val mediaId: String,
    val fUserPk: Long,
    val rank: Long,
    // 1 = seen on the network, 0 = not yet
    var seen: Long = 0,
    // 1 = watched in the app
    var seenLocal: Long = 0,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)

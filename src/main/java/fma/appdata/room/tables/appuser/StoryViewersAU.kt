package fma.appdata.room.tables.appuser

import androidx.room.Entity

/**
 * A viewer (fUserPk) of one of the account's stories, with its place in the viewer list.
 */
@Entity(tableName = "StoryViewersAU", primaryKeys = ["storyId", "pk", "fUserPk"])
class StoryViewersAU(
    val storyId: String,
    // user pk
    val pk: Long,
    val fUserPk: Long,
    val falconRank: Int,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
)

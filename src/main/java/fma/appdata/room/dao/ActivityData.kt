/*
 * Room fills this by column name from the activity queries; only the post and story fields may be
 * null.
 */
package fma.appdata.room.dao

import fma.app.enums.ActivityTypes

data class ActivityData(
    val type: ActivityTypes,
    val creationTime: Long,
    val randomId: String,
    val pk: Long,
    val fUserPk: Long,
    val fUsername: String,
    val fProfileUrl: String,
    val postId: String?,
    val postPageCode: String?,
    val postUrl: String?,
    val storyId: String?,
    val storyUrl: String?
)

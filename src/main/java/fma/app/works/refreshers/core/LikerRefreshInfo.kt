/*
 * Tracks a liker refresh one post at a time, with a fixed need and a post counter that starts at
 * zero.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import fma.appdata.room.tables.appuser.UserPostsAU
import java.util.UUID

@Keep
data class LikerRefreshInfo(

    private val pk_: Long,
    private val relatedPk_: Long,

    var currentPost: UserPostsAU,
    val currentNeed: Int,
    var postProgress: Int = 0,
    val refreshId: String = UUID.randomUUID().toString()

) : RefreshJob(pk_, relatedPk_)

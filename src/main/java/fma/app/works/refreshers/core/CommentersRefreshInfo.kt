/*
 * Tracks a commenters refresh one post at a time, with a fixed need, a post counter and a map from
 * string keys to Long pairs.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import fma.appdata.room.tables.appuser.UserPostsAU
import java.util.UUID

/**
 * Each new instance gets its own empty map, but copy() shares the same map.
 */
@Keep
data class CommentersRefreshInfo(

    private val pk_: Long,
    private val relatedPk_: Long,

    var currentPost: UserPostsAU,
    val currentNeed: Int,
    var postProgress: Int = 0,
    var commentsProgress: MutableMap<String, Pair<Long, Long?>> = mutableMapOf(),
    val refreshId: String = UUID.randomUUID().toString()

) : RefreshJob(pk_, relatedPk_)

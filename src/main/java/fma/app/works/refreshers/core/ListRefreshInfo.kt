/*
 * Tracks a follower and following list refresh, with fixed totals, running counts and a finished
 * flag for each side.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

/**
 * Both running counts must be supplied; only the flags and refreshId have defaults, and each
 * instance gets a random UUID.
 */
@Keep
data class ListRefreshInfo(

    private val pk_: Long,
    private val relatedPk_: Long,
    val totalFollowerCount: Long,
    val totalFollowingCount: Long,
    var followerCount: Long,
    var followingCount: Long,
    var finishedFollowers: Boolean = false,
    var finishedFollowings: Boolean = false,
    val refreshId: String = UUID.randomUUID().toString()

) : RefreshJob(pk_, relatedPk_)

/*
 * Progress record for a post-list refresh; pk_ and relatedPk_ go to RefreshJob, and refreshId
 * defaults to a new random UUID.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class PostListRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    var totalMedia : Long,
    val currentNeed: Int,
    var postProgress : Int = 0,
    val refreshId: String = UUID.randomUUID().toString()
) : RefreshJob(pk_, relatedPk_)

/*
 * Tracks an archived-story refresh, with a fixed total and a mutable progress count that starts at
 * zero.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class ArchivedStoryRefreshInfo(

    private val pk_: Long,
    private val relatedPk_: Long,
    var total: Int,
    var progress: Int = 0,
    val refreshId: String = UUID.randomUUID().toString()

) : RefreshJob(pk_, relatedPk_)

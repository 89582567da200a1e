/*
 * Progress record for a story-viewer refresh; progress and currentViewer start at zero, and
 * refreshId defaults to a new random UUID.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep
import java.util.UUID

@Keep
data class StoryViewerRefreshInfo(
    private val pk_: Long,
    private val relatedPk_: Long,
    var total : Int,
    var currentTotalViewer : Int,
    var progress : Int = 0,
    var currentViewer : Int = 0,
    val refreshId: String = UUID.randomUUID().toString()
) : RefreshJob(pk_, relatedPk_)

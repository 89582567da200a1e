/*
 * Adds a suspend extension on BaseRefresherCore, for any of its type arguments, that runs the
 * tag-data step for one tag.
 */
package fma.app.works.refreshers.core

import retro.falconapi.models.output.BaseFalconOutput

/**
 * Forwards the tag to processTagData unchanged.
 */
internal suspend fun <REFR : RefreshJob, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.processExtraLambda(tag: String) {
    processTagData(tag)
}

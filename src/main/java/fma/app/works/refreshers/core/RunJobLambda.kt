package fma.app.works.refreshers.core

import retro.falconapi.models.output.BaseFalconOutput

/**
 * Starts paging for the given tag via doPaging.
 */
internal suspend fun <REFR : RefreshJob, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.runJobLambda(it: String) {
    doPaging(it)
}

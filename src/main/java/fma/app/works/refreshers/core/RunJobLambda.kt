package fma.app.works.refreshers.core

/**
 * Starts paging for the given tag via callDoPaging.
 */
internal suspend fun <REFR: Any, MEMLIST: Any, PAGINGOUTPUT, DB: Any> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.runJobLambda(it: String) {
    callDoPaging(it)
}

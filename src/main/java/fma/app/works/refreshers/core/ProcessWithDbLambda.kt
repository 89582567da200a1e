package fma.app.works.refreshers.core

/**
 * Forwards the tag to callProcessWithDb unchanged.
 */
internal suspend fun <REFR: Any, MEMLIST: Any, PAGINGOUTPUT, DB: Any> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.processWithDbLambda(tag: String) {
    callProcessWithDb(tag)
}

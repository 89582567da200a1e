package fma.app.works.refreshers.core

/**
 * Forwards the tag to loadTagData unchanged.
 */
internal suspend fun <REFR: Any, MEMLIST: Any, PAGINGOUTPUT, DB: Any> BaseRefresherCore<REFR, MEMLIST, PAGINGOUTPUT, DB>.processExtraLambda(tag: String) {
    loadTagData(tag)
}

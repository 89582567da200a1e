/*
 * Stamps the post refresh time for the id, storing a null start pk as 0. It then runs
 * PostListRefresherCore with the id, start pk, force flag and page size.
 */
package fma.app.works.refreshers.core

import fma.app.works.refreshers.util.RefreshPrefs

object PostListRefresher {
    suspend fun refreshPostList(id: Long,
                                userStartPk: Long?,
                                forceAll: Boolean,
                                pageSize: Int
    ) {
        val prefs = RefreshPrefs.get()
        prefs.setLastRefreshTimeForId(
            RefreshPrefs.RefresherEnum.POST,
            id,
            extra = userStartPk?:0L
        )
        PostListRefresherCore(id, userStartPk, forceAll, pageSize).run()
    }

}

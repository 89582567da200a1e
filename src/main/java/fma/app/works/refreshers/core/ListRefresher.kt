/*
 * Stamps the list refresh time for uid, storing a null start pk as 0, then runs ListRefresherCore
 * with the same arguments.
 */
package fma.app.works.refreshers.core

import fma.app.works.refreshers.util.RefreshPrefs

object ListRefresher {
    suspend fun refreshUserList(uid: Long,
        userStartPk: Long?,
        forceAll: Boolean)
    {
        val prefs = RefreshPrefs.get()
        prefs.setLastRefreshTimeForId(
            RefreshPrefs.RefresherEnum.LIST,
            uid,
            extra = userStartPk?:0L
        )
        ListRefresherCore(uid, userStartPk, forceAll).run()
    }
}

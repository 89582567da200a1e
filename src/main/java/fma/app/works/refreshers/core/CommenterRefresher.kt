/*
 * Starts a commenter refresh: it stamps the refresh time, loads the target user's stored posts as
 * paging helpers and, if there are any, runs CommenterRefresherCore over them.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.works.refreshers.util.RefreshPrefs

object CommenterRefresher {
    suspend fun refreshCommentersList(appUserPk: Long, userPk: Long?, isForProfile: Boolean, maxErrors: Int) {

        // A null userPk is recorded under id 0. The time is stamped before the post list is
        // checked, so it is set even when nothing runs.
        RefreshPrefs.get().setLastRefreshTimeForId(RefreshPrefs.RefresherEnum.COMMENTER, appUserPk, userPk ?: 0L)

        val wallPagingHelperList =
            if (userPk == null || userPk == 0L || userPk == appUserPk) {
                App.getInstance().mDb.userPostsAUDao().allListPagingManual(appUserPk, maxErrors, 0L)
            } else {
                App.getInstance().mDb.userPostsFUDao().allListPagingManual(userPk, maxErrors, 0L)
            }

        if (wallPagingHelperList.isNotEmpty())
            CommenterRefresherCore(appUserPk, userPk, isForProfile, wallPagingHelperList).run()

    }
}

/*
 * Records the liker refresh time for the parent, then reads the first page of posts from one of
 * two tables and passes them to LikerRefresherCore. Nothing runs when that page is empty.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.works.refreshers.util.RefreshPrefs

object LikerRefresher {
    suspend fun refreshLikerList(parentPk: Long
                                 , userStartPk: Long?
                                 , forceAll: Boolean
                                 , pageSize: Int
    ) {
        val prefs = RefreshPrefs.get()
        // The start pk is kept as the extra value, with null stored as 0.
        prefs.setLastRefreshTimeForId(
            fma.app.works.refreshers.util.RefreshPrefs.RefresherEnum.LIKER,
            parentPk,
            extra = userStartPk?:0L
        )

        // A null or zero start pk, or one equal to the parent, reads the parent's own posts from
        // the AU table. Any other value reads that user's posts from the FU table.
        if (userStartPk == null || userStartPk == 0L || userStartPk == parentPk){
            // query normal profile
            val daoPostAU = App.getInstance().mDb.userPostsAUDao()
            // Offset 0, so only the first pageSize rows are used.
            val postAUsList = daoPostAU.allListPagingManual(parentPk, pageSize, 0)
            if (!postAUsList.isEmpty())
                LikerRefresherCore(parentPk, userStartPk,forceAll, postAUsList).run()
        }else{
            // query falcons Falcosn profile
            val daoPostFU = App.getInstance().mDb.userPostsFUDao()
            val postFUsList = daoPostFU.allListPagingManual(userStartPk, pageSize, 0)

            if (!postFUsList.isEmpty())
                LikerRefresherCore(parentPk, userStartPk,forceAll, postFUsList).run()
        }

    }

}

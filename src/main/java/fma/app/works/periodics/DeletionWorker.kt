/*
 * Prunes stored data by calling the deletion method of each DAO in turn on the database held by
 * App. The rows removed are whatever each DAO method selects. The calls run in the order written,
 * with no error handling here, so an exception from one call stops every call after it.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import app.falcon.App
import fma.app.works.refreshers.worker.BaseWorker

class DeletionWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {
    override suspend fun doWorkCore(): Result {
        // App-user tables are pruned first, then the falcon user tables, and tracker data last.
        App.getInstance().mDb.activitiesAUDao().deleteOldData()
        App.getInstance().mDb.storyTrayAUDao().deleteOldData()
        App.getInstance().mDb.storyTrayAUDao().deleteOldMediaData()
        App.getInstance().mDb.followListsAUDao().deleteOldData()
        App.getInstance().mDb.statisticsGeneralAUDao().deleteOldStatsData()
        App.getInstance().mDb.falconUserDao().deleteOldData()
        App.getInstance().mDb.baseFalconFUserDao().deleteOldData()
        App.getInstance().mDb.followListsFUDao().deleteOldData()
        App.getInstance().mDb.postCommentersFUDao().deleteOldData()
        App.getInstance().mDb.postLikersFUDao().deleteOldData()
        App.getInstance().mDb.userPostsFUDao().deleteOldData()
        App.getInstance().mDb.trackersDao().deleteOldActivitiesData()
        App.getInstance().mDb.trackersDao().deleteOldStatsData()

        // This is returned only after every deletion call has completed.
        return Result.success()
    }

    companion object {

    }
}

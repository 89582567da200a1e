package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import app.falcon.App
import fma.app.works.refreshers.worker.BaseWorker

/**
 * Queued by DailyWorker under the unique name DELETIONname.
 */
class DeletionWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {
    override suspend fun doWorkCore(): Result {
        // The purges run in this order; nothing here catches an exception, so a failing DAO call
        // stops the later ones.
        App.instance.getmDb().activitiesAUDao().deleteOldData()
        App.instance.getmDb().storyTrayAUDao().deleteOldData()
        App.instance.getmDb().storyTrayAUDao().deleteOldMediaData()
        App.instance.getmDb().followListsAUDao().deleteOldData()
        App.instance.getmDb().statisticsGeneralAUDao().deleteOldStatsData()
        App.instance.getmDb().falconUserDao().deleteOldData()
        App.instance.getmDb().baseFalconFUserDao().deleteOldData()
        App.instance.getmDb().followListsFUDao().deleteOldData()
        App.instance.getmDb().postCommentersFUDao().deleteOldData()
        App.instance.getmDb().postLikersFUDao().deleteOldData()
        App.instance.getmDb().userPostsFUDao().deleteOldData()
        App.instance.getmDb().trackersDao().deleteOldActivitiesData()
        App.instance.getmDb().trackersDao().deleteOldStatsData()

        return Result.success()
    }

    companion object {

    }
}

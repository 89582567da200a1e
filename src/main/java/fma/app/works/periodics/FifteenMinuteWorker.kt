/*
 * Every run checks the promotion settings in remote config and prepares the promotion notification
 * only if one of its two minute values is positive.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.works.launcher.WorkerUtil
import fma.app.works.refreshers.worker.BaseWorker
import app.util.RemoteConfigParam

class FifteenMinuteWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    override suspend fun doWorkCore(): Result {
        // A zero or negative value in both fields turns the notification off.
        if (RemoteConfigParam.FirstOpenPromotionParamsParam.value.yearlyPromoteNotificationMinutes > 0 || RemoteConfigParam.FirstOpenPromotionParamsParam.value.yearlyPromoteNotificationEndMinutes > 0) {
            WorkerUtil.preparePromotionNotification()
        }
        return Result.success()
    }
}

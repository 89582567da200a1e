/*
 * Wraps each refresh worker's doWorkCore with optional start and end log entries, which share a
 * random ten-character id. Logging happens only when both isLoggable and a remote config switch
 * allow it. Any throwable from doWorkCore is caught and only its message is kept for the end log,
 * and doWork returns success whatever doWorkCore returned. createForegroundInfo builds the ongoing
 * notification that subclasses pass to setForeground, and the companion holds the input-data keys
 * the workers share.
 */
package fma.app.works.refreshers.worker

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.activities.homepagev2.HomePageV2Activity
import app.firestore.documents.LogType
import app.util.AppRemoteConfig
import app.util.GeneralUtil
import app.util.LogWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class BaseWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    // errors from doWorkCore are only logged; the work always succeeds
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {

        // The same id goes into data1 of both the start and end entries, so the two entries can be
        // matched.
        val logPk = GeneralUtil.randomString(10);
        val startTime = System.currentTimeMillis()
        if (isLoggable() && AppRemoteConfig.isRefreshWorkerLoggerEnabled()) {
            val logData = mapOf("workerData" to GeneralUtil.gson.toJson(inputData.getKeyValueMap()))

            LogWriter.saveLog(LogType.REFRESH_WORK_START, 0L, payload = logData, message = this@BaseWorker::class.java.simpleName,
                data1 = logPk)
        }
        var errorMessage = ""
        try {
            doWorkCore()
        } catch (e: Throwable) {
            // A throwable with no message is logged with an empty error string, and the Result
            // returned by doWorkCore is dropped either way.
            errorMessage = e.message ?: ""
        }

        val endTime = System.currentTimeMillis()
        val totalTIme = endTime - startTime
        if (isLoggable() && AppRemoteConfig.isRefreshWorkerLoggerEnabled()) {
            // Duration is stored in whole minutes by integer division; for example, 150000 ms
            // becomes 150 seconds and then 2 minutes.
            val logData = mapOf("totalTime" to (totalTIme / 1000 / 60).toInt())

            LogWriter.saveLog(LogType.REFRESH_WORK_END, 0L, payload = logData, message = this@BaseWorker::class.java.simpleName,
                data1 = logPk, data2 = errorMessage)
        }
        return@withContext Result.success()
    }
    abstract suspend fun doWorkCore(): Result


    /**
     * Subclasses override this to return false, which skips both log entries whatever the remote
     * config says.
     */
    open fun isLoggable () : Boolean {return true}
    protected fun createForegroundInfo(
        description: Int,
        foregroundId: Int = FOREGROUND_ID,
        title: Int = R.string.data_processing_header,
        channelId: Int = R.string.not_channel_general_id,
        showStop: Boolean = true
    ): ForegroundInfo {
        val channelId = applicationContext.getString(channelId)

        val title = applicationContext.getString(title)
        val description = applicationContext.getString(description)
        // This PendingIntent can be used to cancel the worker
        val stopText = applicationContext.getString(R.string.stop)
        // Tapping the stop action cancels this worker through WorkManager, using the worker's own
        // work id.
        val cancelIntent = WorkManager.getInstance(applicationContext).createCancelPendingIntent(id)
        val intent = Intent(applicationContext, HomePageV2Activity::class.java)
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0)
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(description)
            .setContentIntent(pendingIntent)
            .setColor(ContextCompat.getColor(applicationContext, R.color.color_secondary))
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true).apply {
                // With showStop false the notification has no cancel action, so tapping it to open
                // the home page is the only action left.
                if (showStop) addAction(android.R.drawable.ic_delete, stopText, cancelIntent)
            }.build()
        return if (Build.VERSION.SDK_INT >= 29)
            ForegroundInfo(foregroundId, notification)
        else ForegroundInfo(foregroundId, notification)
    }

    companion object {
        const val KEY_FORUI = "KEY_FORUI"
        const val KEY_ONLY_NEW = "KEY_ONLY_NEW"
        /**
         * Default notification id that createForegroundInfo uses when the caller gives no
         * foregroundId.
         */
        const val FOREGROUND_ID = 1339
        const val KEY_PK_LIST = "KEY_PK_LIST"
        const val KEY_FOREGROUND = "KEY_FOREGROUND"
        const val KEY_FPK_LIST = "KEY_FPK_LIST"
        const val KEY_POST_COUNT = "KEY_POST_COUNT"
        const val KEY_UI = "KEY_UI"
    }

}

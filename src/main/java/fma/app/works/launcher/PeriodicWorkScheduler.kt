/*
 * Schedules three unique periodic WorkManager jobs (fifteen-minute, hourly and daily), each
 * aligned to a clock boundary, and enqueues one-off runs of the same workers from a JSON payload.
 * reschedulePeriodicWork is the entry point for periodic work. A remote config flag decides
 * whether to enqueue each kind whose tag WorkerUtil reports finished, or to cancel every periodic
 * request through their shared tag. Each schedule method computes an initial delay from now to its
 * next aligned time and enqueues under a fixed unique name with KEEP. enqueueRemoteWork parses the
 * payload, picks a worker by type and replaces any pending one-off run of that type.
 */
package fma.app.works.launcher

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import app.falcon.App
import app.util.AppRemoteConfig
import app.util.GeneralUtil
import fma.app.works.periodics.DailyWorker
import fma.app.works.periodics.FifteenMinuteWorker
import fma.app.works.periodics.HourlyWorker

import java.util.Calendar
import java.util.concurrent.TimeUnit

object PeriodicWorkScheduler {

    private fun scheduleDailyWork() {
        val currentDate = Calendar.getInstance()

        val dueDate = Calendar.getInstance()
        // First run at 06:00:02
        dueDate.set(Calendar.HOUR_OF_DAY, 6)
        dueDate.set(Calendar.MINUTE, 0)
        dueDate.set(Calendar.SECOND, 2)
        dueDate.set(Calendar.MILLISECOND, 0)
        // Move forward by days until the time lies in the future
        while (dueDate.before(currentDate)) {
            dueDate.add(Calendar.DAY_OF_MONTH, 1)
        }

        // The job repeats daily with a 30-minute flex window, so each run may start anywhere in
        // the last half hour of its day-long interval.
        val dailyWork = PeriodicWorkRequestBuilder<DailyWorker>(1, TimeUnit.DAYS, 30, TimeUnit.MINUTES)
            .setInitialDelay(dueDate.timeInMillis - currentDate.timeInMillis, TimeUnit.MILLISECONDS)
            .addTag("TAG_DAILY")
            .addTag("TAG_PERIODIC")
            .build()

        // KEEP leaves an already enqueued job with this unique name untouched, so repeated calls
        // do not reset its timing.
        WorkManager.getInstance(App.getInstance())
            .enqueueUniquePeriodicWork("TAG_DAILYNAME", ExistingPeriodicWorkPolicy.KEEP, dailyWork)
    }

    private fun scheduleFifteenMinuteWork() {
        val currentDate = Calendar.getInstance()

        val currentMinute = currentDate.get(Calendar.MINUTE)
        /** First run is aligned to the next quarter hour, at second 2:
         * minute 15, 30, 45 or 0. */
        var firstMinuteIndex = 45
        // Example: at 10:37 the index stays 45, giving 10:45:02. At 10:50 it becomes 0, and the
        // loop below moves 10:00:02 to 11:00:02.
        if (currentMinute < 15) {
            firstMinuteIndex = 15
        } else if (currentMinute < 30) {
            firstMinuteIndex = 30
        } else if (currentMinute >= 45) {
            firstMinuteIndex = 0
        }

        val dueDate = Calendar.getInstance()
        dueDate.set(Calendar.MINUTE, firstMinuteIndex)
        dueDate.set(Calendar.SECOND, 2)
        dueDate.set(Calendar.MILLISECOND, 0)
        // Move forward by hours until the time lies in the future
        while (dueDate.before(currentDate)) {
            dueDate.add(Calendar.HOUR, 1)
        }

        // Fifteen minutes is WorkManager's minimum periodic interval, and the 12-minute flex lets
        // each run start anywhere in the last 12 minutes of its window.
        val fifteenWork = PeriodicWorkRequestBuilder<FifteenMinuteWorker>(15, TimeUnit.MINUTES, 12, TimeUnit.MINUTES)
            .setInitialDelay(dueDate.timeInMillis - currentDate.timeInMillis, TimeUnit.MILLISECONDS)
            .addTag("TAG_FIFTEEN")
            .addTag("TAG_PERIODIC")
            .build()

        WorkManager.getInstance(App.getInstance())
            .enqueueUniquePeriodicWork("TAG_FIFTEENNAME", ExistingPeriodicWorkPolicy.KEEP, fifteenWork)
    }

    private fun scheduleHourlyWork() {
        val currentDate = Calendar.getInstance()

        val dueDate = Calendar.getInstance()
        // First run at minute 0, second 2
        dueDate.set(Calendar.MINUTE, 0)
        dueDate.set(Calendar.SECOND, 2)
        dueDate.set(Calendar.MILLISECOND, 0)
        // Move forward by hours until the time lies in the future
        while (dueDate.before(currentDate)) {
            dueDate.add(Calendar.HOUR, 1)
        }

        val hourlyWork = PeriodicWorkRequestBuilder<HourlyWorker>(1, TimeUnit.HOURS, 15, TimeUnit.MINUTES)
            .setInitialDelay(dueDate.timeInMillis - currentDate.timeInMillis, TimeUnit.MILLISECONDS)
            .addTag("TAG_HOURLY")
            .addTag("TAG_PERIODIC")
            .build()

        WorkManager.getInstance(App.getInstance())
            .enqueueUniquePeriodicWork("TAG_HOURLYNAME", ExistingPeriodicWorkPolicy.KEEP, hourlyWork)
    }

    /* Public Method that will reschedule periodic work.*/

    fun reschedulePeriodicWork() {
        // Only kinds whose tag WorkerUtil reports finished are enqueued again, and the others keep
        // their current schedule.
        if (AppRemoteConfig.isPeriodicDailyWork()) {
            if (WorkerUtil.isWorkFinished("TAG_FIFTEEN")) {
                scheduleFifteenMinuteWork()
            }

            if (WorkerUtil.isWorkFinished("TAG_HOURLY")) {
                scheduleHourlyWork()
            }

            if (WorkerUtil.isWorkFinished("TAG_DAILY")) {
                scheduleDailyWork()
            }
        } else {
            /* Otherwise cancel all periodic work. */
            WorkManager.getInstance(App.getInstance()).cancelAllWorkByTag("TAG_PERIODIC")
        }
    }

    fun enqueueRemoteWork(remoteData: String) {
        try {
            val workData =
                GeneralUtil.gson.fromJson(remoteData, WorkerPeriodicNotificationContainer::class.java)
            val dataToEnqueue = workDataOf(
                "KEY_DATA_1" to workData.data1,
                "KEY_DATA_2" to workData.data2,
            )
            // Unknown types yield null and nothing is enqueued. These one-off requests lack
            // TAG_PERIODIC, so the cancel in reschedulePeriodicWork does not reach them.
            val oneTimeWorkRequest: OneTimeWorkRequest? = when (workData.type) {
                "hourly" -> OneTimeWorkRequestBuilder<HourlyWorker>().setInputData(dataToEnqueue)
                    .addTag("TAG_HOURLY").build()
                "fifteen" -> OneTimeWorkRequestBuilder<FifteenMinuteWorker>().setInputData(dataToEnqueue)
                    .addTag("TAG_FIFTEEN").build()
                "daily" -> OneTimeWorkRequestBuilder<DailyWorker>().setInputData(dataToEnqueue)
                    .addTag("TAG_DAILY").build()
                else -> null
            }
            if (oneTimeWorkRequest != null) {
                /* Replace any pending notification work of this type.*/
                WorkManager.getInstance(App.getInstance())
                    .enqueueUniqueWork(workData.type + "notification", ExistingWorkPolicy.REPLACE, oneTimeWorkRequest)
            }
        } catch (ignored: Throwable) {
        } // Any error is ignored
    }

}

/*
 * Runs the hourly batch. It reads optional post-count overrides from the input data. When followed
 * pks exist, it enqueues post-list, new archived story and story viewer refreshes. It then runs
 * notification setup and the optional first-day and viewer-count tasks that remote config enables.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.launcher.WorkerUtil
import fma.app.works.refreshers.worker.BaseWorker
import app.util.RemoteConfigParam

class HourlyWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    override suspend fun doWorkCore(): Result {
        val data1 = inputData.getString("KEY_DATA_1")
        val data2 = inputData.getString("KEY_DATA_2")

        // Both limits start at the remote config post count. limit2 later sets both the liker and
        // commenter counts.
        var limit1 = RemoteConfigParam.AppUserPostCountParam.value
        var limit2 = RemoteConfigParam.AppUserPostCountParam.value

        // "20" gives 20. A non-numeric value such as "abc" throws, and the exception is swallowed,
        // so the default stays. Null or blank input skips parsing.
        try {
            if (!data1.isNullOrBlank()) {
                limit1 = data1.toInt()
            }
        } catch (_: Throwable) {
        }

        try {
            if (!data2.isNullOrBlank()) {
                limit2 = data2.toInt()
            }
        } catch (_: Throwable) {
        }

        // With no followed pks, the three refreshes below are skipped, but the notification steps
        // after them still run.
        val followedPks = RefreshWorkerLauncher.resolvePkList(-1L)

        if (followedPks.isNotEmpty()) {
            RefreshWorkerLauncher.enqueuePostList(
                -1L,
                forUi = false,
                foreground = false,
                postCount = limit1,
                likerPostCount = limit2,
                commenterPostCount = limit2
            )

            RefreshWorkerLauncher.enqueueArchivedStory(-1L, forUi = false, foreground = false, onlyNew = true)
            RefreshWorkerLauncher.enqueueStoryViewerForPk(-1L, forUi = false, foreground = false)
        }

        // This runs every hour, whatever the state of the pk list.
        WorkerUtil.setupActivityNotification()

        if (RemoteConfigParam.FirstDayNotificationMinutesParam.value > 0) {
            WorkerUtil.prepareFirstDayNotification()
        }

        // Any positive value turns on the story viewer count correction.
        if (RemoteConfigParam.FixViewerCountsParam.value > 0) {
            WorkerUtil.fixStoryViewerCounts()
        }
        return Result.success()
    }
}

/*
 * Runs the daily batch of refreshes by enqueueing work through RefreshWorkerLauncher rather than
 * doing it here. If the followed pk list is non-empty, it enqueues an app-level follow-list
 * refresh, plus follow-list and post-list refreshes for each matching tracker. Flags in the input
 * data can skip any of these branches. It then may enqueue an archived-story refresh and the
 * unique DeletionWorker job.
 */
package fma.app.works.periodics

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.falcon.App
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.refreshers.worker.BaseWorker
import app.util.AppRemoteConfig
import app.util.RemoteConfigParam

class DailyWorker(context: Context, workerParams: WorkerParameters) : BaseWorker(context, workerParams) {

    override suspend fun doWorkCore(): Result {
        val data1 = inputData.getString("KEY_DATA_1")
        val data2 = inputData.getString("KEY_DATA_2")

        // This list gates both refresh branches below, and no refresh is enqueued when it is
        // empty.
        val followedPks = RefreshWorkerLauncher.resolvePkList(-1L)

        if (followedPks.isNotEmpty()) {
            // KEY_DATA_2 may carry flags that skip the app-user refresh or the tracker refresh
            if (data2 == null || !(data2.contains("no_refresh_app"))) {
                RefreshWorkerLauncher.enqueueFollowList(-1L, forUi = false, foreground = false)
            }

            // The check is a substring match, so a value such as "no_refresh_app,track_nn" skips
            // both branches.
            if (data2 == null || !(data2.contains("track_nn"))) {
                // Trackers are loaded in one query for all followed pks, and each tracker queues
                // two requests.
                App.getInstance().mDb.trackersDao().trackerListForPks(followedPks.toList()).forEach { tracker ->
                    RefreshWorkerLauncher.enqueueFollowList(tracker.pk, forUi = false, foreground = false, fPk = tracker.fUserPk)
                    RefreshWorkerLauncher.enqueuePostList(
                        tracker.pk,
                        forUi = false,
                        foreground = false,
                        postCount = RemoteConfigParam.TrackPostCountParam.value,
                        likerPostCount = 0,
                        commenterPostCount = 0,
                        fPk = tracker.fUserPk
                    )
                }
            }
        }

        // This needs an exact match and runs whether or not any pks are followed.
        if (data1 == "archive") {
            RefreshWorkerLauncher.enqueueArchivedStory(-1L, forUi = false, foreground = false, onlyNew = false)
        }

        if (AppRemoteConfig.isDeletionWorkEnabled()) {
            val worker2 = OneTimeWorkRequest.Builder(DeletionWorker::class.java)
                .addTag("DELETION")
                .build()
            // REPLACE cancels any pending request under the same unique name, so at most one
            // deletion job is queued.
            WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork("DELETIONname", ExistingWorkPolicy.REPLACE, worker2)
        }
        // Success only means the work was enqueued, not that the queued refreshes finished.
        return Result.success()
    }
}

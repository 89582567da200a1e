/*
 * Runs a background job that reads a Gson-encoded StoryViewerWorkerDataContainer from its input
 * data and starts one concurrent StoryViewerRefresher.refreshStoryViewers call per entry on the IO
 * dispatcher. It can also ask to run in the foreground, then waits for every call before returning
 * success.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import app.util.GeneralKTUtil
import fma.app.works.refreshers.core.StoryViewerRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class StoryViewerRefreshWorker(context: Context, params: WorkerParameters) :
    BaseWorker(context, params) {

    companion object {
        const val KEY_FOREGROUND = "KEY_FOREGROUND"
        const val KEY_DATA = "KEY_DATA"
        const val KEY_FORUI = "KEY_FORUI"
    }

    override suspend fun doWorkCore(): Result {
        return withContext(Dispatchers.IO) {
            val dataContainer = GeneralKTUtil.gson.fromJson(
                inputData.getString(KEY_DATA),
                StoryViewerWorkerDataContainer::class.java
            )
            val processForUI = inputData.getBoolean(KEY_FORUI, false)
            val isForeground = inputData.getBoolean(KEY_FOREGROUND, false)

            // Each entry gets its own async, so two pks give two refreshes running side by side; a
            // null storyIds is passed as an empty list.
            val deferredList = dataContainer.list.map {
                async {
                    StoryViewerRefresher.refreshStoryViewers(
                        it.pk,
                        processForUI,
                        it.storyIds ?: emptyList()
                    )
                }
            }
            if (isForeground)
                setForeground(createForegroundInfo(R.string.data_processing_explanation))
            // awaitAll throws if any refresh fails, so success is returned only when every refresh
            // completes.
            deferredList.awaitAll()
            Result.success()
        }
    }
}

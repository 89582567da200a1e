/*
 * Refreshes archived stories for every pk in the worker's input long array, starting one
 * concurrent ArchivedStoryRefresher call per pk on the IO dispatcher, with the same forUI and
 * onlyNew flags for each. When the foreground flag is set, the worker promotes itself to a
 * foreground notification after starting the jobs, then waits for all of them. Exceptions pass up
 * to BaseWorker.doWork.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.ArchivedStoryRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class ArchivedStoryRefreshWorker(context: Context, params: WorkerParameters) :
        BaseWorker(context, params) {

    override suspend fun doWorkCore(): Result {
        withContext(Dispatchers.IO) {

            // If the array is missing, the whole chain below is null, so no refresh runs and the
            // work still succeeds.
            val pList = inputData.getLongArray(KEY_PK_LIST)
            val forUI = inputData.getBoolean(KEY_FORUI, false)
            val foreground = inputData.getBoolean(KEY_FOREGROUND, false)
            val onlyNew = inputData.getBoolean(KEY_ONLY_NEW, false)

            // refresh every pk in parallel
            pList?.map {
                async {
                    ArchivedStoryRefresher.refreshArchivedStories(it, forUI, onlyNew)
                }
            }?.apply {

                if (foreground) setForeground(createForegroundInfo(R.string.data_processing_explanation))

            }?.awaitAll()
        }
        return Result.success()
    }

    companion object
}

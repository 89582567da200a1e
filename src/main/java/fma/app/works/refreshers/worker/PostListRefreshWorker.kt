/*
 * Refreshes post lists for each id in KEY_PK_LIST, each in its own concurrent PostListRefresher
 * call on the IO dispatcher, paired by position with an optional id from KEY_FPK_LIST and a post
 * count defaulting to 5.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.PostListRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class PostListRefreshWorker (context: Context, params: WorkerParameters) :
    BaseWorker(context, params) {


    companion object {}

    override suspend fun doWorkCore(): ListenableWorker.Result = withContext(Dispatchers.IO) {

        val pks = inputData.getLongArray("KEY_PK_LIST")
        val fPks = inputData.getLongArray("KEY_FPK_LIST")
        val forUI = inputData.getBoolean("KEY_FORUI",false)
        val foreground = inputData.getBoolean("KEY_FOREGROUND",false)
        val postCount = inputData.getInt("KEY_POST_COUNT",5)

        val jobs = pks?.map {
            async {
                // Pairing uses the position of the first equal pk, so duplicate pks share one fPk.
                val index = pks.indexOf(it)
                val fPk = fPks?.let {
                    if (it.size > index && index!=-1)
                        fPks[index]
                    else
                        null
                }

                PostListRefresher.refreshPostList(it, fPk,forUI,postCount)
            }
        }
        // Skipped when no pk list was given; otherwise the already started refreshes keep running
        // while the worker moves to foreground.
        jobs?.let {
            if(foreground)
                setForeground(createForegroundInfo(R.string.data_processing_explanation))
        }

        // A failed refresh makes awaitAll throw, so Result.success is returned only after all
        // succeed.
        jobs?.awaitAll()

        Result.success()
    }

}

/*
 * Refreshes liker lists for each id in KEY_PK_LIST, starting one LikerRefresher call per id
 * concurrently on the IO dispatcher, optionally going foreground, then awaiting every call before
 * returning success.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.LikerRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class LikersRefreshWorker (context: Context, params: WorkerParameters) :
        BaseWorker(context, params) {


    companion object {}

    override suspend fun doWorkCore(): ListenableWorker.Result = withContext(Dispatchers.IO) {

        val pks = inputData.getLongArray("KEY_PK_LIST")
        val fPks = inputData.getLongArray("KEY_FPK_LIST")
        val count =inputData.getInt("KEY_POST_COUNT",5)

        val foreground = inputData.getBoolean("KEY_FOREGROUND",false)
        val forUI = inputData.getBoolean("KEY_FORUI",false)

        val jobs = pks?.map {
            async {
                // indexOf finds the first match, so a repeated pk reuses the fPk paired with its
                // first occurrence.
                val index = pks.indexOf(it)
                val fPk = fPks?.let {
                    // Gives null when fPks is shorter, e.g. three pks with two fPks leave the
                    // third call without one.
                    if (it.size > index && index!=-1)
                        fPks[index]
                    else
                        null
                }

                LikerRefresher.refreshLikerList(it, fPk,forUI,count)
            }
        }

        jobs?.let {

            if(foreground)
                setForeground(createForegroundInfo(R.string.data_processing_explanation))

        }

        // awaitAll rethrows the first failure, so success is reached only when every refresh
        // completes.
        jobs?.awaitAll()
        Result.success()
    }

}

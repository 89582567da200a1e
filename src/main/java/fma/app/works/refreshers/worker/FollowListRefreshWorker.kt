/*
 * Refreshes user lists for the ids in the worker's input data, running one concurrent coroutine
 * per id on the IO dispatcher, optionally as foreground work. Once every refresh has finished, it
 * reports success.
 */
package fma.app.works.refreshers.worker

import android.content.Context
import androidx.work.WorkerParameters
import fma.app.R
import fma.app.works.refreshers.core.ListRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class FollowListRefreshWorker(context: Context, params: WorkerParameters) :
    BaseWorker(context, params) {

    override suspend fun doWorkCore(): Result = withContext(Dispatchers.IO) {

        val pks = inputData.getLongArray(KEY_PK_LIST)
        val fPks = inputData.getLongArray(KEY_FPK_LIST)
        val foreground: Boolean = inputData.getBoolean(KEY_FOREGROUND,false)
        val forUI = inputData.getBoolean(KEY_UI,false)

        val jobs = pks?.map { pk ->
            async {
                // The matching fPks entry, or null when fPks is absent or shorter than pks.
                // Repeated pks all take the entry at their first position.
                val fpk = if(fPks != null && fPks.size > pks.indexOf(pk) && pks.indexOf(pk) != -1) fPks[pks.indexOf(pk)] else null
                ListRefresher.refreshUserList(
                        pk,
                        fpk,
                        forUI)
            }
        }

        // The async blocks have already started, so refreshes run while the foreground switch
        // happens.
        if(jobs != null && foreground){
            setForeground(createForegroundInfo(R.string.data_processing_explanation))
        }

        // With no pk list, nothing runs and the worker still succeeds.
        jobs?.awaitAll()

        return@withContext Result.success()
    }

    companion object

}

/*
 * Refreshes stored app users from the API and deletes those whose data stays inconsistent. It can
 * run on a new thread followed by a callback, or be called from a coroutine. Deletions wait until
 * every user has been checked.
 */
package app.util

import app.falcon.App
import app.falcon.callUserInfoUpdateRoom
import fma.appdata.room.tables.appuser.AppUsers
import kotlinx.coroutines.runBlocking

object UserUtils {

    @JvmStatic
    fun checkAllUsersAsync(runnable: Runnable) {
        // runBlocking runs on this new thread, so the caller is not blocked; the runnable runs on
        // the same worker thread after the check.
        Thread(Runnable { checkAllUsersThen(runnable) }).start()
    }

    private fun checkAllUsersThen(runnable: Runnable) {
        runBlocking {
            checkAllUsers()
            runnable.run()
        }
    }

    // Refreshes stored users and removes those that stay inconsistent or cannot be loaded.
    suspend fun checkAllUsers() {
        val pksToDelete = ArrayList<Long>()
        val refreshEveryOpen = ("Y" == AppRemoteConfig.getRefreshEveryOpen())
        val allUsers = App.getInstance().mDb.appUserDao().getAppUsersData()

        allUsers.forEach { appUser ->
            if (appUser.checkConsistent() && !refreshEveryOpen) {
                return@forEach
            }
            val appUser2: AppUsers? = try {
                App.getInstance().falconApiController
                        .forUser(appUser.pk).callUserInfoUpdateRoom()
            } catch (ex: Throwable) {
                null
            }

            if (appUser2 == null || !appUser2.checkConsistent()) {
                pksToDelete.add(appUser.pk)
            }

        }

        pksToDelete.forEach { pk ->
            App.getInstance().dataRepository.deleteUser(pk)

        }


    }


}

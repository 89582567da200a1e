/*
 * Holds the user state shared from the app's data repository and drives two UI flows. The first
 * counts nested progress requests per root view, so the progress dialog hides only when the last
 * request ends. The second sends a user back through the login web view or deletes that user.
 * showProgressNested is meant to be paired with updateProgress(false), and updateProgress(true)
 * drops every pending request at once. The relogin helpers take the pk from the argument or else
 * from the current user, and do nothing when neither exists or the activity is finishing.
 */
package fma.app.viewmodels

import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.customview.MyProgressDialog
import fma.app.util.extensions.getOrPut
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.sharedpref.models.AppContextSPData
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppUsersViewModel : ViewModel() {
    /**
     * These fields reference the repository's own LiveData and data objects, so values posted
     * anywhere through the repository reach observers of this view model.
     */
    val currentAppUserLiveData: MutableLiveData<AppUsers> = App.getInstance().dataRepository.currentUserLiveData
    val appUsersLiveData: MutableLiveData<List<AppUsers>> = App.getInstance().dataRepository.usersLiveData
    val appContextData: AppContextSPData = App.getInstance().dataRepository.appContextData

    // Nested progress requests counted per root view.
    private val progressCounters: MutableMap<ViewGroup, AtomicInteger> = WeakHashMap()

    fun getAppUserByPk(pk: Long): AppUsers? {
        return App.getInstance().dataRepository.findUserByPk(pk)
    }

    fun getCurrentUserPk(): Long {
        return appContextData.currentUser
    }

    /**
     * With task true, clears every pending request for the view and hides the dialog; with false,
     * ends one request. Example: after two showProgressNested calls the counter is 2, the first
     * false call leaves 1 and the dialog stays, and the second reaches 0 and hides it.
     */
    fun updateProgress(rootView: ViewGroup, task: Boolean) {
        val counter = progressCounters.getOrPut(rootView, AtomicInteger())
        if (task) {
            counter.getAndSet(0)
            MyProgressDialog.hide(rootView)
        } else {
            val currentValue = counter.decrementAndGet()
            if (currentValue == 0) {
                MyProgressDialog.hide(rootView)
            } else if (currentValue < 0) {
                counter.set(0)
                MyProgressDialog.hide(rootView)
            }
        }
    }

    /**
     * Suspends while the repository deletes the user with this pk, so callers must run it inside a
     * coroutine.
     */
    suspend fun logoutUser(loggedInUserId: Long) {
        App.getInstance().dataRepository.deleteUser(loggedInUserId)
    }

    fun removeUser(loggedInUserId: Long) {
        App.getInstance().dataRepository.setCurrentUser(loggedInUserId)
    }

    /**
     * Without an exception message the login screen opens at once; with one, the message is shown
     * first and login starts only from its relogin button.
     */
    fun reloginOrLogout(activity: BaseActivity, requestCode: Int, userPk: Long? = null, exceptionMessage: String? = null) {
        if (activity.isFinishing) {
            return
        }
        var pk: Long? = userPk
        if (userPk == null) {
            pk = currentAppUserLiveData.value?.pk
        }
        if (pk != null) {
            if (exceptionMessage.isNullOrEmpty()) {
                startLoginWebView(activity, pk, requestCode)
            } else {
                AlertDialog.Builder(activity)
                        .setMessage(exceptionMessage)
                        .setPositiveButton(R.string.relog_now) { dialog, which ->
                            when (which) {
                                DialogInterface.BUTTON_POSITIVE -> {
                                    startLoginWebView(activity, pk, requestCode)
                                    dialog.dismiss()
                                }
                            }
                        }
                        .show()
            }
        }
    }

    /**
     * Returns the dialog already shown and not cancelable, or null when the activity is finishing
     * or no pk is found. The username in the message may be null when the pk has no stored user.
     */
    fun buildReloginOrLogoutDialog(activity: BaseActivity, requestCode: Int, userPk: Long? = null): AlertDialog? {
        if (activity.isFinishing) {
            return null
        }
        var pk: Long? = userPk
        if (userPk == null) {
            pk = currentAppUserLiveData.value?.pk
        }
        if (pk != null) {
            val appUser = getAppUserByPk(pk)
            return AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.relog_or_logout_now, appUser?.username))
                    .setPositiveButton(R.string.relog_now) { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                startLoginWebView(activity, pk, requestCode)
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {
                                GlobalScope.launch {
                                    val appUsersVm = activity.viewModel
                                    appUsersVm.logoutUser(pk)
                                }
                            }
                        }
                    }
                    .setNegativeButton(R.string.menu_logout) { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                startLoginWebView(activity, pk, requestCode)
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {
                                GlobalScope.launch {
                                    val appUsersVm = activity.viewModel
                                    appUsersVm.logoutUser(pk)
                                }
                            }
                        }
                    }
                    .setCancelable(false)
                    .show()
        }
        return null
    }

    /**
     * The result returns to the activity under requestCode; the username extra is null when the pk
     * matches no stored user.
     */
    private fun startLoginWebView(activity: BaseActivity, appUserPk: Long, requestCode: Int) {
        if (activity.isFinishing) {
            return
        }
        Intent(App.getInstance(), FalconLoginWebViewActivity::class.java).run {
            putExtra("pk", appUserPk)
            val appUser = getAppUserByPk(appUserPk)
            putExtra("username", appUser?.username)
            activity.startActivityForResult(this, requestCode)
        }
    }

    /**
     * updateProgress never leaves the counter below zero, so the increment is always positive and
     * the dialog is shown on each call, while the count records how many end calls are still due.
     */
    fun showProgressNested(rootView: ViewGroup) {
        val counter = progressCounters.getOrPut(rootView, AtomicInteger())

        if (counter.incrementAndGet() > 0) {
            MyProgressDialog.show(rootView)
        }
    }
}

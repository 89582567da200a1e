/*
 * Shows follower and following list refresh progress in an indefinite snackbar with two counter
 * lines, a message line and a cancel button. showProgress opens it with both counters at 0 of
 * their totals. updateProgress advances the counters, or switches to a processing message during
 * DB_PROCESS. showEnded shows the result and schedules the hide after the default delay. Each
 * overridden callback returns early for the id last passed to dismissSnackbarWithDelay.
 * showSnackbar and dismiss show or hide the bar directly without touching refreshId or isShowing.
 */
package fma.app.customview.refreshsnackbar

import android.content.res.Resources
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import app.falcon.App
import app.util.GeneralUtil
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps

class ListRefreshSnackbar(private val activity : BaseActivity) : RefreshSnackbar<ListRefreshInfo>(){

    private val snackbar = Snackbar.make(activity.rootView, "", Snackbar.LENGTH_INDEFINITE )
    private val snackView : ViewGroup
    private val followersView : TextView
    private val followingView : TextView
    private val messageView : TextView
    private val cancelButton : Button
    /**
     * Id of the last refresh whose dismissal was requested. Only one is kept, so a newer dismissal
     * replaces it.
     */
    private var refreshId = ""
    private var isShowing = false

    private val resources: Resources get() {
        return activity.resources
    }
    init {
        val layout = snackbar.view as Snackbar.SnackbarLayout
        val inflater = activity.layoutInflater
        snackView = inflater.inflate(R.layout.layout_snackbar_list_refresh, null) as ViewGroup
        followersView = snackView.findViewById(R.id.followers_count_load)
        followingView = snackView.findViewById(R.id.following_count_load)
        messageView = snackView.findViewById(R.id.tv_message)
        cancelButton = snackView.findViewById(R.id.tv_cancel)
        cancelButton.visibility = View.VISIBLE
        layout.addView(snackView, 0)
    }

    private fun hideSnackbar(){
        isShowing = false
        // When the activity is finishing, only isShowing is reset and the views are left
        // untouched.
        if (!activity.isFinishing) {
            if(snackbar.isShown)   snackbar.dismiss()
            messageView.visibility = View.GONE
            MyProgressDialog.hide(snackView)
        }
    }

    private fun showMessage(message: String){
        followersView.visibility = View.GONE
        followingView.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageView.text = message
    }

    /**
     * isShowing is left as it was. If it was true, a later updateProgress writes to hidden views
     * instead of reopening the bar.
     */
    fun dismiss(){
        if(snackbar.isShown && !activity.isFinishing) snackbar.dismiss()
    }

    /**
     * The argument is compared with the stored refreshId, and blank or null input is ignored.
     * isShowing is not set here, so the next updateProgress still runs showProgress.
     */
    fun showSnackbar(message: String?){
        if(snackbar.isShown || activity.isFinishing || message.isNullOrBlank() || message == refreshId) return
        snackbar.show()
    }

    override fun showProgress(refreshInfo: ListRefreshInfo) {
        if(refreshInfo.refreshId == refreshId) return
            snackbar.show()
            isShowing = true
            followersView.text = resources.getString(R.string.followers_label_load, 0, refreshInfo.totalFollowerCount)
            followingView.text = resources.getString(R.string.following_label_load, 0, refreshInfo.totalFollowingCount)
            cancelButton.visibility = View.VISIBLE
            followersView.visibility = View.VISIBLE
            followingView.visibility = View.VISIBLE
            messageView.visibility = View.GONE
            MyProgressDialog.show(snackView)
            // Cancel hides the bar immediately and cancels all work tagged with relatedUserPk when
            // positive, otherwise appUserPk.
            cancelButton.setOnClickListener {
                dismissSnackbarWithDelay(refreshInfo.refreshId, 0)
                val fromUserPk = if(refreshInfo.relatedUserPk > 0) refreshInfo.relatedUserPk else refreshInfo.appUserPk
                WorkManager.getInstance(App.getInstance())
                    .cancelAllWorkByTag("$fromUserPk")
            }
    }

    override fun updateProgress(refreshInfo: ListRefreshInfo) {
            if(refreshInfo.refreshId == refreshId)  return
            // An unopened bar is opened first. Its zero counters are then replaced below.
            if(!isShowing)
            showProgress(refreshInfo)

            // Any DB_PROCESS update hides both counters behind the processing message, whatever
            // the counts are.
            if(refreshInfo.step == RefreshSteps.DB_PROCESS){
                val message = resources.getString(R.string.user_process)
                showMessage(message)
            }else{
                // Once a list is marked finished, its total is shown as the current count. For
                // example, followerCount 480 with totalFollowerCount 500 and finishedFollowers set
                // passes 500 and 500.
                followersView.text = resources.getString(R.string.followers_label_load,
                    if(refreshInfo.finishedFollowers) refreshInfo.totalFollowerCount
                    else refreshInfo.followerCount, refreshInfo.totalFollowerCount
                )

                followingView.text = resources.getString(R.string.following_label_load,
                    if(refreshInfo.finishedFollowings) refreshInfo.totalFollowingCount
                    else refreshInfo.followingCount, refreshInfo.totalFollowingCount
                )
            }
    }

    override fun showEnded(refreshInfo: ListRefreshInfo) {
        if(refreshInfo.refreshId == refreshId) return
        if(!isShowing) return
            val message = when(refreshInfo.step){
                RefreshSteps.FAIL_USER_INFO -> resources.getString(R.string.fail_user_info)
                // Only FAIL_LIST hides the cancel button. Unmatched steps show an empty message.
                RefreshSteps.FAIL_LIST ->  {
                    cancelButton.visibility = View.GONE
                    resources.getString(R.string.fail_lists, GeneralUtil.getAppName())
                }
                RefreshSteps.FAIL_PROCESS -> resources.getString(R.string.fail_process)
                RefreshSteps.ENDED_SUCCESS -> resources.getString(R.string.user_process_ended)
                else -> ""
            }
            showMessage(message)
            MyProgressDialog.dismiss(snackView)
            // The delay falls back to the 2500 ms default declared on the abstract method.
            dismissSnackbarWithDelay(refreshInfo.refreshId)
    }

    override fun dismissSnackbarWithDelay(refreshId: String, miliseconds: Long) {
        if(this.refreshId == refreshId) return
        // The id is stored before the isShowing check, so later events for it are ignored even if
        // the bar was never shown.
        this.refreshId = refreshId
        if(!isShowing) return
        // The Handler is bound to the calling thread's looper. hideSnackbar runs there after the
        // delay.
        Handler().postDelayed({
                    hideSnackbar()
            }, miliseconds)
    }
}

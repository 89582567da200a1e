/*
 * Shows the progress of a commenters refresh in an indefinite snackbar with a custom layout.
 * showProgress opens it with zeroed counters. updateProgress fills in the current post's comment
 * counts and the overall post count. showEnded replaces the counters with a result message and
 * schedules the hide. refreshId holds the id last passed to dismissSnackbarWithDelay, and each of
 * the four overridden callbacks returns early for that id, so late events for a cancelled or ended
 * refresh cannot reopen the bar. isShowing is set only by showProgress and is cleared only when
 * the delayed hide runs.
 */
package fma.app.customview.refreshsnackbar

import android.content.res.Resources
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import app.falcon.App
import app.util.GeneralUtil
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.MyProgressDialog
import fma.app.works.refreshers.core.CommentersRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps

class CommentersRefreshSnackbar(private val activity : BaseActivity): RefreshSnackbar<CommentersRefreshInfo>() {

    private val snackbar = Snackbar.make(activity.rootView, "", Snackbar.LENGTH_INDEFINITE )
    private val snackView : ViewGroup
    private val currentView : TextView
    private val totalView : TextView
    private val messageView : TextView
    private val cancelView : TextView
    /**
     * Only one id is kept. Dismissing refresh B overwrites A, so events carrying A's id would be
     * handled again.
     */
    private var refreshId = ""
    private var isShowing = false

    private val resources: Resources get() {
        return activity.resources
    }
    init {
        val layout = snackbar.view as Snackbar.SnackbarLayout
        val inflater = activity.layoutInflater
        // The layout is inflated without a parent and then inserted at index 0 of the snackbar's
        // own layout, so it comes before the snackbar's default children.
        snackView = inflater.inflate(R.layout.layout_snackbar_comment_refresh, null) as ViewGroup
        currentView = snackView.findViewById(R.id.tv_current)
        totalView = snackView.findViewById(R.id.tv_total)
        messageView = snackView.findViewById(R.id.tv_message)
        cancelView = snackView.findViewById(R.id.tv_cancel)
        cancelView.visibility = View.VISIBLE
        layout.addView(snackView, 0)
    }

    private fun hideSnackbar(){
        isShowing = false
        // If the activity is finishing, the views are left as they are and only isShowing is
        // reset.
        if (!activity.isFinishing) {
            if(snackbar.isShown) snackbar.dismiss()
            messageView.visibility = View.GONE
            MyProgressDialog.hide(snackView)
        }
    }

    private fun showMessage(message: String){
        currentView.visibility = View.GONE
        totalView.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageView.text = message
    }

    override fun showProgress(refreshInfo: CommentersRefreshInfo){
            if(refreshInfo.refreshId == refreshId) return
            snackbar.show()
            isShowing = true
            // The first figure starts at 0. The second is the second value of the current post's
            // pair in commentsProgress, or 0 when that post has no entry yet.
            currentView.text = resources.getString(R.string.tv_current_comment,
                0,
                refreshInfo.commentsProgress[refreshInfo.currentPost.postId]?.second?.toInt() ?: 0
            )
            totalView.text = resources.getString(R.string.tv_total_comment, 0, refreshInfo.currentNeed)
            cancelView.visibility = View.VISIBLE
            currentView.visibility = View.VISIBLE
            totalView.visibility = View.VISIBLE
            messageView.visibility = View.GONE
            MyProgressDialog.show(snackView)
            // Cancel hides the bar at once and cancels all WorkManager work tagged with the user
            // pk. relatedUserPk is used when it is positive, otherwise appUserPk; for example,
            // relatedUserPk 0 and appUserPk 42 give the tag "42".
            cancelView.setOnClickListener {
                dismissSnackbarWithDelay(refreshInfo.refreshId, 0)
                val fromUserPk = if(refreshInfo.relatedUserPk > 0) refreshInfo.relatedUserPk else refreshInfo.appUserPk
                WorkManager.getInstance(App.getInstance())
                    .cancelAllWorkByTag("$fromUserPk")
            }
    }

    override fun updateProgress(refreshInfo: CommentersRefreshInfo) {
            if(refreshInfo.refreshId == refreshId) return
            // When the bar was never opened, showProgress runs first so the views are visible. The
            // zero counters it writes are then overwritten below.
            if(!isShowing)
                showProgress(refreshInfo)

            // The message only replaces the counters once postProgress exceeds currentNeed during
            // DB_PROCESS. For example, postProgress 5 with currentNeed 5 still shows the counters.
            if (refreshInfo.step == RefreshSteps.DB_PROCESS
                && refreshInfo.postProgress > refreshInfo.currentNeed) {
                val message = resources.getString(R.string.user_process)
                showMessage(message)
            }else{
                currentView.text = resources.getString(
                    R.string.tv_current_comment,
                    refreshInfo.commentsProgress[refreshInfo.currentPost.postId]?.first?.toInt() ?: 0,
                    refreshInfo.commentsProgress[refreshInfo.currentPost.postId]?.second?.toInt() ?: 0
                )
                totalView.text = resources.getString(
                    R.string.tv_total_comment,
                    refreshInfo.postProgress,
                    refreshInfo.currentNeed
                )
            }

    }

    override fun showEnded(refreshInfo: CommentersRefreshInfo) {
            if(refreshInfo.refreshId == refreshId) return
            if(!isShowing) return
            // Only FAIL_LIST hides the cancel button. Steps outside these four give an empty
            // message line.
            val message = when(refreshInfo.step){
                RefreshSteps.FAIL_USER_INFO -> { resources.getString(R.string.fail_user_info) }
                RefreshSteps.FAIL_LIST ->  {
                    cancelView.visibility = View.GONE
                    resources.getString(R.string.fail_lists, GeneralUtil.getAppName())
                }
                RefreshSteps.FAIL_PROCESS ->  resources.getString(R.string.fail_process)
                RefreshSteps.ENDED_SUCCESS -> resources.getString(R.string.user_process_ended)
                else -> ""
            }
            showMessage(message)
            MyProgressDialog.dismiss(snackView)
            // This also records the id, so any further events for this refresh are ignored.
            dismissSnackbarWithDelay(refreshInfo.refreshId, 2500)

    }

    /**
     * The id is recorded even when the bar is not showing, which still blocks later events for it.
     */
    override fun dismissSnackbarWithDelay(refreshId: String, miliseconds: Long) {
        if (this.refreshId == refreshId) return
        this.refreshId = refreshId
        if(!isShowing) return
        // The no-argument Handler binds to the calling thread's looper, so hideSnackbar runs on
        // that thread after the delay.
        Handler().postDelayed({
                    hideSnackbar()
            }, miliseconds)
    }
}

/*
 * Shows liker refresh progress in an indefinite snackbar whose custom layout has one count line
 * and a cancel button. showProgress opens it at 0 of currentNeed. updateProgress rewrites the
 * count, or a processing message once the count is complete. showEnded writes the result into that
 * same count line and schedules the hide. Each overridden callback ignores the id last passed to
 * dismissSnackbarWithDelay. isShowing stays true from showProgress until the delayed hide runs.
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
import fma.app.works.refreshers.core.LikerRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps

class LikersRefreshSnackbar(private val activity : BaseActivity): RefreshSnackbar<LikerRefreshInfo>() {

    private val snackbar = Snackbar.make(activity.rootView, "", Snackbar.LENGTH_INDEFINITE )
    private val snackView : ViewGroup
    private val countView : TextView
    private val cancelView : TextView
    private var refreshId = ""
    private var isShowing = false

    private val resources:Resources get(){
        return activity.resources
    }
    init {
        val layout = snackbar.view as Snackbar.SnackbarLayout
        val inflater = activity.layoutInflater
        snackView = inflater.inflate(R.layout.layout_snackbar_liker_refresh, null) as ViewGroup
        countView = snackView.findViewById(R.id.post_count_load)
        cancelView = snackView.findViewById(R.id.tv_cancel)
        cancelView.visibility = View.VISIBLE
        layout.addView(snackView, 0)
    }

    /**
     * Besides dismissing, this clears and hides the count line and the cancel button, and
     * showProgress turns both visible again.
     */
    private fun hideSnackbar(){
        isShowing = false
        if (!activity.isFinishing) {
            if(snackbar.isShown)   snackbar.dismiss()
            countView.text = ""
            countView.visibility = View.GONE
            cancelView.visibility = View.GONE
            MyProgressDialog.hide(snackView)
        }
    }

    override fun dismissSnackbarWithDelay(refreshId: String, miliseconds: Long) {
        // The id is stored before the isShowing check, so a refresh that was never shown is still
        // blocked afterwards.
        if (this.refreshId == refreshId) return
        this.refreshId = refreshId
        if(!isShowing) return
        Handler().postDelayed({
            hideSnackbar()
        }, miliseconds)
    }

    override fun showProgress(refreshInfo: LikerRefreshInfo){

        if(refreshInfo.refreshId == refreshId) return
            snackbar.show()
            isShowing = true
            countView.visibility = View.VISIBLE
            cancelView.visibility = View.VISIBLE
            countView.text = resources.getString(R.string.likers_label_load, 0, refreshInfo.currentNeed)
            // relatedUserPk is used as the work tag when positive, otherwise appUserPk. All work
            // with that tag is cancelled after the immediate hide.
            cancelView.setOnClickListener {
                dismissSnackbarWithDelay(refreshInfo.refreshId, 0)
                val fromUserPk = if(refreshInfo.relatedUserPk > 0) refreshInfo.relatedUserPk else refreshInfo.appUserPk
                WorkManager.getInstance(App.getInstance())
                    .cancelAllWorkByTag("$fromUserPk")
            }
            MyProgressDialog.show(snackView)
    }

    override fun updateProgress(refreshInfo: LikerRefreshInfo) {
        if(refreshInfo.refreshId == refreshId) return
        // showProgress runs first when the bar is closed, and its 0 count is overwritten just
        // below.
        if(!isShowing)
            showProgress(refreshInfo)

        // the cancel button's visibility is only read here and left unchanged
        if(refreshInfo.step == RefreshSteps.DB_PROCESS) cancelView.visibility

        // A complete count switches to the processing message. For example, 10 of 10 shows it,
        // while 7 of 10 passes 7 and 10 to the load string.
        if(refreshInfo.currentNeed == refreshInfo.postProgress)
            countView.text = resources.getString(R.string.user_process)
        else
            countView.text = resources.getString(R.string.likers_label_load,
                refreshInfo.postProgress,
                refreshInfo.currentNeed)
    }

    override fun showEnded(refreshInfo: LikerRefreshInfo) {
        if(refreshInfo.refreshId == refreshId) return
        if(!isShowing) return
            // FAIL_LIST also hides the cancel button. Any step outside these four leaves the count
            // line empty.
            val message = when(refreshInfo.step){
                RefreshSteps.FAIL_USER_INFO -> resources.getString(R.string.fail_user_info)
                RefreshSteps.FAIL_LIST ->  {
                    cancelView.visibility = View.GONE
                    resources.getString(R.string.fail_lists, GeneralUtil.getAppName())
                }
                RefreshSteps.FAIL_PROCESS -> resources.getString(R.string.fail_process)
                RefreshSteps.ENDED_SUCCESS -> resources.getString(R.string.user_process_ended)
                else -> ""
            }
            countView.text = message
            MyProgressDialog.dismiss(snackView)
            // With no delay given, Kotlin applies the default declared on the abstract method,
            // which is 2500 ms.
            dismissSnackbarWithDelay(refreshInfo.refreshId)
    }
}

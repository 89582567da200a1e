/*
 * Shows the current user's picture, name, follower and following counts and post popularity stats
 * in a dashboard header, and lets the user start a follow-list refresh whose progress appears in a
 * snackbar. The init block inflates the layout, wires the click handlers and subscribes to the
 * view model's user and refresh-info streams, with the hosting activity as lifecycle owner. Each
 * user update binds the views and replaces the Room popularity subscription with one for that
 * user's pk. When no user is stored, the info is fetched in the background by the stored pk. A
 * refresh request first passes a remote-config limit check, and a caution dialog can confirm it
 * and retry past that check.
 */
package fma.app.customview

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.customview.refreshsnackbar.ListRefreshSnackbar
import fma.app.enums.FalconListItem
import fma.app.fragments.dialogs.AccountsDialogFragment
import fma.app.models.UserListFilterModel
import app.util.BaseInjector
import app.util.ProfileNavigator
import app.util.AppRemoteConfig
import fma.app.util.extensions.ImageLoader
import fma.app.viewmodels.CurrentUserViewModel
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import fma.app.works.refreshers.util.RefresherUtil
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import app.falcon.callUserInfoUpdateRoom
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DashboardUserHeaderViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var contentView: View

    private val contextProvider = BaseInjector(context)

    fun <T : ViewModel> createViewModel(modelClass: Class<T>): T =
        contextProvider.getViewModel(modelClass)

    val baseActivity: BaseActivity
        get() = contextProvider.resolveBaseActivity()

    /**
     * The view model is created through the injector on first access, which happens in initViews;
     * viewModel just forwards to it.
     */
    private val viewModelLazy: CurrentUserViewModel by lazy { createViewModel(CurrentUserViewModel::class.java) }
    private val viewModel get() = viewModelLazy
    /**
     * Refresh-info streams being observed; onPopularityMapChanged clears the set before adding
     * one, so it holds at most one entry after any call.
     */
    private val pendingRefreshSources = mutableSetOf<LiveData<ListRefreshInfo>>()

    // ----------- Views ------------
    private lateinit var profilePic: CircleImageView
    private lateinit var followersCountView: TextView
    private lateinit var followingCountView: TextView
    private lateinit var nameView: TextView
    private lateinit var userRowView: ViewGroup
    private lateinit var refreshButton: Button
    private lateinit var statsView: StatsView
    private lateinit var snackbarProgress: ListRefreshSnackbar

    /**
     * Kept so that bindUser can drop the previous user's popularity observers before it subscribes
     * for the next user.
     */
    private var popularityLive: LiveData<PostPopularityAnalysisAU>? = null

    init {
        // With this view as root, inflate attaches the layout and returns this same view, so the
        // later findViewById lookups search the header itself.
        contentView = inflate(context, R.layout.dashboard_user_header_v2, this)
        // In the layout editor only the inflated layout is shown, and the lateinit views stay
        // unset, so no handler or observer may run there.
        if (!isInEditMode)
            initViews()
    }

    private fun initViews() {
        profilePic        = contentView.findViewById(R.id.profile_pic)
        followersCountView= contentView.findViewById(R.id.followers_count)
        followingCountView= contentView.findViewById(R.id.following_count)
        nameView          = contentView.findViewById(R.id.tv_name)
        refreshButton     = contentView.findViewById(R.id.bt_refresh)
        userRowView       = contentView.findViewById(R.id.rel_user)
        statsView         = contentView.findViewById(R.id.stats_view)
        snackbarProgress  = ListRefreshSnackbar(baseActivity)

        refreshButton.setOnClickListener { onRefreshClicked(it) }
        userRowView.setOnClickListener { onAccountsClicked(it) }

        profilePic.setOnClickListener { onProfilePicClicked(it) }



        // Both observers use the activity as lifecycle owner, so they follow the activity's
        // lifecycle rather than this view's attachment to a window.
        viewModel.usersLive.observe(baseActivity, Observer(::onUserUpdated))
        viewModel.listRefreshInfos.observe(baseActivity, Observer(::onPopularityMapChanged))

        followersCountView.setOnClickListener { onFollowersClicked(it) }
        followingCountView.setOnClickListener { onFollowingClicked(it) }

    }

    private fun onRefreshClicked(view: View) {
        startRefresh(false)
    }

    private fun onAccountsClicked(view: View) {
        AccountsDialogFragment().showDialog(baseActivity)
    }

    private fun onFollowersClicked(view: View) {
        val intent = Intent(baseActivity, UserListNwActivity::class.java)
        // The current user's pk fills both id arguments of the filter model passed to the list
        // screen.
        intent.putExtra("type", UserListFilterModel.getFromFalconListItem(
            FalconListItem.FOLLOWERS, App.getInstance().dataRepository.currentUserLiveData.value!!.pk,
            App.getInstance().dataRepository.currentUserLiveData.value!!.pk))
        baseActivity.startActivity(intent)
    }

    private fun onFollowingClicked(view: View) {
        val intent = Intent(baseActivity, UserListNwActivity::class.java)
        intent.putExtra("type", UserListFilterModel.getFromFalconListItem(
            FalconListItem.FOLLOWINGS, App.getInstance().dataRepository.currentUserLiveData.value!!.pk,
            App.getInstance().dataRepository.currentUserLiveData.value!!.pk))
        baseActivity.startActivity(intent)
    }

    private fun onProfilePicClicked(view: View) {
        // Does nothing until the view model has emitted a user.
        viewModel.usersLive.value?.let { profile ->
            ProfileNavigator.openInstagramProfile(profile.username, baseActivity)
        }
    }

    private fun onUserUpdated(user: AppUsers?) {
        // A null user or pk 0 means no stored profile; with a nonzero stored pk the info is
        // fetched off the main thread, and with pk 0 nothing is bound.
        if (user == null || user.pk == 0L) {
            val pk = viewModel.contextData.currentUser
            if (pk != 0L)
                GlobalScope.launch {
                    // failures while loading the user are ignored
                    try {
                        val userClient = App.getInstance().falconApiController.forUser(pk)
                        val newUser = userClient.callUserInfoUpdateRoom()
                        if (newUser != null)
                            // The fetch runs on a background coroutine, so view updates are posted
                            // back to the UI thread.
                            baseActivity.runOnUiThread { bindUser(newUser) }
                    } catch (e: Throwable) {
                    }
                }
        } else bindUser(user)
    }

    private fun onPopularityMapChanged(map: Map<Long, LiveData<ListRefreshInfo>>) {
        // Only the entry for the current user id is used; a map without it leaves the existing
        // observer in place.
        map[viewModel.currentUserId]?.let {

            // --- remove old observers -----------------------------------------------------------
            for (i in pendingRefreshSources)
                // Detaching the earlier streams keeps progress from a stale refresh off the
                // snackbar.
                i.removeObservers(baseActivity)

            pendingRefreshSources.clear()

            // --- attach new one -----------------------------------------------------------------
            it.observe(baseActivity, Observer(::onRefreshInfoChanged))
            pendingRefreshSources.add(it)
        }
    }

    private fun onRefreshInfoChanged(refreshInfo: ListRefreshInfo) {
        // USER_INFO opens the progress snackbar, LISTS and DB_PROCESS update it, and every fail
        // step or success switches it to its ended display.
        when (refreshInfo.step) {
            RefreshSteps.USER_INFO   -> snackbarProgress.showProgress(refreshInfo)
            RefreshSteps.LISTS       -> snackbarProgress.updateProgress(refreshInfo)
            RefreshSteps.DB_PROCESS  -> snackbarProgress.updateProgress(refreshInfo)
            RefreshSteps.FAIL_USER_INFO -> snackbarProgress.showEnded(refreshInfo)
            RefreshSteps.FAIL_LIST      -> snackbarProgress.showEnded(refreshInfo)
            RefreshSteps.FAIL_PROCESS   -> snackbarProgress.showEnded(refreshInfo)
            RefreshSteps.ENDED_SUCCESS  -> snackbarProgress.showEnded(refreshInfo)
        }
    }

    private fun bindUser(user: AppUsers) {
        ImageLoader.loadImageInActivity(
            baseActivity,
            user.bestProfilePicUrl,
            profilePic,
            R.drawable.user
        )

        nameView.text = user.username

        // Counts that are not loaded show as empty text rather than 0.
        followingCountView.text = user.followingCount?.toString()       ?: ""
        followersCountView.text = user.followerCount ?.toString()       ?: ""

        // Removing first stops the previous user's stream from rewriting the stats after a user
        // switch.
        popularityLive?.removeObservers(baseActivity)
        val app = App.getInstance().mDb.userPostsAUDao()
        popularityLive = app.popularityInfoLive(user.pk)


        // The lambda captures this user, so the follower, following and media counts used for the
        // stats come from the bind-time snapshot.
        popularityLive?.observe(baseActivity, Observer { onPopularityLoaded(user, it) })
    }

    private fun onPopularityLoaded(user: AppUsers, popularity: PostPopularityAnalysisAU?) {
        // No analysis yet leaves the stats view as it was. Counts not loaded yet read as 0.
        if (popularity != null) {
            val rowData = RefresherUtil.buildPopularityRows(
                popularity, user.followerCount ?: 0, user.followingCount ?: 0, user.mediaCount ?: 0
            )

            statsView.setStats(rowData)

        }
    }

    // =============================
    // REFRESH SYSTEM
    // =============================

    private fun startRefresh(ignoreLimit: Boolean) {
        // A refresh needs a loaded user; without one the tap is ignored.
        val user = viewModel.usersLive.value ?: return

        // ignoreLimit is true only when the call comes from the caution dialog's positive button.
        // For example, counts above the configured limits show the dialog, and tapping go on calls
        // back here with true and enqueues the work.
        if (!ignoreLimit) {
            val caution = AppRemoteConfig.getRefreshCautionInfo()

            if (!caution.checkIfUnderLimits(
                    user.followerCount?.toInt() ?: 0,
                    user.followingCount?.toInt() ?: 0
                )
            ) {
                showCautionDialog()
                return
            }
        }

        // Queues background work for this user's pk instead of refreshing inline, so this method
        // returns at once.
        RefreshWorkerLauncher.enqueueFollowList(
            user.pk,
            forUi = true,
            foreground = true
        )
    }


    private fun showCautionDialog() {
        val builder = AlertDialog.Builder(baseActivity)
        // The config is read again here, so the message reflects the current remote values.
        val caution = AppRemoteConfig.getRefreshCautionInfo()
        builder.setMessage(caution.message)
        // Only a positive button is set, so dismissing the dialog starts nothing.
        builder.setPositiveButton(
            R.string.go_on
        ) { dialogInterface, which ->
            onCautionDialogResult(dialogInterface, which)
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun onCautionDialogResult(dialogInterface: DialogInterface, result: Int) {
        // Re-enters startRefresh with the limit skipped; it reads usersLive again, so a user that
        // disappeared in the meantime stops the refresh.
        if (result == DialogInterface.BUTTON_POSITIVE)
            startRefresh(true)
    }

}

/*
 * A compound LinearLayout that shows the current user's picture, name, follower and following
 * counts and popularity, and starts a follow-list refresh. Construction inflates the layout, wires
 * the click handlers and observes CurrentUserViewModel's user and refresh-info LiveData, with the
 * hosting BaseActivity as lifecycle owner. A user with data goes straight to bindUser. A missing
 * user, or one with pk 0, triggers a background fetch that binds on the UI thread. Refresh
 * progress flows from a per-user LiveData map into ListRefreshSnackbar, and the refresh button may
 * first show a caution dialog whose confirmation re-enters refresh with force set.
 */
package fma.app.customview

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import app.falcon.callUserInfoUpdateRoom
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.enums.FalconListItem
import fma.app.models.UserListFilterModel
import fma.app.viewmodels.CurrentUserViewModel
import fma.app.works.launcher.RefreshWorkerLauncher
import app.util.BaseInjector
import app.util.AppRemoteConfig
import app.util.IntentLauncher
import app.util.ProfileNavigator
import fma.app.util.extensions.ImageLoader
import fma.app.customview.refreshsnackbar.ListRefreshSnackbar
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import fma.appdata.room.tables.appuser.AppUsers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DashboardUserHeaderView
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var contentView: View

    private lateinit var profilePic: CircleImageView
    private lateinit var followersCount: TextView
    private lateinit var followingCount: TextView
    private lateinit var popularityText: TextView
    private lateinit var nameText: TextView
    private lateinit var popularityButton: MaterialButton
    private lateinit var refreshButton: Button
    private lateinit var snackbarProgress: ListRefreshSnackbar

    // Resolves the hosting activity and view models from the context; it must be declared before
    // userViewModel because Kotlin runs property initializers top to bottom.
    private val activityProvider = BaseInjector(context)

    private var lastTimestamp = System.currentTimeMillis()

    private val userViewModel: CurrentUserViewModel = getViewModel(CurrentUserViewModel::class.java)

    // Holds the refresh-info LiveData currently observed, so a new map emission can detach old
    // observers first; it is cleared before each add, so it holds at most one entry.
    private val liveDataSet: MutableSet<LiveData<ListRefreshInfo>> = mutableSetOf()

    // This block sits after the property declarations, so activityProvider and userViewModel are
    // already set when initViews uses them; moving it above them would leave them null here.
    init {
        initViews()
    }

    private fun initViews() {
        // Passing this as root attaches the inflated layout to this view, and the lookups below
        // search its children.
        this.contentView = inflate(context, R.layout.dashboard_user_header_nw, this)
        profilePic = contentView.findViewById(R.id.profile_pic)
        followersCount = contentView.findViewById(R.id.followers_count)
        followingCount = contentView.findViewById(R.id.following_count)
        popularityText = contentView.findViewById(R.id.tv_popularity)
        nameText = contentView.findViewById(R.id.tv_name)
        refreshButton = contentView.findViewById(R.id.bt_refresh)
        popularityButton = contentView.findViewById(R.id.bt_popularity)
        snackbarProgress = ListRefreshSnackbar(baseActivity)
        refreshButton.setOnClickListener(::onRefreshClicked)
        profilePic.setOnClickListener(::onProfilePicClicked)

        // Observers are tied to the activity's lifecycle, not to this view's attach state, so they
        // live as long as the activity does.
        userViewModel.usersLive.observe(baseActivity, ::onUserChanged)
        userViewModel.listRefreshInfos.observe(baseActivity, ::onRefreshInfoMapChanged)



        // The button is enabled only when a non-blank URL is configured; the click handler reads
        // the URL again at click time.
        val infoUrl = AppRemoteConfig.getPopularityInfoUrl()
        if (infoUrl.isNullOrBlank()) {
            popularityButton.isEnabled = false
            popularityButton.icon = null
        } else {
            popularityButton.isEnabled = true
            popularityButton.icon = baseActivity.getDrawable(R.drawable.ic_info)

        }
        popularityButton.setOnClickListener(::onPopularityHelpClicked)

        followersCount.setOnClickListener(::onFollowersClicked)
        followingCount.setOnClickListener(::onFollowingClicked)



    }

    private fun onRefreshClicked(v: View) {
        refresh(false)
    }


    private fun onFollowersClicked(v: View) {
        val intent = Intent(baseActivity, UserListNwActivity::class.java)
        // Both ids are the current user's pk from the repository's LiveData; the !! throws
        // NullPointerException if no user value is present yet.
        val model = UserListFilterModel.getFromFalconListItem(
            FalconListItem.FOLLOWERS,
            (App.getInstance().dataRepository.currentUserLiveData.value)!!.pk,
            (App.getInstance().dataRepository.currentUserLiveData.value)!!.pk
        )
        // The filter model travels under the extra key "type".
        intent.putExtra("type", model)
        baseActivity.startActivity(intent)
    }

    private fun onFollowingClicked(v: View) {
        val intent = Intent(baseActivity, UserListNwActivity::class.java)
        val model = UserListFilterModel.getFromFalconListItem(
            FalconListItem.FOLLOWINGS,
            (App.getInstance().dataRepository.currentUserLiveData.value)!!.pk,
            (App.getInstance().dataRepository.currentUserLiveData.value)!!.pk
        )
        intent.putExtra("type", model)
        baseActivity.startActivity(intent)
    }

    private fun onProfilePicClicked(v: View) {
        // Does nothing while no user has been loaded.
        val currentUser = userViewModel.usersLive.value

        currentUser?.let {
            ProfileNavigator.openInstagramProfile(it.username, baseActivity)
        }
    }

    private fun onUserChanged(users: AppUsers?) {
        // A pk of 0 counts as no user; the fallback id comes from contextData, and if that is also
        // 0 the header stays as it is.
        if (users == null || users.pk == 0L) {
            val userId = userViewModel.contextData.currentUser
            if (userId == 0L) {
                return
            }

            // Runs outside any lifecycle scope, and the result is posted back through
            // runOnUiThread because bindUser touches views.
            GlobalScope.launch {
                try {
                    val falconApi = App.getInstance()
                        .falconApiController
                        .forUser(userId)
                    val userData = falconApi.callUserInfoUpdateRoom()
                    // A null result leaves the header unchanged.
                    userData?.let { u ->
                        baseActivity.runOnUiThread {
                            bindUser(u)
                        }
                    }
                } catch (e: Throwable) {
                    // the header keeps its current state when the user info can't be loaded
                }
            }
        } else {
            bindUser(users)
        }

    }

    // Only the entry for the current user id matters; if it is absent, the existing observer
    // stays. If it is present, all earlier LiveData are detached before the new one is observed,
    // so the snackbar never gets two sources, even when the same LiveData arrives again.
    private fun onRefreshInfoMapChanged(infos: Map<Long, LiveData<ListRefreshInfo>>) {
        val userId = userViewModel.currentUserId
        infos[userId]?.let { infoLiveData ->
            liveDataSet.forEach { ld ->
                ld.removeObservers(baseActivity)
            }
            liveDataSet.clear()
            infoLiveData.observe(baseActivity, ::onRefreshInfoChanged)
            liveDataSet.add(infoLiveData)
        }

    }

    private fun onRefreshInfoChanged(info: ListRefreshInfo) {
        // USER_INFO opens the snackbar, LISTS and DB_PROCESS update it, and the three FAIL steps
        // and ENDED_SUCCESS close it; any other step is ignored.
        when {
            info.step == RefreshSteps.USER_INFO -> {
                snackbarProgress.showProgress(info)
            }
            info.step == RefreshSteps.LISTS -> {
                snackbarProgress.updateProgress(info)
            }
            info.step == RefreshSteps.DB_PROCESS -> {
                snackbarProgress.updateProgress(info)
            }
            info.step == RefreshSteps.FAIL_USER_INFO -> {
                snackbarProgress.showEnded(info)
            }
            info.step == RefreshSteps.FAIL_LIST -> {
                snackbarProgress.showEnded(info)
            }
            info.step == RefreshSteps.FAIL_PROCESS -> {
                snackbarProgress.showEnded(info)
            }
            info.step == RefreshSteps.ENDED_SUCCESS -> {
                snackbarProgress.showEnded(info)
            }
        }
    }

    private fun onPopularityHelpClicked(v: View) {
        IntentLauncher.openWebPage(
            baseActivity,
            R.string.faq,
            AppRemoteConfig.getPopularityInfoUrl()
        )
    }

    private fun bindUser(users: AppUsers) {
        ImageLoader.loadImageInActivity(
            baseActivity,
            users.bestProfilePicUrl,
            profilePic,
            R.drawable.user
        )
        // A blank full name falls back to the username; for example, fullName "" and username
        // "abc" shows "abc".
        nameText.text =
            if (users.fullName.isNullOrBlank()) users.username else users.fullName
        // Null counts show empty text instead of the string "null".
        followingCount.text =
            "${users.followingCount ?: ""}"
        followersCount.text =
            "${users.followerCount ?: ""}"
        popularityText.text =
            context.getString(
                R.string.popular,
                users.popularityInfo.popularity
            )
    }

    // Does nothing when usersLive has no value; force skips the limit check entirely.
    private fun refresh(force: Boolean) {
        userViewModel.usersLive.value?.let {
            if (force) {
                RefreshWorkerLauncher.enqueueFollowList(it.pk,true,true)
            } else {
                // Null counts are passed as 0; for example, 1200 followers and 300 following go to
                // checkIfUnderLimits, and a false result shows the caution dialog instead of
                // queuing work.
                val caution = AppRemoteConfig.getRefreshCautionInfo()
                if (
                    caution
                        .checkIfUnderLimits(it.followerCount?.toInt() ?: 0, it.followingCount?.toInt() ?: 0)
                ) {
                    RefreshWorkerLauncher.enqueueFollowList(it.pk,true,true)
                } else {
                    showRefreshCaution()
                }
            }

        }
    }


    private fun showRefreshCaution() {
        // The dialog has only a positive button, so dismissing it any other way starts no refresh.
        val info = AppRemoteConfig.getRefreshCautionInfo()
        val dialog = AlertDialog.Builder(baseActivity)
            .setMessage(info.message)
            .setPositiveButton(R.string.go_on,::onCautionConfirmed)
            .create()
        dialog.show()
    }

    private fun onCautionConfirmed(dialog : DialogInterface,which: Int){
        // Only the positive button leads to a forced refresh, which bypasses the limit check that
        // opened this dialog.
        when(which){
            DialogInterface.BUTTON_POSITIVE -> {
                refresh(true)
            }
        }

    }

    // Called while the object is being constructed, through the userViewModel initializer, so it
    // depends on activityProvider already being set.
    fun <T : ViewModel> getViewModel(
        viewModelClass: Class<T>
    ): T {
        return activityProvider.getViewModel(viewModelClass)
    }


    // Resolved again on every access rather than cached.
    val baseActivity: BaseActivity
        get() = activityProvider.resolveBaseActivity()

}

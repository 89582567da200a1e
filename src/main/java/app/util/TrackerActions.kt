/*
 * Adds and removes tracked users for an account, sharing one inProgress flag so that only one
 * track or untrack flow runs at a time. A track request goes through trackUser, which guards the
 * flag and turns any thrown error into a retry message. It then calls trackUserInternal, which
 * checks the local tracker list and remote-config limits and fetches the target's profile, plus
 * friendship status if the account is private. Finally trackUserCore stores the rows and queues
 * refresh work. Untracking goes through requestUntrack, a yes/no dialog and a background delete.
 */
package app.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.BuyProDialogType
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.trackers.TrackerUsers
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

/**
 * Static helper for handling tracker list & tracked user actions
 */
object TrackerActions {
    /**
     * Shared busy flag for both flows: set by trackUserInternal and requestUntrack, and cleared by
     * trackUser's finally block, the untrack dialog handlers and the background delete.
     */
    private var inProgress = false

    /**
     * Shows a dialog whose only OK button just closes it; used for every user-facing failure in
     * the track flow.
     */
    private fun showMessage(msg: String, context: Context) {
        AlertDialog.Builder(context)
            .setMessage(msg)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Writes the user row before the tracker pair that references its pk, marks the activity as
     * refreshing, and queues a follow-list refresh and a post-list refresh for that user, with the
     * post count taken from remote config. Returns true once these calls finish.
     */
    private suspend fun trackUserCore(
        baseUserData: BaseFalconUserData,
        currentPk: Long,
        activity: BaseActivity
    ): Boolean {
        App.getInstance()
            .mDb
            .baseFalconUserDao()
            .insertUsers(arrayOf(baseUserData))
        App.getInstance()
            .mDb
            .trackersDao()
            .insertTrackerUsers(arrayOf(TrackerUsers(currentPk, baseUserData.pk)))
        activity.isRefreshing = true
        RefreshWorkerLauncher.enqueueFollowList(currentPk, true, true, baseUserData.pk)
        RefreshWorkerLauncher.enqueuePostList(currentPk, false, false, RemoteConfigParam.TrackPostCountParam.value, 0, 0, baseUserData.pk)
        return true
    }

    /**
     * Runs its checks in order: self, already tracked, free limit without a subscription, then
     * absolute max; only after these does it load the profile. Each failure shows a message or the
     * buy-pro dialog and returns false. Example: with a free limit of 5 and 5 tracked users, a
     * non-subscriber gets the buy-pro dialog, while a subscriber moves on to the max check.
     */
    private suspend fun trackUserInternal(
        activity: BaseActivity, currentPk: Long, trackingPk: Long
    ): Boolean {
        if (currentPk == trackingPk) {
            val message = activity.getString(R.string.cannot_track_yourself)
            showMessage(message, activity)
            return false
        }
        if (inProgress) {
            return false
        }
        inProgress = true
        val trackers = App.getInstance()
            .mDb
            .trackersDao().trackerList(currentPk)
        if (trackers.contains(trackingPk)) {
            val message = activity.getString(R.string.already_tracking)
            showMessage(message, activity)
            return false
        }
        if (trackers.size >= RemoteConfigParam.FreeTrackUserCountLimitParam.value &&
            !SubscriptionStore.hasSubscriptionSkus()) {
            activity.showBuyProDialog(
                BuyProDialogType.TRACK_ADD
            )
            return false
        }
        if (trackers.size >= RemoteConfigParam.TrackMaxUserCountParam.value) {
            val message = activity.getString(R.string.max_track_limit)
            showMessage(message, activity)
            return false
        } else {
            activity.attachViewModelToLayout()
            inProgress = true
            val refreshInfo = AppRemoteConfig.getRefreshCautionTrackerInfo()
            // Turns the callback-style request into a suspension: success resumes with the
            // response body, which may be null, and failure rethrows, which trackUser catches.
            val resp = suspendCoroutine<UserInfoContainerFalconOutput?> { cont ->
                App.getInstance().falconApiController.forUser(currentPk).getUserInfo(trackingPk, {
                    cont.resume(it.body())
                }, {
                    cont.resumeWithException(it)
                })
            }
            if (resp == null) {
                val message = activity.getString(R.string.pls_try_again)
                showMessage(message, activity)
                return false
            }
            val infoContainer = resp
            if (!infoContainer.checkUserConsistent()) {
                val message = activity.getString(R.string.pls_try_again)
                showMessage(message, activity)
                return false
            }
            // A private account is tracked only when the current account already follows it;
            // otherwise a failure message is shown.
            if (infoContainer.user.is_private) {
                val friendResp = suspendCoroutine<FalconFriendshipStatusOutput?> { cont ->
                    App.getInstance().falconApiController.forUser(currentPk).getFriendshipStatus(trackingPk, {
                        cont.resume(it.body())
                    }, {
                        cont.resumeWithException(it)
                    })
                }
                if (friendResp == null) {
                    val message = activity.getString(R.string.pls_try_again)
                    showMessage(message, activity)
                    return false
                }
                if (!friendResp.following) {
                    val message = activity.getString(R.string.track_private_fail)
                    showMessage(message, activity)
                    return false
                }
            }
            // Exceeding the refresh caution limits only shows a warning; tracking still goes
            // ahead.
            if (!refreshInfo.checkIfUnderLimits(
                    infoContainer.user.follower_count.toInt(),
                    infoContainer.user.following_count.toInt()
                )
            ) {
                showMessage(refreshInfo.message, activity)
            }
            // Only pk, username, full name and picture URL are kept from the fetched profile.
            val baseUserData = BaseFalconUserData(
                infoContainer.user.pk.toLong(),
                infoContainer.user.username,
                infoContainer.user.full_name,
                infoContainer.user.profile_pic_url
            )
            return trackUserCore(baseUserData, currentPk, activity)
        }
    }

    /**
     * Reads the stored tracker list once and checks membership, with no network call.
     */
    suspend fun isTracking(currentPk: Long, trackingPk: Long): Boolean {
        val trackers = App.getInstance()
           .mDb
           .trackersDao()
           .trackerList(currentPk)
        return trackers.contains(trackingPk)
    }

    /**
     * Maps the live tracker list to a boolean, so observers get a new value each time the stored
     * list changes.
     */
    fun isTrackingLive(currentPk: Long, trackingPk: Long): LiveData<Boolean> {
        return Transformations.map(App.getInstance()
            .mDb
            .trackersDao()
            .trackerLiveList(currentPk)) {
            it.contains(trackingPk)
        }
    }

    /**
     * Public entry for tracking. Any exception thrown in the flow, including request failures from
     * the suspended calls, is shown as a retry message and yields false. The finally block clears
     * the busy flag on every return path.
     */
    suspend fun trackUser(activity: BaseActivity, currentPk: Long, trackingPk: Long): Boolean {
        if (inProgress) {
            return false
        }
        try {
            return trackUserInternal(activity, currentPk, trackingPk)
        } catch (t: Throwable) {
            val message = activity.getString(R.string.pls_try_again)
            showMessage(message, activity)
            t.printStackTrace()
        } finally {
            inProgress = false
        }
        return false
    }


    /**
     * Deletes the pair row on a GlobalScope coroutine, so the caller returns before the delete
     * finishes. The flag is cleared from inside that coroutine once the delete returns.
     */
    private fun untrackUserCore(currentPk: Long, trackingPk: Long) {
        GlobalScope.launch {
            val database = App.getInstance()
                .mDb
            val trackerUsers = TrackerUsers(currentPk, trackingPk)
            database.trackersDao().deleteTrackerUsers(arrayOf(trackerUsers))
            inProgress = false
        }
    }

    /**
     * Both buttons share one listener that dispatches on the button id. The dismiss listener also
     * clears the flag, so a close by back press or outside tap does not leave it set.
     */
    private fun confirmUntrack(activity: BaseActivity, currentPk: Long, trackingPk: Long) {
        val clickListener = DialogInterface.OnClickListener { dialog, option ->
            this.onUntrackChoice(currentPk, trackingPk, dialog, option)
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.sure_remove_tracker)
            .setPositiveButton(R.string.yes, clickListener)
            .setNegativeButton(R.string.no, clickListener)
            .setOnDismissListener {
                this.onUntrackDismiss(it)
            }
            .show()
    }

    private fun onUntrackChoice(
        currentPk: Long, trackingPk: Long,
        dialog: DialogInterface, option: Int
    ) {
        // Only the two button ids are handled; any other value leaves the flag unchanged.
        when (option) {
            DialogInterface.BUTTON_NEGATIVE -> {
                inProgress = false
            }
            DialogInterface.BUTTON_POSITIVE -> {
                untrackUserCore(currentPk, trackingPk)
            }
        }
    }

    private fun onUntrackDismiss(dialog: DialogInterface) {
        inProgress = false
    }

    /**
     * Public entry for untracking. Sets the busy flag before showing the dialog, so repeat taps
     * are ignored until the dialog handlers or the delete clear it.
     */
    fun requestUntrack(activity: BaseActivity, currentPk: Long, trackingPk: Long) {
        if (inProgress) {
            return
        }
        inProgress = true
        confirmUntrack(activity, currentPk, trackingPk)
    }
}

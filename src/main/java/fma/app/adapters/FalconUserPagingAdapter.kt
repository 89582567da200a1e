/*
 * Shows a paged list of followed or following users, each with follow and unfollow buttons, an
 * optional count line and a tap that opens the profile. PagedListAdapter diffs the pages with
 * DIFF_CALLBACK, and onBindViewHolder passes each loaded row to bindItem. bindItem sets the follow
 * flags, the card fields and the click listeners. A follow or unfollow tap goes to doAction.
 * doAction runs viewModel.performAction in a coroutine, then returns to the main thread to update
 * the flags, redraw the buttons or show a cooling or failure dialog. Binding reads
 * filterModelLiveData and orderSelectionsLiveData, so both must hold a value before the first row
 * is bound.
 */
package fma.app.adapters

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.customview.MyProgressDialog
import fma.app.customview.items.UserListItemFollowView
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.app.enums.FalconOrderSelections
import fma.app.viewmodels.UserListFilterViewModel
import app.util.AppUtil
import app.util.ProfileNavigator
import fma.appdata.room.tables.appuser.relations.AUFollowListsWithFUser
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

/**
 * listType is not read here; doAction passes it to viewModel.performAction along with the user's
 * pk.
 */
class FalconUserPagingAdapter(val viewModel: UserListFilterViewModel, val activity: BaseActivity, val listType:Int) : PagedListAdapter<FalconListsUserData, FalconUserPagingAdapter.UserViewHolder>(
    DIFF_CALLBACK) {

    companion object {
        /**
         * Two rows are the same item when both user.pk and user.fUserPk match. Their contents are
         * the same when the name, picture and full name fields and the like, view and comment
         * counts all match as well.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FalconListsUserData> = object : DiffUtil.ItemCallback<FalconListsUserData>() {
            override fun areContentsTheSame(oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                return (oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk &&
                        oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk &&
                        oldItem.followListAndUser.fUser.username == newItem.followListAndUser.fUser.username &&
                        oldItem.followListAndUser.fUser.profilePicUrl == newItem.followListAndUser.fUser.profilePicUrl &&
                        oldItem.followListAndUser.fUser.fullName == newItem.followListAndUser.fUser.fullName &&
                        oldItem.likeCount == newItem.likeCount &&
                        oldItem.viewCount == newItem.viewCount &&
                        oldItem.commentCount == newItem.commentCount)
            }

            override fun areItemsTheSame(oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                return (oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk &&
                        oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
                        )
            }
        }
    }

    /**
     * The coroutine runs on GlobalScope, so it is not cancelled when the activity closes. Its
     * result is handled on the main thread executor, because the card views and dialogs may only
     * be touched from that thread. isByUser is false for a button tap and true for a retry from
     * the cooling dialog.
     */
    private fun doAction(action: FalconAction, holder: UserViewHolder, user: AUFollowListsWithFUser, isByUser:Boolean) {
        activity.attachViewModelToLayout()

        GlobalScope.launch {
            val pk = user.fUser.pk
            val result = viewModel.performAction(pk, listType, action, isByUser)

            App.getInstance().executors.getMainThreadExecutor().execute {
                activity.hideProgress()
                when (result) {
                    FalconActionResult.SUCCESS -> {
                        // Any successful action other than FOLLOW clears followingListNow. For
                        // example, FOLLOW sets it to 1, UNFOLLOW sets it to 0, and BLOCK sets both
                        // followingListNow and followerListNow to 0.
                        if (action === FalconAction.FOLLOW) {
                            user.user.followingListNow = 1
                        } else {
                            user.user.followingListNow = 0
                        }
                        if (action === FalconAction.BLOCK || action === FalconAction.UNBLOCK) {
                            user.user.followerListNow = 0
                        }
                        // The holder and user are the ones captured at click time, and user is the
                        // row's own followListAndUser object, so later binds of that item read the
                        // new flags. The holder is redrawn only while it still shows that user.
                        val position = holder.adapterPosition
                        if (position != RecyclerView.NO_POSITION &&
                            getItem(position)?.fUser?.pk == user.fUser.pk) {
                            updateFollowButtons(holder, user)
                        }
                    }
                    FalconActionResult.COOLING -> {
                        // The Go on button repeats the same action on the same holder and user
                        // with isByUser set to true. Cancel goes to the same listener, but it does
                        // nothing.
                        showCoolingDialog(DialogInterface.OnClickListener { _, i ->
                            if(i == DialogInterface.BUTTON_POSITIVE) {
                                doAction(action, holder, user, true)
                            }
                        })

                    }
                    FalconActionResult.FAIL -> {
                        showFailDialog(user.fUser.username)
                    }
                }
            }
        }
    }

    private fun isProNeeded():Boolean {
        return viewModel.isProNeeded()
    }

    /**
     * Each count is passed twice, once to choose the plural form and once as the format argument.
     * For example, a likeCount of 1 uses the singular likers string and 5 uses the plural. Order
     * selections with no count hide the text view.
     */
    private fun bindCountText(data: FalconListsUserData,holder: UserViewHolder, selections: FalconOrderSelections) {
        holder.cardView.numberTextView.visibility = View.VISIBLE
        when(selections) {
            FalconOrderSelections.LEAST_LIKER, FalconOrderSelections.MOST_LIKER -> {
                holder.cardView.numberTextView.text = activity.resources.getQuantityString(R.plurals.number_action_likers,
                    data.likeCount, data.likeCount)
            }
            FalconOrderSelections.LEAST_COMMENTER,FalconOrderSelections.MOST_COMMENTER -> {
                holder.cardView.numberTextView.text = activity.resources.getQuantityString(R.plurals.number_action_comments,
                    data.commentCount, data.commentCount)
            }
            FalconOrderSelections.LEAST_VIEWER,FalconOrderSelections.MOST_VIEWER -> {
                holder.cardView.numberTextView.text = activity.resources.getQuantityString(R.plurals.number_action_views,
                    data.viewCount, data.viewCount)
            }
            else -> {
                holder.cardView.numberTextView.visibility = View.GONE
            }
        }
    }

    /**
     * The hidden button is set to INVISIBLE, not GONE, so it keeps its layout space and the card
     * does not shift when the buttons swap. When a user is not followed, the text reads follow
     * back if followerListNow is 1 and follow otherwise.
     */
    private fun updateFollowButtons(holder: UserViewHolder, user: AUFollowListsWithFUser) {
        if (user.user.followingListNow != 1) {
            holder.cardView.unfollowButton.visibility = View.INVISIBLE
            holder.cardView.followButton.visibility = View.VISIBLE

            if(user.user.followerListNow == 1) {
                holder.cardView.followButton.text = activity.getString(R.string.follow_back)
            }else {
                holder.cardView.followButton.text = activity.getString(R.string.follow)
            }
        } else {
            holder.cardView.unfollowButton.visibility = View.VISIBLE
            holder.cardView.followButton.visibility = View.INVISIBLE
        }
    }

    private fun bindItem(holder: UserViewHolder, data: FalconListsUserData) {
        // When the filter is not for the app user, the row's own fInFollower and fInFollowing
        // values overwrite the follow flags. This happens before updateFollowButtons reads them.
        if(!viewModel.filterModelLiveData.value!!.isAppUser()) {
            data.user?.followerListNow = data.fInFollower
            data.user?.followingListNow = data.fInFollowing
        }

        holder.cardView.proNeeded = isProNeeded()
        holder.cardView.imageUrl = data.fUser.profilePicUrl
        holder.cardView.username = data.fUser.username
        holder.cardView.fullName = data.fUser.fullName

        updateFollowButtons(holder, data.followListAndUser)
        // Listeners are set again on every bind, so a recycled holder always acts on the row it
        // shows now. Follow and unfollow taps do nothing when pro is needed and there is no
        // subscription. A card tap in that case opens the buy pro dialog.
        holder.cardView.followButton.setOnClickListener {
            if(!isProNeeded() || SubscriptionStore.hasSubscriptionSkus()) {
                doAction(FalconAction.FOLLOW, holder, data.followListAndUser, false)
            }
        }
        holder.cardView.unfollowButton.setOnClickListener {
            if(!isProNeeded() || SubscriptionStore.hasSubscriptionSkus()) {
                doAction(FalconAction.UNFOLLOW, holder, data.followListAndUser, false)
            }
        }
        holder.cardView.setOnClickListener {
            if (!isProNeeded() || SubscriptionStore.hasSubscriptionSkus()) {
                val shortUser = FalconUserShortOutput()
                shortUser.username = data.fUser.username
                shortUser.pk = data.fUser.pk
                shortUser.profile_pic_url = data.fUser.profilePicUrl
                shortUser.full_name = data.fUser.fullName
                ProfileNavigator.openUserProfile(shortUser, activity)
            } else {
                activity.showBuyProDialog(viewModel.getBuyProDialogType())
            }
        }

        // This throws if orderSelectionsLiveData has no value yet.
        bindCountText(data, holder, viewModel.orderSelectionsLiveData.value!!)
    }

    private fun showCoolingDialog(listener: DialogInterface.OnClickListener) {
        // The dialog is skipped when the activity is finishing, because showing a dialog on a
        // finishing activity can fail.
        if (!activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.action_cooling, AppUtil.getAppName()))
                .setPositiveButton(R.string.go_on, listener)
                .setNegativeButton(R.string.cancel, listener)
                .show()
        }
    }

    private fun showFailDialog(username: String) {
        if (!activity.isFinishing) {
            // Only the positive button opens the user's profile. Cancel just closes the dialog.
            val dialogClickListener = DialogInterface.OnClickListener { _, i ->
                if(i == DialogInterface.BUTTON_POSITIVE) {
                    ProfileNavigator.openInstagramProfile(username, activity)
                }
            }
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.action_cant_be_done, AppUtil.getAppName()))
                .setPositiveButton(activity.getString(R.string.go_to_falcon, AppUtil.getAppName()), dialogClickListener)
                .setNegativeButton(R.string.cancel, dialogClickListener)
                .show()
        }
    }


    inner class UserViewHolder(v: UserListItemFollowView) : RecyclerView.ViewHolder(v) {
        val cardView: UserListItemFollowView = v
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val data = getItem(position)
        if (data == null) {
            // Null defines a placeholder item - PagedListAdapter will automatically invalidate
            // this row when the actual object is loaded
            MyProgressDialog.show(holder.cardView)
            holder.cardView.visibility = View.GONE
        } else {
            holder.cardView.visibility = View.VISIBLE
            bindItem(holder, data)
            MyProgressDialog.hide(holder.cardView)
        }
    }

    /**
     * There is one view type, and the item view is built in code rather than inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val context = parent.context
        val view = UserListItemFollowView(context)
        return UserViewHolder(view)
    }

}

/*
 * Lists the app's stored accounts in a RecyclerView, followed by one extra row for adding an
 * account. setUsers replaces the list and redraws every row. Each account row shows the picture
 * and names, shows a warning icon when its pk is in the logged-out set, and has handlers to
 * refresh or remove that account. Adding and refreshing are limited by the remotely configured
 * maximum account count and by whether subscription SKUs exist, and otherwise show the buy-pro
 * dialog. Refresh and removal report back through the view model's emitChange and emitDelete.
 */
package fma.app.adapters

import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.BuyProDialogType
import app.util.AppRemoteConfig
import fma.app.util.extensions.ImageLoader
import fma.app.viewmodels.AccountListViewModel
import fma.appdata.room.tables.appuser.AppUsers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retro.falconapi.errors.FalconError

class AccountListAdapter(private val baseActivity: BaseActivity, private val accountListVM: AccountListViewModel) :
    RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    /**
     * The list starts empty, so before setUsers is called only the add row is shown.
     */
    private var users: List<AppUsers> = emptyList()

    /**
     * Every row inflates both the account layout and the add layout, and binding decides which of
     * the two is visible.
     */
    inner class AccountViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
        val accountLayout: RelativeLayout = v.findViewById<View>(R.id.rl_account) as RelativeLayout
        val profilePic: CircleImageView = v.findViewById<View>(R.id.profile_pic) as CircleImageView
        val userName: TextView = v.findViewById<View>(R.id.user_name) as TextView
        val fullName: TextView = v.findViewById<View>(R.id.full_name) as TextView
        val addAccountLayout: RelativeLayout = v.findViewById<View>(R.id.add_account) as RelativeLayout
        val removeButton: Button = v.findViewById<View>(R.id.remove_account) as Button
        val warningIcon: ImageView = v.findViewById<View>(R.id.warning_iv) as ImageView
    }

    /**
     * The count limit is checked before the subscription. With a maximum of 5 and 5 stored users,
     * the limit message shows even for subscribers. With 3 users, a subscriber opens the login
     * screen and anyone else sees the buy-pro dialog. The !! throws if the users LiveData has no
     * value yet.
     */
    private fun addAccount() {
        // maximum number of users' limit.
        if (App.getInstance().dataRepository.usersLiveData.value!!.size >= AppRemoteConfig.getMaxUserCount()) {
            baseActivity.showBasicMessageDialog(baseActivity.getString(R.string.max_account_reach, AppRemoteConfig.getMaxUserCount()))
        } else if (SubscriptionStore.hasSubscriptionSkus()) {
            val loginIntent = Intent(baseActivity, FalconLoginWebViewActivity::class.java)
            // The result is delivered to the activity under requestCodeAddAccount, not to this
            // adapter.
            baseActivity.startActivityForResult(loginIntent, FalconLoginWebViewActivity.requestCodeAddAccount)
        } else {
            baseActivity.showBuyProDialog(BuyProDialogType.ADD_ACCOUNT)
        }
    }

    /**
     * Refresh is allowed for subscribers, or for anyone when the tapped account is the current
     * user. It sends a followers request and does not read the response. On success, or on any
     * error that is not login-required, the account is removed through the activity's view model
     * and a change is emitted. A login-required error opens the relogin-or-logout dialog instead.
     */
    private fun refreshAccount(users: AppUsers) {
        val owner = SubscriptionStore.hasSubscriptionSkus() || (users.pk == App.getInstance().dataRepository.currentUserLiveData.value?.pk)
        if (owner) {
            baseActivity.attachViewModelToLayout()
            val followTagRequest = App.getInstance().falconApiController.forUser(users.pk)
            followTagRequest.getFollowers(users.signatureData.guid, null, null, {
                baseActivity.hideProgress()
                baseActivity.viewModel.removeUser(users.pk)
                accountListVM.emitChange()
            }, { error ->
                baseActivity.hideProgress()
                if (error is FalconError) {
                    if (error.isLoginRequired()) {
                        baseActivity.viewModel.buildReloginOrLogoutDialog(baseActivity, FalconLoginWebViewActivity.requestCodeRelogin, users.pk)
                        // This returns from the error lambda only, which skips the removal below
                        // for login-required errors.
                        return@getFollowers
                    }
                }
                baseActivity.hideProgress()
                baseActivity.viewModel.removeUser(users.pk)
                accountListVM.emitChange()
            })
        } else {
            baseActivity.showBuyProDialog(BuyProDialogType.ADD_ACCOUNT)
        }
    }

    private fun removeAccount(pk: Long) {
        val dialogClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // Logout runs in GlobalScope, outside the activity's lifecycle, and emitDelete
                    // fires straight away without waiting for it to finish.
                    GlobalScope.launch {
                        baseActivity.viewModel.logoutUser(pk)
                    }
                    accountListVM.emitDelete()
                }
                // The negative button does nothing beyond letting the dialog close.
                DialogInterface.BUTTON_NEGATIVE -> {
                }
            }
        }

        val builder = AlertDialog.Builder(baseActivity)
        builder.setMessage(R.string.sure_remove)
            .setPositiveButton(R.string.yes, dialogClickListener)
            .setNegativeButton(R.string.no, dialogClickListener)
            .show()
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // The last position is the add row because getItemCount is users.size + 1; with an empty
        // list, position 0 is that row.
        if (position == itemCount - 1) {
            holder.accountLayout.visibility = View.GONE
            holder.addAccountLayout.visibility = View.VISIBLE
            holder.addAccountLayout.setOnClickListener {
                addAccount()
            }
        } else {
            val appUser = users[position]
            holder.accountLayout.visibility = View.VISIBLE
            holder.addAccountLayout.visibility = View.GONE
            ImageLoader.loadImageInActivity(
                baseActivity,
                appUser.profilePicUrl,
                holder.profilePic,
                R.drawable.user
            )
            holder.userName.text = appUser.username
            holder.fullName.text = appUser.fullName
            holder.accountLayout.setOnClickListener {
                refreshAccount(appUser)
            }

            holder.removeButton.setOnClickListener {
                removeAccount(appUser.pk)
            }
            // The icon is reset first because holders are recycled; if the logged-out LiveData has
            // no value, the icon stays hidden.
            holder.warningIcon.visibility = View.GONE
            App.getInstance().dataRepository.loggedOutPksLiveData.value?.let {
                if (it.contains(appUser.pk)) {
                    holder.warningIcon.visibility = View.VISIBLE
                } else {
                    holder.warningIcon.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dialog_accounts, parent, false)

        return AccountViewHolder(view)
    }

    fun setUsers(users: List<AppUsers>) {
        this.users = users
        // This rebinds every row, including the trailing add row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The count is one more than the number of users, to make room for the trailing add row.
        return users.size + 1
    }
}

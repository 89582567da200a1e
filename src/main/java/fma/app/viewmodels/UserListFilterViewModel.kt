/*
 * Backs a user-list filter screen. applyFilter installs the filter model and derives the sort
 * selection and photo limit from it, and the order and photo-limit dialogs then post the user's
 * new choices to their LiveData. updateOrderType turns a sort selection into an order type and
 * mode on the model, falling back to another list when the chosen filter is disabled, and
 * selectionFromModel maps a model back to a selection. Many members dereference these LiveData
 * values with !!, so applyFilter must run first. performAction runs actions on target users and
 * can refuse with COOLING based on per-user shared-preference data.
 */
package fma.app.viewmodels

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.FalconListFilterType
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.app.enums.FalconListOrderMode
import fma.app.enums.FalconListOrderType
import fma.app.enums.FalconOrderSelections
import fma.app.models.UserListFilterModel
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppContextSPData
import fma.appdata.sharedpref.models.AppUserSPData
import app.network.logging.FalconActionRunner

class UserListFilterViewModel : ViewModel() {
    private val appContextData: AppContextSPData = App.getInstance().dataRepository.appContextData

    /**
     * Loaded once at construction for whichever user is current then, while performAction reads
     * currentUserPk again on each call. currentUserPk is a getter without a backing field, so
     * using it before its declaration reads appContextData, which is already set.
     */
    val appUserData = AppDataSharedPrefManager.getData<AppUserSPData>(AppUserSPData::class.java,
            currentUserPk.toString())
    val filterModelLiveData = MutableLiveData<UserListFilterModel>()
    val photoLimitLiveData = MutableLiveData<Int>()

    val orderSelectionsLiveData = MutableLiveData<FalconOrderSelections>()
    /**
     * applyFilter replaces this with a database query for a non-app user, so observers must attach
     * to it after that call.
     */
    var appUserLiveData: LiveData<out AppUsers?> = MutableLiveData()

    /**
     * Throws if called before applyFilter has set both values.
     */
    fun isProNeeded(): Boolean {
        return orderSelectionsLiveData.value!!.proNeeded || filterModelLiveData.value!!.proNeeded()
    }

    /**
     * Rewrites orderType and orderMode on the model in place and posts it only when either one
     * changes. Example: MOST_LIKER with liker and follower disabled but following not disabled
     * falls through to the FOLLOWING default, with mode MOST.
     */
    fun updateOrderType(index: FalconOrderSelections) {
        val filterModel = filterModelLiveData.value!!
        val followerDisabled = filterModel.follower == FalconListFilterType.DISABLED
        val followingDisabled = filterModel.following == FalconListFilterType.DISABLED
        val likerDisabled = filterModel.liker == FalconListFilterType.DISABLED
        val commenterDisabled = filterModel.commenter == FalconListFilterType.DISABLED
        val viewerDisabled = filterModel.viewer == FalconListFilterType.DISABLED

        val oldOrderType = filterModel.orderType
        val oldOrderMode = filterModel.orderMode

        var orderType = FalconListOrderType.FOLLOWING
        val orderMode = if (index.orderByMost) FalconListOrderMode.MOST else FalconListOrderMode.LEAST
        // For the related selections, FOLLOWER is chosen only when the follower filter is ENABLED,
        // not merely not disabled; otherwise the result is FOLLOWING.
        if (!followerDisabled && !followingDisabled && (index == FalconOrderSelections.MOST_RELATED || index == FalconOrderSelections.LEAST_RELATED)) {
            orderType = if (filterModel.follower == FalconListFilterType.ENABLED) {
                FalconListOrderType.FOLLOWER
            } else {
                FalconListOrderType.FOLLOWING
            }
        } else if (!likerDisabled && (index == FalconOrderSelections.MOST_LIKER || index == FalconOrderSelections.LEAST_LIKER)) {
            orderType = FalconListOrderType.LIKER
        } else if (!commenterDisabled && (index == FalconOrderSelections.MOST_COMMENTER || index == FalconOrderSelections.LEAST_COMMENTER)) {
            orderType = FalconListOrderType.COMMENTER
        } else if (!viewerDisabled && (index == FalconOrderSelections.MOST_VIEWER || index == FalconOrderSelections.LEAST_VIEWER)) {
            orderType = FalconListOrderType.VIEWER
        } else if (!followerDisabled) {
            orderType = FalconListOrderType.FOLLOWER
        } else if (followingDisabled) {
            if (!likerDisabled) {
                orderType = FalconListOrderType.LIKER
            } else if (!commenterDisabled) {
                orderType = FalconListOrderType.COMMENTER
            } else if (!viewerDisabled) {
                orderType = FalconListOrderType.VIEWER
            }
        }
        // The comparison uses the values saved before mutation, because filterModel is the same
        // object the LiveData holds.
        if (orderType != oldOrderType || orderMode != oldOrderMode) {
            filterModel.orderType = orderType
            filterModel.orderMode = orderMode
            filterModelLiveData.postValue(filterModel)
        }
    }

    fun getOrderIconRes(index: FalconOrderSelections): Int {
        return if (index.orderByMost) R.drawable.ic_sort_24px else R.drawable.ic_sort_rev
    }

    /**
     * Takes the first ENABLED filter in the order related, liker, commenter, viewer, and lets
     * orderMode choose MOST or LEAST. When no filter is ENABLED the result is MOST_RELATED
     * whatever the mode. orderType is not consulted.
     */
    fun selectionFromModel(item: UserListFilterModel): FalconOrderSelections {
        var options = FalconOrderSelections.MOST_RELATED
        if (item.follower == FalconListFilterType.ENABLED || item.following == FalconListFilterType.ENABLED) {
            options = if (item.orderMode == FalconListOrderMode.MOST)
                FalconOrderSelections.MOST_RELATED else FalconOrderSelections.LEAST_RELATED
        } else if (item.liker == FalconListFilterType.ENABLED) {
            options = if (item.orderMode == FalconListOrderMode.MOST)
                FalconOrderSelections.MOST_LIKER else FalconOrderSelections.LEAST_LIKER
        } else if (item.commenter == FalconListFilterType.ENABLED) {
            options = if (item.orderMode == FalconListOrderMode.MOST)
                FalconOrderSelections.MOST_COMMENTER else FalconOrderSelections.LEAST_COMMENTER
        } else if (item.viewer == FalconListFilterType.ENABLED) {
            options = if (item.orderMode == FalconListOrderMode.MOST)
                FalconOrderSelections.MOST_VIEWER else FalconOrderSelections.LEAST_VIEWER
        }
        return options
    }

    /**
     * Falls back to USER_LIST when no model is set, the model has no list item type, or that type
     * has no pro type.
     */
    fun getBuyProDialogType(): BuyProDialogType {
        val filterModel = filterModelLiveData.value ?: return BuyProDialogType.USER_LIST
        val listItem = filterModel.findFalconListItemType()
        return listItem?.falconListType?.proType ?: BuyProDialogType.USER_LIST
    }

    /**
     * Indexed by the photo-limit dialog position; the last entry pairs with the all-photos option,
     * which applyFilter's default of 3 selects.
     */
    private val photoLimitValues = listOf(10, 25, 50, -1)

    private val currentUserPk get() = appContextData.currentUser
    /**
     * Unless ignoreCooling is set, an action that the user's data marks as critical returns
     * COOLING without running.
     */
    suspend fun performAction(targetPk: Long, pageNumber: Int, action: FalconAction, ignoreCooling: Boolean): FalconActionResult {
        if (!ignoreCooling && appUserData.isActionCritical(action)) {
            return FalconActionResult.COOLING
        }
        return FalconActionRunner.doAction(currentUserPk, targetPk, pageNumber, action)
    }

    /**
     * Positions 0 to 2 format their count into last_photos_bt, so position 1 gives 25; position 3
     * or higher gives the all-photos text without indexing the list.
     */
    fun getPhotoLimitText(baseActivity: BaseActivity, position: Int): String {
        val text = if (position < photoLimitValues.size - 1)
            baseActivity.getString(R.string.last_photos_bt, photoLimitValues[position])
        else
            baseActivity.getString(R.string.all_photos)
        return text
    }

    fun getOrderSelectionText(baseActivity: BaseActivity, index: FalconOrderSelections): String {
        return baseActivity.getString(index.text)
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to 3.
     */
    fun getPhotoLimitValue(position: Int): Int {
        return photoLimitValues[position]
    }

    val likersRefreshLiveData = App.getInstance().dataRepository.likerRefreshLiveData
    val commentersRefreshLiveData = App.getInstance().dataRepository.commentersRefreshLiveData

    // Disables the sort options whose filter is turned off.
    inner class OrderSelectionAdapter(activity: BaseActivity, items: Array<CharSequence>)
        : ArrayAdapter<CharSequence>(activity, android.R.layout.simple_list_item_single_choice, items) {
        /**
         * Read once when the adapter is built, so a filter model must already be set, and later
         * changes to the model are not reflected.
         */
        private val likerFilterDisabled = filterModelLiveData.value!!.liker == FalconListFilterType.DISABLED
        private val commenterFilterDisabled = filterModelLiveData.value!!.commenter == FalconListFilterType.DISABLED
        private val viewerFilterDisabled = filterModelLiveData.value!!.viewer == FalconListFilterType.DISABLED

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val result = super.getView(position, convertView, parent)
            // Keeps each row's enabled look in step with isEnabled.
            result.findViewById<CheckedTextView>(android.R.id.text1).isEnabled = isEnabled(position)
            return result
        }

        override fun isEnabled(position: Int): Boolean {
            // The position is used as the enum ordinal, which holds because showOrderDialog builds
            // the items from values() in the same order. The related selections are never disabled
            // here.
            val selection = FalconOrderSelections.values()[position]
            return if (likerFilterDisabled && (selection == FalconOrderSelections.MOST_LIKER || selection == FalconOrderSelections.LEAST_LIKER)) false
            else if (commenterFilterDisabled && (selection == FalconOrderSelections.MOST_COMMENTER || selection == FalconOrderSelections.LEAST_COMMENTER)) false
            else if (viewerFilterDisabled && (selection == FalconOrderSelections.MOST_VIEWER || selection == FalconOrderSelections.LEAST_VIEWER)) false
            else super.isEnabled(position)
        }
    }

    /**
     * Uses setValue, so it must run on the main thread.
     */
    fun applyFilter(baseActivity: BaseActivity, filterModel: UserListFilterModel) {
        filterModelLiveData.value = filterModel
        orderSelectionsLiveData.value = selectionFromModel(filterModel)
        photoLimitLiveData.value = 3
        if (!filterModel.isAppUser()) {
            appUserLiveData = App.getInstance().mDb.falconUserDao().getAppUserWithPkLive(filterModel.fUserPk)
            // The empty observer, tied to the activity's lifecycle, keeps the query LiveData
            // active so it loads while the screen is started.
            appUserLiveData.observe(baseActivity, Observer {

            })
        }
    }

    fun showOrderDialog(baseActivity: BaseActivity) {
        val options = FalconOrderSelections.values().map {
            baseActivity.getText(it.text)
        }.toTypedArray()
        val orderSelectionsAdapter = OrderSelectionAdapter(baseActivity, options)
        // The current selection's value marks the checked row, and a new choice is posted only
        // when it differs from the current one.
        val builder = AlertDialog.Builder(baseActivity).setSingleChoiceItems(orderSelectionsAdapter,
                orderSelectionsLiveData.value!!.value) { dialog, index ->
            if (orderSelectionsLiveData.value!! != FalconOrderSelections.values()[index]) {
                orderSelectionsLiveData.postValue(FalconOrderSelections.values()[index])
            }
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }

    fun showPhotoLimitDialog(baseActivity: BaseActivity) {
        val options = arrayOf<CharSequence>(baseActivity.getString(R.string.last_photos, 10),
                baseActivity.getString(R.string.last_photos, 25),
                baseActivity.getString(R.string.last_photos, 50),
                baseActivity.getString(R.string.all_photos))

        // Stores the chosen position, not the photo count; getPhotoLimitValue turns it into a
        // count. The labels repeat the counts held in photoLimitValues.
        val builder = AlertDialog.Builder(baseActivity).setSingleChoiceItems(options,
                photoLimitLiveData.value!!) { dialog, index ->
            if (photoLimitLiveData.value!! != index) {
                photoLimitLiveData.postValue(index)
            }
            dialog.dismiss()
        }
        builder.create()
        builder.show()
    }
}

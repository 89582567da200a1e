/*
 * Drives a filterable activity list: it holds the selected activity types, builds a paged Room
 * query for them, and tracks when each type was last seen. observeNewDataWith swaps the paged
 * LiveData and retitles the toolbar. It then, in a background coroutine, loads the previous
 * last-seen logs into typeCounts before writing fresh "seen now" logs. showTypePicker edits
 * selectedTypes in place through a multi-choice dialog. selectSingleType sets both selectedTypes
 * and typeCounts, which the picker and observeNewDataWith read with non-null assertions, so it
 * must run first.
 */
package fma.app.viewmodels

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import fma.appdata.room.dao.ActivityData
import fma.appdata.room.dao.getLastSeenLogs
import fma.appdata.room.tables.LogsRM
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ActivityListViewModel: ViewModel() {
    /**
     * Holds only the types flagged showInHomePage, in enum order; dialog row indices map straight
     * into this list.
     */
    val activityTypes: List<ActivityTypes>
    val selectedTypes = MutableLiveData<MutableList<ActivityTypes>>()
    /**
     * Values are the creationTime of each type's last-seen log, not counts.
     */
    val typeCounts = MutableLiveData<MutableMap<ActivityTypes, Long>>()
    /**
     * Page size handed to LivePagedListBuilder.
     */
    private val pageCount = 20

    /**
     * Kept so the previous query's observers can be detached when the type set changes.
     */
    private var pagedListLive: LiveData<PagedList<ActivityData>>? = null

    init {
        activityTypes = ActivityTypes.values().filter {
            if (it.showInHomePage) {
                return@filter true
            }
            return@filter false
        }
    }

    /**
     * which is the dialog row index, matching activityTypes order. The existing list is mutated
     * and the same instance is re-posted so observers fire; the contains checks prevent duplicate
     * adds and removals of absent types.
     */
    private fun onTypeChecked(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        if (isChecked && !selectedTypes.value!!.contains(activityTypes[which])) {
            val list = selectedTypes.value!!
            list.add(activityTypes[which])
            selectedTypes.postValue(list)
        }
        else if (!isChecked && selectedTypes.value!!.contains(activityTypes[which])) {
            val list = selectedTypes.value!!
            list.remove(activityTypes[which])
            selectedTypes.postValue(list)
        }
    }

    private fun onDialogOk(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Only a selection of exactly one special type maps to a special dialog: [BLOCKED_BY] gives
     * AL_BLOCKERS, [PROFILE_VIEWERS] gives AL_PROFILE_VIEWER, and [BLOCKED_BY, PROFILE_VIEWERS]
     * falls to ACTIVITY_LIST. A null selection returns ACTIVITY_LIST through the elvis early
     * return.
     */
    fun getBuyProDialogType(): BuyProDialogType {
        return when {
            (selectedTypes.value ?: return BuyProDialogType.ACTIVITY_LIST).size == 1 && selectedTypes.value!![0] == ActivityTypes.BLOCKED_BY
                    -> BuyProDialogType.AL_BLOCKERS
            (selectedTypes.value ?: return BuyProDialogType.ACTIVITY_LIST).size == 1 && selectedTypes.value!![0] == ActivityTypes.PROFILE_VIEWERS
                    -> BuyProDialogType.AL_PROFILE_VIEWER
            else -> BuyProDialogType.ACTIVITY_LIST
        }
    }

    /**
     * Replaces the whole selection and resets typeCounts to a fresh empty map.
     */
    fun selectSingleType(type: ActivityTypes) {
        selectedTypes.value = mutableListOf(type)
        typeCounts.value = mutableMapOf()
    }

    fun observeNewDataWith(types: List<ActivityTypes>,
                           baseActivity: BaseActivity,
                           myObserver: Observer<PagedList<ActivityData>>) {
        // The current user's pk filters both the activity query and the seen logs.
        val selectedIds = baseActivity.viewModel.getCurrentUserPk()
        val dataFactory = App.getInstance().mDb.activitiesAUDao().getActivityList(
                selectedIds, types)

        // Detaches this owner from the old list first, so myObserver stops receiving rows for the
        // previous type set.
        pagedListLive?.removeObservers(baseActivity)
        pagedListLive = LivePagedListBuilder(dataFactory, pageCount).build()

        // A single type titles the screen with its own header; several use the generic title.
        if (types.size == 1)
            baseActivity.setTitle(types.first().textHeader)
        else
            baseActivity.setTitle(R.string.activities)

        baseActivity.setupToolbar()

        // Last-seen logs are read before the new seen logs are inserted, so typeCounts show the
        // previous visit's time; swapping the order would read back the time just written.
        GlobalScope.launch {
            // Read the last seen activity and its time
            val lastSeens = App.getInstance().mDb.logsRMDao().getLastSeenLogs(selectedIds, types)
            // Copies the map so entries for other types survive and a new instance is posted.
            val currentTypeCounts = typeCounts.value!!.toMutableMap()

            lastSeens.forEach {
                // Logs whose type cannot be resolved are skipped.
                if (it.getActivityType() != null)
                    currentTypeCounts[it.getActivityType()!!] = it.creationTime
            }

            typeCounts.postValue(currentTypeCounts)

            // Update activity seen time
            val seen = types.map {
                LogsRM.activitySeenNowLog(it, selectedIds)
            }

            App.getInstance().mDb.logsRMDao().insertData(seen)
        }

        pagedListLive!!.observe(baseActivity, myObserver)
    }

    fun showTypePicker(baseActivity: BaseActivity) {
        val builder = AlertDialog.Builder(baseActivity)
        val titles = activityTypes.map { baseActivity.getText(it.textHeader) }.toTypedArray()
        // Pre-checks each row whose type is currently selected.
        val isCheckedArray = activityTypes.map { selectedTypes.value!!.contains(it) }.toBooleanArray()

        builder.setMultiChoiceItems(titles, isCheckedArray) { dialog, which, isChecked ->
            onTypeChecked(dialog, which, isChecked)
        }
        builder.setCancelable(true)
        // OK only dismisses; each check change was already posted in onTypeChecked.
        builder.setPositiveButton(R.string.ok) { dialog, which -> onDialogOk(dialog, which)}
        builder.create()
        builder.show()
    }
}

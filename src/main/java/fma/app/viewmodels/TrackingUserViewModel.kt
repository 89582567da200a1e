package fma.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.app.enums.ActivityTypes
import fma.appdata.room.dao.getLastSeenLogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackingUserViewModel : ViewModel() {
    /**
     * Maps each activity type to the creationTime of its log, not to a count.
     */
    val activityCounts = MutableLiveData<MutableMap<ActivityTypes, Long>>()

    init {
        activityCounts.value = mutableMapOf()
    }

    fun loadLastSeenLogs(fromPk: Long, activityTypes: List<ActivityTypes>, toId: Long) {
        GlobalScope.launch {
            val list = App.getInstance().mDb.logsRMDao().getLastSeenLogs(
                fromPk,
                activityTypes,
                toId
            )
            // The held map is updated in place on the main thread and set again. Types missing from list keep
            // their earlier values, and the last log for each type wins.
            withContext(Dispatchers.Main) {
                val map = activityCounts.value!!
                list.forEach { logsRM ->
                    val t = logsRM.getActivityType() ?: return@forEach
                    map[t] = logsRM.creationTime
                }
                activityCounts.value = map
            }
        }
    }
}

/*
 * Overload that takes the log id from LogsRM.activitySeenNowLog for this type and owner, then
 * delegates to the DAO query.
 */
@file:JvmName("ActivitiesAUDaoKt")

package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.LogsRM

fun ActivitiesAUDao.getNewActivityCount(ownerPk: Long, type: ActivityTypes): LiveData<Int> {
    return getNewActivityCount(ownerPk, type, LogsRM.activitySeenNowLog(type, ownerPk).logId)
}

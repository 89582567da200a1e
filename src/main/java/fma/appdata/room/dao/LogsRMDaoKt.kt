@file:JvmName("LogsRMDaoKt")

package fma.appdata.room.dao

import fma.app.enums.ActivityTypes
import fma.appdata.room.tables.LogsRM

// Looks up the "seen now" logs of the given activity types for the user.
suspend fun LogsRMDao.getLastSeenLogs(
    userPk: Long,
    types: List<ActivityTypes>,
    from: Long? = null
): List<LogsRM>
        = getLastSeenLogs(userPk, types.map { LogsRM.activitySeenNowLog(it, userPk).logId },
    (from?.toString() ?: ""))

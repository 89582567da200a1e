/*
 * Declares suspend reads, deletes and bulk inserts of LogsRM rows plus a LiveData list of Long
 * values; three of the lookups filter by a LogTypeRM that defaults to LOGGED_OUT.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import fma.appdata.room.tables.LogTypeRM
import fma.appdata.room.tables.LogsRM

interface LogsRMDao {

    suspend fun getLoggedOutLog(
        userPkInString: Long,
        loggedOutId: LogTypeRM = LogTypeRM.LOGGED_OUT
    ): Long?

    fun getLoggedOutPksLive(loggedOutId: LogTypeRM = LogTypeRM.LOGGED_OUT): LiveData<List<Long>>


    suspend fun deleteLoggedOut(
        userPkInString: Long,
        loggedOutId: LogTypeRM = LogTypeRM.LOGGED_OUT
    )

    /**
     * userPkInString defaults to the empty string; the extension in LogsRMDaoKt builds logIds from
     * activity types and fills this from an optional Long.
     */
    suspend fun getLastSeenLogs(
        userPk: Long,
        logIds: List<String>,
        userPkInString: String = ""
    ): List<LogsRM>

    suspend fun insertData(logs: List<LogsRM>)

    suspend fun insertData(logs: Array<LogsRM>)

    suspend fun deleteData(logs: Array<LogsRM>)
}

/*
 * Holds one log row whose kind comes from LogTypeRM. The companion factories build logId as a pk
 * plus an underscore and a type suffix, and getActivityType reads that suffix back.
 */
package fma.appdata.room.tables

import fma.app.enums.ActivityTypes
import app.util.GeneralUtil

data class LogsRM (
    val logId: String = GeneralUtil.randomString(10),
    val pk: Long,
    val type: LogTypeRM,
    val message: String? = null,
    val object1: String? = null,
    val object2: String? = null,
    val number1: Int? = null,
    val number2: Int? = null,
    val json: String? = null,
    val creationTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
) {
    /**
     * Only ACTIVITY_LAST_SEEN logs give a type. For logId "7_abc", the split gives ["7","abc"],
     * and the method returns the ActivityTypes entry whose value equals "abc", or null if none
     * matches.
     */
    fun getActivityType(): ActivityTypes? {
        if (type == LogTypeRM.ACTIVITY_LAST_SEEN) {
            for (typ in ActivityTypes.values()) {
                if (typ.value == logId.split("_")[1]) {
                    return typ
                }
            }
            return null
        }
        return null
    }

    companion object {
        /**
         * Every last-seen log for the same chat and activity gets the same logId. A null msgPk
         * gives an empty message.
         */
        fun activitySeenNowLog(type: ActivityTypes, chatPk: Long, msgPk: Long? = null): LogsRM =
            LogsRM(
                logId = "${chatPk}_${type.value}",
                pk = chatPk,
                type = LogTypeRM.ACTIVITY_LAST_SEEN,
                message = msgPk?.toString().orEmpty(),
                object1 = type.value,
            )


        /**
         * The id depends only on pk, so every logout for one pk shares one logId.
         */
        fun loggedOutLog(pk: Long): LogsRM =
            LogsRM(
                logId = "${pk}_${LogTypeRM.LOGGED_OUT.type}",
                pk = pk,
                type = LogTypeRM.LOGGED_OUT
            )
    }
}

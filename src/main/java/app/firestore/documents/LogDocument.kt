/*
 * Describes a stored log entry whose category is kept as the string logType, with type giving a
 * typed view of it.
 */
package app.firestore.documents

import app.firestore.BaseDocument
import com.google.firebase.firestore.Exclude

class LogDocument : BaseDocument()
{
    lateinit var deviceId: String

    var pk: Long? = null

    lateinit var message: String
    var payload: Any? = null

    /**
     * Excluded from mapping so only logType is stored; an unknown string such as "x" reads back as
     * GENERAL.
     */
    @get:Exclude
    @set:Exclude
    var type: LogType
        get()
        {
            return LogType.values().firstOrNull {
                it.value == logType
            } ?: LogType.GENERAL
        }
        set(value)
        {
            logType = value.value
        }

    var logType: String = "general"
    var data1: String? = null
    var data2: String? = null
}

package app.firestore

import app.util.GeneralUtil
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each instance owns its own formatter, so no SimpleDateFormat is shared between threads.
 */
abstract class BaseDocument : Serializable
{
    private val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    private val tz = TimeZone.getTimeZone("UTC")

    // This must stay above creationTimeFormatted, since initializers run in order; otherwise the
    // time would be formatted in the local zone.
    init
    {
        format.timeZone = tz
    }

    val creationTime = System.currentTimeMillis()
    var updateTime: Long? = null

    // For example, a creationTime of 0 gives "1970-01-01T00:00:00.000Z".
    val creationTimeFormatted: String = format.format(Date(creationTime))

    // right now this is initialized so that whenever a new object of any child of BaseDocument is created
    // it has a random id already.
    val randomId: String = GeneralUtil.randomString(8)
}

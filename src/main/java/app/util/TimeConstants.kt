/*
 * Millisecond lengths of a minute, an hour and a day.
 */
package app.util

object TimeConstants {

    val MINUTE_MILLIS = 60 * 1000
    private val HOUR_MILLIS = 60 * MINUTE_MILLIS
    private val DAY_MILLIS = 24 * HOUR_MILLIS

}

/*
 * Labels a chart axis with month and day, reading each value as minutes since the epoch.
 */
package fma.app.customview

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DateAxisFormatter : ValueFormatter() {

    /**
     * Formatting in GMT keeps labels on UTC days. For example, 1440 becomes 86,400,000 ms, which
     * shows as Jan 02 in an English locale.
     */
    private val dateFormat = SimpleDateFormat("MMM dd", Locale.getDefault()).also {
        it.timeZone = TimeZone.getTimeZone("GMT")
    }

    override fun getFormattedValue(value: Float): String = Calendar.getInstance().also {
        // value is given in minutes
        it.timeInMillis = value.toLong() * 60 * 1000
    }.let { dateFormat.format(it.time) }

}

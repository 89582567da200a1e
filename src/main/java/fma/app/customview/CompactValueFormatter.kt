/*
 * Formats chart values as compact counts, truncating the float to a Long first.
 */
package fma.app.customview

import com.github.mikephil.charting.formatter.ValueFormatter
import app.util.GeneralUtil

class CompactValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = GeneralUtil.formatCount(value.toLong())
}

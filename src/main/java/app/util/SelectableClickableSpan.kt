/*
 * Clickable text span whose text and background colors switch between two pairs according to a
 * selected flag; underlining is fixed at construction.
 */
package app.util

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class SelectableClickableSpan(
        private val textColor: Int, private val selectedTextColor: Int,
        private val bgColor: Int, private val selectedBgColor: Int,
        private val underlined: Boolean):
        ClickableSpan() {
    private var selected = false
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = if (selected) selectedTextColor else textColor
        ds.bgColor = if (selected) selectedBgColor else bgColor
        ds.isUnderlineText = underlined
    }

    /**
     * Only changes the flag, and the new colors show when the text is next redrawn.
     */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}

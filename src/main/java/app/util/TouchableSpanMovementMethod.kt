/*
 * Tracks one pressed span across a touch gesture. A press finds the span under the finger, marks
 * it and selects its text, and a move that leaves it clears both. The release or any other action
 * clears the state and forwards to LinkMovementMethod only if a span is still active.
 */
package app.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Link movement method that marks the touched [SelectableClickableSpan] as selected while it is pressed
 * and only passes the release on to [LinkMovementMethod] when a span was active.
 */
class TouchableSpanMovementMethod : LinkMovementMethod() {
    /**
     * Set on ACTION_DOWN and cleared when the finger leaves the span or the gesture ends; null
     * means no span is pressed.
     */
    private var activeSpan: SelectableClickableSpan? = null

    private fun findTouchedSpan(view: TextView, buffer: Spannable, event: MotionEvent): SelectableClickableSpan? {
        // Converts view coordinates to layout coordinates: for example, x 50 with left padding 16
        // and scrollX 0 gives 34.
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= view.totalPaddingLeft
        y -= view.totalPaddingTop
        x += view.scrollX
        y += view.scrollY
        val layout = view.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val spans = buffer.getSpans(off, off, SelectableClickableSpan::class.java)
        // Only the first span found at the offset is considered.
        if (spans.isNotEmpty() && isOffsetInSpan(off, buffer, spans[0])) {
            return spans[0]
        }
        return null
    }

    private fun isOffsetInSpan(offset: Int, buffer: Spannable, span: Any?): Boolean {
        val spanStart = buffer.getSpanStart(span)
        val spanEnd = buffer.getSpanEnd(span)
        // The range is inclusive, so the offset just after the last character still counts as
        // inside.
        return offset in spanStart..spanEnd
    }

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        val touchedSpan: SelectableClickableSpan?
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activeSpan = findTouchedSpan(textView, spannable, event)
                activeSpan?.also {
                    it.setSelected(true)
                    Selection.setSelection(spannable, spannable.getSpanStart(activeSpan), spannable.getSpanEnd(activeSpan))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                touchedSpan = findTouchedSpan(textView, spannable, event)
                // Leaving the span cancels the press for the rest of the gesture; returning over
                // it does not reselect, since activeSpan is now null.
                if (activeSpan != null && touchedSpan != activeSpan) {
                    activeSpan!!.setSelected(false)
                    activeSpan = null
                    Selection.removeSelection(spannable)
                }
            }
            else -> {
                activeSpan?.also {
                    it.setSelected(false)
                    super.onTouchEvent(textView, spannable, event)
                }
                activeSpan = null
                Selection.removeSelection(spannable)
            }
        }
        // Every event is reported as handled, including touches outside any span.
        return true
    }
}

/*
 * Finds the first marker of the given type, removes the opening and closing markers, and returns
 * the cleaned text with the span's position and numeric id.
 */
package app.util

object SpanParser {

    fun extractSpan(text: String, spanType: SpannableStringType): Pair<String, SpannableStringData>? {
        val key = spanType.key
        val clickableFirst = text.indexOf(key)
        if (clickableFirst > -1) {
            // The digits between the key and the next '_' are the id, e.g. "ab CLCSPAN7_link
            // CLCSPAN7_ cd" gives 7 with the opening marker at 3.
            val spanIndex = text.substring(clickableFirst + key.length, text.indexOf("_", clickableFirst)).toInt()
            val clickableNext = text.indexOf(key, text.indexOf("_", clickableFirst))
            val startSpanIndex = clickableFirst
            // Start plus enclosed length: 3 + (17 - 3 - 9) = 8, so in the cleaned "ab link  cd"
            // the span covers [3, 8).
            val endSpanIndex = clickableNext - clickableFirst - (text.indexOf("_", clickableFirst) - clickableFirst + 1) + clickableFirst
            val span1 = text.substring(0, clickableFirst)
            val span2 = text.substring(clickableFirst + (text.indexOf("_", clickableFirst) - clickableFirst + 1), clickableNext)
            // The closing marker is skipped using the opening marker's length, so both need the
            // same number of id digits.
            val span3 = text.substring(clickableNext + (text.indexOf("_", clickableFirst) - clickableFirst + 1))
            val spannableStringData = SpannableStringData(startSpanIndex, endSpanIndex, spanIndex, spanType)
            return Pair(span1 + span2 + span3, spannableStringData)
        }
        return null

    }
}

/*
 * Span kinds, each with the marker prefix that SpanParser searches for.
 */
package app.util

import androidx.annotation.Keep

@Keep
enum class SpannableStringType(val key: String) {
    CLICKABLE("CLCSPAN"), BOLD("BLDSPAN")
}

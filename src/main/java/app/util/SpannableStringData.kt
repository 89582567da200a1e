/*
 * Span location in marker-free text, with its numeric id and type.
 */
package app.util

import androidx.annotation.Keep

@Keep
data class SpannableStringData(val startIndex: Int, val endIndex: Int, val spanId: Int, val type: SpannableStringType)

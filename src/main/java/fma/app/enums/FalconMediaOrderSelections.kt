/*
 * Describes the media sort choices, each with a numeric value, a label and a direction flag.
 */
package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

enum class FalconMediaOrderSelections(
    val value: Int,
    @StringRes val text: Int,
    val orderByMost: Boolean = true,
) {
    NEWEST(0, R.string.newest, true),
    OLDEST(1, R.string.oldest, false),
    LEAST_COMMENTS(2, R.string.least_commented, false),
    MOST_COMMENTS(3, R.string.most_commented),
    LEAST_LIKES(4, R.string.least_liked, false),
    MOST_LIKES( 5, R.string.most_liked),
}

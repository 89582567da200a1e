/*
 * Describes the user-list sort choices, each with a label, a direction and a Pro flag.
 */
package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

enum class FalconOrderSelections(
    val value: Int,
    @StringRes val text: Int,
    val orderByMost: Boolean = true,
    val proNeeded: Boolean = true,
) {
    MOST_RELATED(0, R.string.most_related, true, false),
    LEAST_RELATED(1, R.string.least_related, false, false),
    MOST_LIKER(2,  R.string.most_liker),
    /**
     * The LEAST entries pass false for orderByMost but keep the default Pro requirement.
     */
    LEAST_LIKER(3, R.string.least_liker, false),
    MOST_COMMENTER(4,  R.string.most_commenter),
    LEAST_COMMENTER(5, R.string.least_commenter, false),
    MOST_VIEWER(6,  R.string.most_viewer),
    LEAST_VIEWER(7, R.string.least_viewer, false),
}

/*
 * Describes the audience filters for media insight lists, each with a label and a Pro flag.
 */
package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

enum class MediaInsightListTypes(
    val value: Int,
    @StringRes val type:Int,
    val proNeeded: Boolean = true
) {
    ALL( 0, R.string.all, proNeeded = false),
    FRIENDS( 1, R.string.friends),
    NONFOLLOWERS( 2, R.string.non_followers),
    FANS( 3, R.string.fans);
}

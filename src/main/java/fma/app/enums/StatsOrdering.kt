/*
 * Describes the stats sort choices, each with a label and a Pro flag.
 */
package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R

enum class StatsOrdering(
    @StringRes val type: Int,
    val proNeeded: Boolean
){
    /**
     * NEWEST is the only free ordering; every other entry passes true for proNeeded.
     */
    NEWEST(R.string.newest, false),
    OLDEST(R.string.oldest, true),
    MOST_LIKED(R.string.most_liked, true),
    LEAST_LIKED(R.string.least_liked, true),
    MOST_COMMENTED(R.string.most_commented, true),
    LEAST_COMMENTED(R.string.least_commented, true),
    MOST_VIEWED(R.string.most_viewed, true),
    LEAST_VIEWED(R.string.least_viewed, true),
}

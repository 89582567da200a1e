/*
 * Maps each InsightType to what the media grid needs for it: a title string, the upgrade-dialog
 * kind shown when a locked ordering is picked, and the ordering choices for the sort dialog.
 * MediaGridActivity calls getOrderingOptions both to build that dialog and to turn the tapped
 * index back into an ordering, so the list order here is the order the user sees.
 */
package fma.app.activities.mediagrid

import fma.app.R
import fma.app.enums.BuyProDialogType
import fma.app.enums.StatsOrdering
import fma.app.fragments.homepagev2.InsightType

fun getTitleResId(type: InsightType): Int {
    return when (type) {
        InsightType.POST -> R.string.your_posts
        InsightType.STORY -> R.string.your_stories
    }
}

fun getBuyProDialogType(type: InsightType): BuyProDialogType {
    return when (type) {
        InsightType.POST -> BuyProDialogType.POST_ORDER
        InsightType.STORY -> BuyProDialogType.STORY_ORDER
    }
}

fun getOrderingOptions(type: InsightType): List<StatsOrdering> {
    return when (type) {
        InsightType.POST -> listOf(
            StatsOrdering.NEWEST,
            StatsOrdering.OLDEST,
            StatsOrdering.MOST_LIKED,
            StatsOrdering.LEAST_LIKED,
            StatsOrdering.MOST_COMMENTED,
            StatsOrdering.LEAST_COMMENTED,
        )
        InsightType.STORY -> listOf(
            StatsOrdering.NEWEST,
            StatsOrdering.OLDEST,
            StatsOrdering.MOST_VIEWED,
            StatsOrdering.LEAST_VIEWED,
        )
    }
}

/*
 * Carries a whole story launch as one JSON extra: the page data, both user ids and the starting
 * indexes.
 */
package fma.app.activities.storyview

import androidx.annotation.Keep
import fma.app.fragments.story.StoryViewFragmentData

@Keep
data class StoryViewActivityData(
    val list: List<StoryViewFragmentData>,
    val appUserPk: Long,
    val relatedUserPk: Long,
    val indexMain: Int = 0,
    val indexCurrent: Int = 0
)

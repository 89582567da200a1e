package fma.app.customview

import fma.app.R
import fma.app.fragments.homepagev2.InsightType

/**
 * The when must be exhaustive, so a new InsightType fails to compile here until it is mapped.
 */
fun InsightType.getTitleRes() = when (this) {
    InsightType.POST -> R.string.post_analytics
    InsightType.STORY -> R.string.story_analytics
}

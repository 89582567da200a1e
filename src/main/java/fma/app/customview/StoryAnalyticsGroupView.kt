/*
 * Keeps all of AnalyticsGroupView's behaviour and only fixes insightType to InsightType.STORY for
 * story insights.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet

import fma.app.fragments.homepagev2.InsightType

class StoryAnalyticsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AnalyticsGroupView(context, attrs, defStyleAttr) {

    override val insightType get() = InsightType.STORY
}

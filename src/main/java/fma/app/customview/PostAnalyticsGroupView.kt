/*
 * Specialises AnalyticsGroupView for post insights, and its only change is that insightType always
 * reports InsightType.POST.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import fma.app.fragments.homepagev2.InsightType

class PostAnalyticsGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AnalyticsGroupView(context, attrs, defStyleAttr) {
    override val insightType: InsightType get() {
        return InsightType.POST
    }
}

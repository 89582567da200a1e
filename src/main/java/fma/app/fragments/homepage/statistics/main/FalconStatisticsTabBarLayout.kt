/*
 * A Material TabLayout subclass with no added behaviour, which can be built in code with defaults
 * or inflated from XML.
 */
package fma.app.fragments.homepage.statistics.main

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout

/**
 * defStyleAttr defaults to 0, so no default style attribute applies unless one is passed.
 */
class FalconStatisticsTabBarLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {
    // Two-argument constructor used for inflation from XML
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attrs = attributeSet)
}

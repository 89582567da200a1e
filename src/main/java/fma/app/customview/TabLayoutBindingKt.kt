/*
 * Links a TabLayout and a ViewPager both ways: swiping the pager moves the tab indicator, and
 * selecting a tab scrolls the pager smoothly.
 */
package fma.app.customview

import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

fun TabLayout.linkTabsWithPager(viewPager: ViewPager) {
    viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(this))
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab selects page 0.
            viewPager.setCurrentItem(tab?.position ?: 0, true)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    })
}

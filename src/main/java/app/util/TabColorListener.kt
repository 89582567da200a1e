/*
 * Keeps a TabLayout and a ViewPager in step by moving the pager to each selected tab and
 * recolouring the TextViews inside each tab's custom view. Selected or reselected tabs get the
 * secondary colour and unselected tabs get tabTextColor.
 */
package app.util

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import fma.app.R

/* Make the Tab Text Black Color when un-selected */

class TabColorListener(
	private val viewPager: ViewPager,
	private val smoothScroll: Boolean = true,
	private val tabTextColor: Int = R.color.color_on_background
) : TabLayout.OnTabSelectedListener {

	override fun onTabReselected(tab: TabLayout.Tab) {
		// Only direct TextView children are recoloured; the cast throws if tab.customView is not a
		// ViewGroup.
		for (child in (tab.customView as ViewGroup).children) {
			if (child is TextView)
				child.setTextColor(ContextCompat.getColor(viewPager.context, R.color.color_secondary))
		}
	}

	override fun onTabSelected(tab: TabLayout.Tab) {
		//tab selected
		viewPager.setCurrentItem(tab.position, smoothScroll)
		for (child in (tab.customView as ViewGroup).children) {
			if (child is TextView)
				child.setTextColor(ContextCompat.getColor(viewPager.context, R.color.color_secondary))
		}
	}

	override fun onTabUnselected(tab: TabLayout.Tab) {
		for (child in (tab.customView as ViewGroup).children) {
			if (child is TextView)
				// tabTextColor is a colour resource id, not a packed colour value, and it is
				// resolved through the pager's context on every call.
				child.setTextColor(ContextCompat.getColor(viewPager.context, tabTextColor))
		}
	}
}

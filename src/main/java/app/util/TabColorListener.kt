package app.util

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import d.e.a.d.d0.d
import fma.app.R

/* Make the Tab Text Black Color when un-selected */

class TabColorListener(
	private val viewPager: ViewPager,
	private val smoothScroll: Boolean = true,
	private val tabTextColor: Int = R.color.color_on_background
) : d.d {

	override fun a(tab: d.g) {
		// Only direct TextView children are recoloured; the cast throws if tab.e() is not a
		// ViewGroup.
		for (child in (tab.e() as ViewGroup).children) {
			if (child is TextView)
				child.setTextColor(ContextCompat.getColor(viewPager.context, R.color.color_secondary))
		}
	}

	override fun b(tab: d.g) {
		//tab selected
		viewPager.setCurrentItem(tab.g(), smoothScroll)
		// The pager moves first, then this tab's text gets color_secondary.
		for (child in (tab.e() as ViewGroup).children) {
			if (child is TextView)
				child.setTextColor(ContextCompat.getColor(viewPager.context, R.color.color_secondary))
		}
	}

	override fun c(tab: d.g) {
		for (child in (tab.e() as ViewGroup).children) {
			if (child is TextView)
				// tabTextColor is a colour resource id, resolved on each call.
				child.setTextColor(ContextCompat.getColor(viewPager.context, tabTextColor))
		}
	}
}

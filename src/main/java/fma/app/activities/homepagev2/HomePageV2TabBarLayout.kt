/*
 * Tab bar whose tabs each show only an icon, inflated from a shared layout.
 */
package fma.app.activities.homepagev2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.google.android.material.tabs.TabLayout
import fma.app.R

class HomePageV2TabBarLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

  private fun addIconTab(iconRes: Int) {
    // With a null parent, the root layout params are not applied until the tab attaches the view.
    val view = LayoutInflater.from(context).inflate(R.layout.tab_home_pagev2, null)
    val icon = view.findViewById<ImageView>(R.id.iv_icon)
    icon.setImageResource(iconRes)
    val tab = newTab()
    tab.customView = view
    addTab(tab)
  }

  fun setupTabs() {
    // Clearing first lets setupTabs run again without duplicating tabs. The search, home and stats
    // icons then land at indices 0, 1 and 2.
    removeAllTabs()
    addIconTab(R.drawable.searchv2tab)
    addIconTab(R.drawable.homev2tab)
    addIconTab(R.drawable.statsv2tab)
  }
}

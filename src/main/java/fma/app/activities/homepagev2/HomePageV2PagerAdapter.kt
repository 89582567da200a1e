/*
 * Supplies the home-page fragments to a view pager, with only the visible page resumed.
 */
package fma.app.activities.homepagev2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fma.app.fragments.homepagev2.DashboardFragment
import fma.app.fragments.homepagev2.SearchTrackV2Fragment
import fma.app.fragments.homepagev2.StatsV2Fragment

/**
 * The manager is force-unwrapped, so passing null throws at construction.
 */
class HomePageV2PagerAdapter(manager: FragmentManager?, private var count: Int) :
  FragmentPagerAdapter(manager!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
  override fun getCount(): Int = count

  /**
   * Positions 0 to 2 give search, dashboard and stats fragments. If count is above 3, every page
   * from 3 on is a blank Fragment.
   */
  override fun getItem(position: Int): Fragment = when (position) {
    0 -> SearchTrackV2Fragment()
    1 -> DashboardFragment()
    2 -> StatsV2Fragment()
    else -> Fragment()
  }
}

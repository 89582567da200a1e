/*
 * Supplies the two pages of the tracked user's pager, building each page's fragment from the same
 * pk, trackerPk and username.
 */
package fma.app.fragments.homepage.tracking.user

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fma.app.fragments.homepage.tracking.user.usercontent.TrackingUserActivitiesFragment
import fma.app.fragments.homepage.tracking.user.usercontent.TrackingUserChartsFragment

class TrackingUserPagerAdapter(fm: FragmentManager,
    private val pk: Long,
    private val trackerPk: Long,
    private val fUserUsername: String
) : FragmentPagerAdapter(fm,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        // Position 1 is activities; any other position, in practice 0 since getCount is 2, gives
        // charts, matching the tab order.
        return if (position == 1) {
            TrackingUserActivitiesFragment.create(TrackingMainContentData(pk, trackerPk, fUserUsername))
        } else {
            TrackingUserChartsFragment.newInstance(TrackingMainContentData(pk, trackerPk, fUserUsername))
        }
    }
}

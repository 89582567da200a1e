/*
 * Supplies one fragment per profile tab to a view pager, building every page from the user pk,
 * viewer pk and username given at construction. The enum's declaration order sets page positions,
 * so reordering the enum reorders the pages. Because the adapter is state-based, pages other than
 * the current one may be destroyed and later rebuilt through getItem, so each page must be
 * recreatable from these three values alone.
 */
package fma.app.activities.userprofile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.fragments.fuserprofile.UserProfileInteractionsFragment
import fma.app.fragments.fuserprofile.UserProfileListData
import fma.app.fragments.fuserprofile.UserProfileListFragment
import fma.app.fragments.fuserprofile.UserProfileMediaData
import fma.app.fragments.fuserprofile.UserProfileMediaFragment
import fma.app.fragments.fuserprofile.UserProfileMediaFragmentType
import fma.app.fragments.homepage.tracking.user.TrackingContentData
import fma.app.fragments.homepage.tracking.user.TrackingUserContentFragment

// Behavior 1: only the current fragment is resumed
class UserProfileTabsAdapter(fm: FragmentManager, private val userPk: Long, private val viewerPk: Long, private val username: String) :
    FragmentStatePagerAdapter(fm, 1) {

    /**
     * One page per UserProfileTabs entry. getItem resolves each position with the same values() order,
     * so the two counts always agree.
     */
    override fun getCount(): Int {
        return UserProfileTabs.values().size
    }

    override fun getItem(position: Int): Fragment {
        // The position must be below getCount, or indexing values() throws; for example, position
        // 3 resolves to TRACKING.
        val tabs = UserProfileTabs.values()[position]
        // The when has no else branch and covers every tab, so adding a tab stops compilation
        // until a branch is added here.
        return when (tabs) {
            // The posts tab reuses the media fragment with the POSTS type, while the other tabs
            // each use a different fragment class.
            UserProfileTabs.POSTS -> UserProfileMediaFragment.newInstance(
                UserProfileMediaData(
                    userPk,
                    viewerPk,
                    UserProfileMediaFragmentType.POSTS, username
                )
            )
            UserProfileTabs.LISTS -> UserProfileListFragment.newInstance(
                UserProfileListData(userPk, viewerPk, username)
            )
            UserProfileTabs.TRACKING -> TrackingUserContentFragment.newInstance(
                TrackingContentData(
                    userPk,
                    viewerPk, username
                )
            )
            UserProfileTabs.INTERACTIONS -> UserProfileInteractionsFragment.newInstance(
                userPk,
                viewerPk,
                username
            )
        }
    }
}

/*
 * Supplies the insight tab pages: one user-list fragment per insight type, each given the media pk
 * and its type, in list order.
 */
package fma.app.activities.mediadetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.enums.MediaInsightTypes
import fma.app.fragments.mediainsight.userlist.MediaInsightUserListData
import fma.app.fragments.mediainsight.userlist.MediaInsightUserListFragment

class MediaInsightPagerAdapter(
    fm: FragmentManager,
    private val insightTypes: List<MediaInsightTypes>,
    private val pk: Long,
) :
    // 1: only the current fragment is resumed
    FragmentStatePagerAdapter(fm, 1) {

    override fun getCount(): Int = insightTypes.size

    /**
     * Creates a fresh fragment on each call; the adapter saves and restores its state.
     */
    override fun getItem(position: Int): Fragment {
        return MediaInsightUserListFragment.newInstance(
            MediaInsightUserListData(pk, insightTypes[position])
        )
    }
}

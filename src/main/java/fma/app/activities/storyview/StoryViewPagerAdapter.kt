/*
 * Creates one StoryViewFragment per id pair, either from the raw ids or from the matching
 * StoryViewFragmentData entry. Only the page at mainIndex opens at currentIndex; every other page
 * starts at 0.
 */
package fma.app.activities.storyview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import fma.app.fragments.story.StoryViewFragment

class StoryViewPagerAdapter(
    fm: FragmentManager?,
    private val pairs: Array<Pair<Long, Long>>,
    private val mainIndex: Int,
    private val currentIndex: Int,
    private val startTime: Long,
    private val data: StoryViewActivityData? = null
) :
    FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return pairs.size
    }

    override fun getItem(position: Int): Fragment {
        return if (data == null) {
            StoryViewFragment.newInstance(
                pairs[position].first,
                pairs[position].second,
                position,
                if (position == mainIndex) currentIndex else 0,
                startTime
            )
        } else {
            // The page count still comes from pairs, so data.list needs at least pairs.size
            // entries.
            StoryViewFragment.newInstanceFromData(
                data.list[position],
                position,
                if (position == mainIndex) currentIndex else 0,
                startTime
            )
        }
    }
}

/*
 * Shows a tabbed pager with one media list per UserProfileInteractionType, for two account ids and
 * a username passed in as fragment arguments. newInstance stores the arguments, and the lazy
 * properties read them on first use. setupViews adds one tab per enum value and then attaches the
 * adapter. The adapter builds a UserProfileMediaFragment for each position from the same
 * arguments. Tabs and pages both follow the enum's declaration order, which keeps them aligned.
 */
package fma.app.fragments.fuserprofile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import fma.app.R
import fma.app.customview.AppTabLayout
import fma.app.customview.linkTabsWithPager
import fma.app.fragments.BaseFragment
import fma.app.util.extensions.setSlowScroller

class UserProfileInteractionsFragment : BaseFragment() {

    private val currentPk by lazy { requireArguments().getLong("currentPk") }
    private val userPk by lazy { requireArguments().getLong("userPk") }
    /**
     * The !! throws if the key is absent; newInstance always stores a non-null username.
     */
    private val username by lazy { requireArguments().getString("username")!! }

    private val viewPager by findViewByIdLazy<ViewPager>(R.id.view_pager)
    private val tabLayout by findViewByIdLazy<AppTabLayout>(R.id.tabLayout)


    companion object {
        // Create the fragment only through this method: requireArguments in the lazy properties
        // throws when no arguments were set.
        fun newInstance(currentPk: Long, userPk: Long, username: String): UserProfileInteractionsFragment {
            val fragment = UserProfileInteractionsFragment()
            val bundle = Bundle()
            bundle.putLong("currentPk", currentPk)
            bundle.putLong("userPk", userPk)
            bundle.putString("username", username)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_user_profile_interactions

    override fun setupViews() {
        // Tabs are added in enum order, the same order getItem uses to pick each page's type.
        UserProfileInteractionType.values().forEach {
            tabLayout.addStringTab(it.titleRes)
        }

        viewPager.adapter = InteractionsPagerAdapter()
        tabLayout.linkTabsWithPager(viewPager)
        viewPager.setSlowScroller()
        // With three pages, a limit of 2 keeps every page alive once it has been created.
        viewPager.offscreenPageLimit = 2
        // Moves to page 1 and then back, so the pager ends on page 0 (LIKE).
        viewPager.currentItem = 1
        viewPager.currentItem = 0
    }

    enum class UserProfileInteractionType(val titleRes: Int) {
        LIKE(R.string.likes), COMMENT(R.string.comments), STORY(R.string.story_viewes)
    }

    // behavior 1: only the fragment of the current page is resumed
    inner class InteractionsPagerAdapter :
        FragmentStatePagerAdapter(childFragmentManager, 1) {
        override fun getCount(): Int {
            return UserProfileInteractionType.values().size
        }

        /**
         * position indexes the enum directly; getCount keeps it within 0..2.
         */
        override fun getItem(position: Int): Fragment {
            val type = UserProfileInteractionType.values()[position]

            // The three branches differ only in the UserProfileMediaFragmentType they pass.
            return when(type){
                UserProfileInteractionType.LIKE -> UserProfileMediaFragment.newInstance(
                    UserProfileMediaData(
                        pk = currentPk,
                        fUserPk = userPk,
                        type = UserProfileMediaFragmentType.LIKE,
                        username = username

                    )
                )
                UserProfileInteractionType.COMMENT -> UserProfileMediaFragment.newInstance(
                    UserProfileMediaData(
                        pk = currentPk,
                        fUserPk = userPk,
                        type = UserProfileMediaFragmentType.COMMENT,
                        username = username

                    )
                )
                UserProfileInteractionType.STORY -> UserProfileMediaFragment.newInstance(
                    UserProfileMediaData(
                        pk = currentPk,
                        fUserPk = userPk,
                        type = UserProfileMediaFragmentType.STORY,
                        username = username

                    )
                )
            }
        }
    }
}

/*
 * Supplies the pro dialog pager with one ProDialogContentFragment for each entry in info.list.
 * Every page gets the same pager height and color flag, and only the visible page is resumed.
 */
package fma.app.fragments.dialogs.buypro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import fma.app.models.ProDialogContentModel
import fma.app.models.ProDialogInfoContainer

class ProDialogPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val info: ProDialogInfoContainer,
    private val pagerHeight: Int
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return info.list.size
    }

    override fun getItem(position: Int): Fragment {
        // The cast throws if an entry in info.list is not a ProDialogContentModel.
        return ProDialogContentFragment.newInstance(
            info.list[position] as ProDialogContentModel,
            pagerHeight,
            info.coloredProPage
        )
    }
}

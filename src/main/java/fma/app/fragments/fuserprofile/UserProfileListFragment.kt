/*
 * Builds a vertical list of count buttons for a user profile, one for each FalconListItem whose
 * type is FUSER_PROFILE. newInstance stores a UserProfileListData as Gson JSON, and setupViews
 * decodes it. Each button shows a live count for the two account ids. A click opens the matching
 * user list through the activity-scoped UserProfileViewModel.
 */
package fma.app.fragments.fuserprofile

import android.os.Bundle
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import fma.app.R
import fma.app.customview.UserProfileListButton
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListType
import fma.app.fragments.BaseFragment
import app.util.GeneralKTUtil
import fma.app.viewmodels.UserProfileViewModel

class UserProfileListFragment : BaseFragment() {

    private val listContent by findViewByIdLazy<LinearLayout>(R.id.ly_list_content)

    private val viewModel by activityViewModels<UserProfileViewModel>()

    /**
     * Assigned only in setupViews; reading it earlier throws.
     */
    private lateinit var data: UserProfileListData


    companion object {

        fun newInstance(data: UserProfileListData): UserProfileListFragment {
            val fragment = UserProfileListFragment()
            val bundle = Bundle()
            bundle.putString("data", GeneralKTUtil.gson.toJson(data))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_user_profile_list

    override fun setupViews() {
        data = GeneralKTUtil.gson.fromJson(arguments?.getString("data"), UserProfileListData::class.java)

        FalconListItem.values().filter { it.falconListType == FalconListType.FUSER_PROFILE }
            .forEach { item ->
                val button = UserProfileListButton(requireContext())
                button.title = getString(item.text, data.username)
                // Observing with viewLifecycleOwner stops count updates once the view is
                // destroyed.
                item.getLiveCountData(data.pk, data.fUserPk).observe(viewLifecycleOwner) {count ->
                    button.count = count
                }
                button.setOnClickListener {
                    viewModel.showUserList(baseActivity, item, data.fUserPk)
                }

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each button spans the full width
                // with its natural height.
                val lyParams = LinearLayout.LayoutParams(-1, -2)
                val margin = requireContext().resources.getDimension(R.dimen.keyline_2).toInt()
                lyParams.setMargins(margin, margin, margin, margin)
                listContent.addView(button, lyParams)
            }
    }
}

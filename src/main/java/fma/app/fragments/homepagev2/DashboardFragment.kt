/*
 * Binds the dashboard header: a settings icon that opens SettingsActivity and a warning icon shown
 * while the repository's logged-out pk list is non-empty. setupViews must bind the views before
 * initListeners, which reads them.
 */
package fma.app.fragments.homepagev2

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.falcon.App
import fma.app.R
import fma.app.activities.settings.SettingsActivity
import fma.app.customview.TooltipImageButton
import fma.app.fragments.BaseFragment
import app.util.AppRemoteConfig

class DashboardFragment : BaseFragment() {

    /**
     * Kept in a field so removeObserver in initListeners can match the same instance.
     */
    private val warningObserver = Observer<List<Long>> { updateWarning(it) }
    private lateinit var settingsIcon: ImageView
    private lateinit var tooltipButton: TooltipImageButton
    private lateinit var warningIcon: ImageView

    private fun initListeners() {
        // In mode "P" the settings icon gets no click listener
        if (AppRemoteConfig.getAppWorking() != "P") {
            settingsIcon.setOnClickListener {
                openSettings(it)
            }
        }
        val app = App.getInstance()
        // The same observer goes to removeObserver before being observed with this fragment as owner, so
        // updates stop when the fragment is destroyed.
        app.dataRepository
                .loggedOutPksLiveData
                .removeObserver(warningObserver)
        app.dataRepository
                .loggedOutPksLiveData
                .observe(this, warningObserver)
    }

    private fun openSettings(it: View) {
        // The view argument is unused; the activity is started with baseActivity as context.
        val intent = Intent(baseActivity, SettingsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Any pk in the list, even one, shows the icon; an empty list hides it with GONE so it takes
     * no layout space.
     */
    private fun updateWarning(profiles: List<Long>) {
        if (profiles.isNotEmpty()) {
            warningIcon.visibility = View.VISIBLE
        } else {
            warningIcon.visibility = View.GONE
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_dashboard_v2

    override fun setupViews() {
        settingsIcon = rootView.findViewById(R.id.settings)
        tooltipButton = rootView.findViewById(R.id.tooltip_ib)
        warningIcon = rootView.findViewById(R.id.warning_iv)

        initListeners()
    }
}

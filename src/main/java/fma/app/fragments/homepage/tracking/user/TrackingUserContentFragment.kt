/*
 * Shows a tracked user's content as two pager tabs, charts and activities, and switches between a
 * tracking and a not-tracking layout from a live tracking flag. The arguments carry a JSON copy of
 * TrackingContentData, and its pk, trackerPk and username feed the pager adapter. Refresh progress
 * comes from a shared repository map of per-tracker LiveData. The fragment observes the map, then
 * the entry for its trackerPk, and each step updates the snackbar and refreshId. The snackbar is
 * created in setupViews, so onStart and onPause rely on that having run first.
 */
package fma.app.fragments.homepage.tracking.user

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import fma.app.R
import fma.app.customview.AppTabLayout
import fma.app.customview.linkTabsWithPager
import fma.app.customview.refreshsnackbar.ListRefreshSnackbar
import fma.app.fragments.BaseFragment
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import app.util.GeneralKTUtil
import app.util.TrackerActions
import fma.app.util.extensions.setSlowScroller
import kotlinx.coroutines.launch

class TrackingUserContentFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_tracking_user_content

    private val tabLayout: AppTabLayout by findViewByIdLazy(R.id.tabLayout)
    private val lyNotTracking: RelativeLayout by findViewByIdLazy(R.id.ly_not_tracking)
    private val lyTracking: RelativeLayout by findViewByIdLazy(R.id.ly_tracking)
    private val btTrack: Button by findViewByIdLazy(R.id.bt_track)

    private lateinit var snackbarProgress: ListRefreshSnackbar

    private lateinit var viewPager: ViewPager

    lateinit var trackingUserContentData: TrackingContentData

    private lateinit var adapter: TrackingUserPagerAdapter

    override fun setupViews() {
        val dataJson = arguments?.getString("data")
        // Parses the JSON string that newInstance stored under "data".
        this.trackingUserContentData = GeneralKTUtil.gson.fromJson(dataJson, TrackingContentData::class.java)
        viewPager = rootView.findViewById(R.id.view_pager)
        snackbarProgress = ListRefreshSnackbar(baseActivity)

        tabLayout.addStringTab(R.string.tracking_charts)
        tabLayout.addStringTab(R.string.tracking_activities)

        val pk = trackingUserContentData.pk
        val trackerPk = trackingUserContentData.trackerPk
        val fUserUsername = trackingUserContentData.fUserUsername
        // Every page gets the same three values, so each tab describes the same tracked user.
        adapter = TrackingUserPagerAdapter(childFragmentManager, pk, trackerPk, fUserUsername)
        viewPager.adapter = adapter
        tabLayout.linkTabsWithPager(viewPager)
        viewPager.setSlowScroller()
        // With only two pages, a limit of 2 keeps the page that is not shown alive instead of
        // recreating it on each tab switch.
        viewPager.offscreenPageLimit = 2
        // Moving to page 1 and straight back fires a page change, and the pager ends on the charts
        // page, position 0.
        viewPager.currentItem = 1
        viewPager.currentItem = 0

        // Exactly one of the two layouts is visible: true shows the tracking layout, and false
        // shows the not-tracking layout with the track button.
        TrackerActions.isTrackingLive(pk, trackerPk).observe(this){isTracking ->
            if (isTracking) {
                lyTracking.visibility = View.VISIBLE
                lyNotTracking.visibility = View.GONE
            } else {
                lyTracking.visibility = View.GONE
                lyNotTracking.visibility = View.VISIBLE
            }
        }
        btTrack.setOnClickListener {
            // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                baseActivity.attachViewModelToLayout()
                TrackerActions.trackUser(this@TrackingUserContentFragment.baseActivity, this@TrackingUserContentFragment.trackingUserContentData.pk, this@TrackingUserContentFragment.trackingUserContentData.trackerPk)
                baseActivity.dismissProgressInActivity(true)
            }
        }
        observeRefreshInfo()
    }

    override fun onPause() {
        super.onPause()
        // The snackbar is hidden whenever the fragment pauses; onStart shows it again for the
        // current refreshId.
        snackbarProgress.dismiss()
    }

    companion object {
        fun newInstance(data: TrackingContentData): TrackingUserContentFragment {
            val fragment = TrackingUserContentFragment()
            val args = Bundle()
            // The data is stored as a JSON String, which is Serializable, and setupViews reads it
            // back with getString.
            args.putSerializable("data", GeneralKTUtil.gson.toJson(data))
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Maps each tracker pk to a LiveData of that tracker's refresh progress; the map itself is
     * observed so that newly added trackers are seen.
     */
    private val refreshInfoByTracker: MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>> = App.getInstance().dataRepository.listRefreshLiveData

    private var refreshId: String? = null // id of the current refresh to show in snackbar
    /**
     * Holds the per-tracker sources this fragment observes, so a later map emission can remove
     * those observers before subscribing again.
     */
    private val activeRefreshSources = mutableSetOf<LiveData<ListRefreshInfo>>()

    override fun onStart() {
        super.onStart()
        // refreshId is null after a refresh ends or fails, or before any step arrives.
        snackbarProgress.showSnackbar(refreshId)
    }

    private fun observeRefreshInfo() {
        refreshInfoByTracker.observe(this) { map ->
            // Subscribe only to this tracker's refresh info
            val keyForUs = trackingUserContentData.trackerPk
            // If the map has no entry for this trackerPk, nothing changes, and any earlier
            // subscription stays active.
            val source: LiveData<ListRefreshInfo>? = map[keyForUs]
            if (source != null) {
                // unsubscribe old
                activeRefreshSources.forEach { it.removeObservers(this) }
                activeRefreshSources.clear()

                source.observe(this) { info ->
                    when (info.step) {
                        RefreshSteps.USER_INFO -> {
                            this.refreshId = info.refreshId
                            snackbarProgress.showProgress(info)
                        }
                        RefreshSteps.LISTS -> {
                            this.refreshId = info.refreshId
                            snackbarProgress.updateProgress(info)
                        }
                        RefreshSteps.DB_PROCESS -> {
                            this.refreshId = info.refreshId
                            snackbarProgress.updateProgress(info)
                        }
                        RefreshSteps.FAIL_USER_INFO -> {
                            this.refreshId = null
                            snackbarProgress.showEnded(info)
                        }
                        RefreshSteps.FAIL_LIST -> {
                            this.refreshId = null
                            snackbarProgress.showEnded(info)
                        }
                        RefreshSteps.FAIL_PROCESS -> {
                            this.refreshId = null
                            snackbarProgress.showEnded(info)
                        }
                        RefreshSteps.ENDED_SUCCESS -> {
                            this.refreshId = null
                            snackbarProgress.showEnded(info)
                        }
                    }
                }
                // Recorded here so the next map emission can unsubscribe it.
                activeRefreshSources.add(source)
            }
        }
    }
}

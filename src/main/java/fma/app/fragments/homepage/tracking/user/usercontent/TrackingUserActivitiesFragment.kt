/*
 * Shows a paged list of one tracked user's follow and unfollow activities from the local database,
 * and records when those activities were seen. setupViews decodes the JSON argument written by
 * Factory.create, wires the views and adapter, then calls fetchData. fetchData builds a
 * LivePagedList from the trackers DAO and asks the shared view model for last-seen logs. Each page
 * list is posted to the main-thread executor and submitted only while the fragment is added. Pro
 * status changes redraw the adapter and toggle the upgrade banner, and onResume and onDetach store
 * "seen now" logs for the four activity types.
 */
package fma.app.fragments.homepage.tracking.user.usercontent

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.ActivityAdapter
import fma.app.billing.SubscriptionStore
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import fma.app.fragments.BaseFragment
import fma.app.fragments.homepage.tracking.user.TrackingMainContentData
import app.util.GeneralKTUtil
import fma.app.viewmodels.TrackingUserViewModel
import fma.appdata.room.dao.ActivityData
import fma.appdata.room.tables.LogsRM
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrackingUserActivitiesFragment : BaseFragment() {
    /**
     * Set in setupViews; onResume and onDetach read it inside coroutines, and reading it before
     * setupViews runs throws UninitializedPropertyAccessException.
     */
    lateinit var trackingMainContentData: TrackingMainContentData
    /**
     * Kept so fetchData can drop observers of the previous list before building a new one, leaving
     * one list feeding the adapter.
     */
    private var pagedListLive: LiveData<PagedList<ActivityData>>? = null
    /**
     * Page size for LivePagedListBuilder: each load fetches 20 rows.
     */
    private val pageCount = 20
    /**
     * Scoped to the host activity, so activityCounts is shared with other fragments of that
     * activity.
     */
    private val viewModel: TrackingUserViewModel by activityViewModels()
    private lateinit var pagingAdapter: ActivityAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var fmproLayout: RelativeLayout
    private lateinit var unlockButton: Button
    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView
    /**
     * The same four types drive the DAO query, the last-seen lookup and the seen-now logs, so
     * editing this list changes all three together.
     */
    private val activityTypes: List<ActivityTypes> = listOf(
        ActivityTypes.FOLLOWED,
        ActivityTypes.FOLLOWED_BY,
        ActivityTypes.UNFOLLOWED,
        ActivityTypes.UNFOLLOWED_BY
    )

    // Stores a "seen now" log for every shown activity type of this tracked user
    override fun onResume() {
        super.onResume()
        // The insert runs in GlobalScope rather than the fragment's lifecycle, so it is not
        // cancelled when the fragment goes away.
        GlobalScope.launch {
            val logList = activityTypes.map { type ->
                LogsRM.activitySeenNowLog(
                    type,
                    trackingMainContentData.trackerPk,
                    trackingMainContentData.pk
                )
            }
            App.getInstance().mDb.logsRMDao().insertData(logList)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Repeats the onResume insert, so the stored seen time is also refreshed when the fragment
        // leaves its activity.
        GlobalScope.launch {
            val logList = activityTypes.map { type ->
                LogsRM.activitySeenNowLog(
                    type,
                    trackingMainContentData.trackerPk,
                    trackingMainContentData.pk
                )
            }
            App.getInstance().mDb.logsRMDao().insertData(logList)
        }

    }

    override fun getLayoutResId(): Int = R.layout.fragment_tracking_user_activities

    override fun setupViews() {
        // Reads the JSON string that Factory.create stores under "data".
        trackingMainContentData =
            GeneralKTUtil.gson.fromJson(arguments?.getString("data"), TrackingMainContentData::class.java)
        noDataLayout = rootView.findViewById(R.id.ly_nodata)
        noDataText = rootView.findViewById(R.id.tv_no_data)
        fmproLayout = rootView.findViewById(R.id.ly_fmpro)
        unlockButton = rootView.findViewById(R.id.unlock)
        recyclerView = rootView.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        pagingAdapter = ActivityAdapter(baseActivity, trackingMainContentData.fUserUsername)
        pagingAdapter.showFooter = true
        recyclerView.adapter = pagingAdapter
        noDataText.setText(R.string.no_data_activity_tracker)
        fetchData()
        App.getInstance().dataRepository.proStatusLiveData.observe(this) {
            pagingAdapter.notifyDataSetChanged()
        }
        // Receives the counts requested by viewModel.loadLastSeenLogs in fetchData and hands them
        // to the adapter.
        viewModel.activityCounts.observe(this) {
            pagingAdapter.setLastSeenTimes(it)
        }

        unlockButton.setOnClickListener {
            baseActivity.showBuyProDialog(BuyProDialogType.ACTIVITY_LIST_TRACKING)
        }
        fmproLayout.setOnClickListener {
            baseActivity.showBuyProDialog(BuyProDialogType.ACTIVITY_LIST_TRACKING)
        }
        // Second observer of the same LiveData: true hides the banner, false shows it.
        // updatePagedList also sets this banner from SubscriptionStore, so whichever runs last
        // decides.
        App.getInstance().dataRepository.proStatusLiveData.observe(this) {
            if (it) {
                fmproLayout.visibility = View.GONE
            } else {
                fmproLayout.visibility = View.VISIBLE
            }
            pagingAdapter.notifyDataSetChanged()
        }
    }


    private fun fetchData() {

        val activityDataSourceFactory =
            App.getInstance().mDb.trackersDao()
                .getActivityListTU(
                    trackingMainContentData.pk,
                    trackingMainContentData.trackerPk,
                    activityTypes
                )
        // Removing observers first prevents an older list from still calling pagedListObserver
        // after a new one is built.
        pagedListLive?.removeObservers(this)
        pagedListLive = LivePagedListBuilder(activityDataSourceFactory, pageCount).build()
        pagedListLive?.observe(this, pagedListObserver)

        // Runs after the paged list is set up; its result arrives through
        // viewModel.activityCounts.
        viewModel.loadLastSeenLogs(
            trackingMainContentData.trackerPk, activityTypes,
            trackingMainContentData.pk
        )
    }


    private val pagedListObserver = Observer<PagedList<ActivityData>> {
        onPagedListChanged(it)
    }

    private fun onPagedListChanged(list: PagedList<ActivityData>?) {
        // Posts the update to the main-thread executor instead of touching views directly in the
        // observer.
        App.getInstance().executors.getMainThreadExecutor().execute {
            updatePagedList(list)
        }
    }

    private fun updatePagedList(list: PagedList<ActivityData>?) {
        // The list is posted through the main-thread executor, so it can arrive after the
        // fragment has left its activity; this check skips such updates.
        if (this.isAdded) {
            baseActivity.dismissProgressInActivity(true)
            pagingAdapter.submitList(list)
            if (SubscriptionStore.hasSubscriptionSkus()) {
                fmproLayout.visibility = View.GONE
            } else {
                fmproLayout.visibility = View.VISIBLE
            }
            // Size counts all rows of the query, so zero means no matching activities and the
            // no-data layout is shown.
            if (list!!.size == 0) {
                noDataLayout.visibility = View.VISIBLE
            } else {
                noDataLayout.visibility = View.GONE
            }
        }

    }

    companion object Factory {
        fun create(data: TrackingMainContentData): TrackingUserActivitiesFragment {
            val fragment = TrackingUserActivitiesFragment()
            val args = Bundle()
            // Stored with putSerializable, but the value is a String, so setupViews can read it
            // back with getString.
            args.putSerializable("data", GeneralKTUtil.gson.toJson(data))
            fragment.arguments = args
            return fragment
        }
    }

}

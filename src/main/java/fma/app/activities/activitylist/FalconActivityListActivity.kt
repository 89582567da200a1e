/*
 * Shows a paged list of activity entries filtered by type, with a pro upsell panel and an
 * empty-state panel. onCreate takes the starting type from the chosenType extra, falls back to
 * PROFILE_VIEWERS, and passes it to ActivityListViewModel. Each change of the selected types makes
 * the view model observe new paged data through one shared observer, and updateList submits that
 * data on the main-thread executor. Pro status changes rebind the rows and toggle the upsell
 * panel, and per-type values from typeCounts go to the adapter as last-seen times.
 */
package fma.app.activities.activitylist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.adapters.ActivityAdapter
import fma.app.billing.SubscriptionStore
import fma.app.enums.ActivityTypes
import fma.app.enums.ToolbarMode
import fma.app.viewmodels.ActivityListViewModel
import fma.appdata.room.dao.ActivityData

class FalconActivityListActivity : BaseActivity() {

    private lateinit var rv_media: RecyclerView
    private lateinit var mPagingAdapter: ActivityAdapter
    private lateinit var filter: ImageButton
    private lateinit var unlock: Button
    private lateinit var ly_fmpro: RelativeLayout
    private lateinit var ly_nodata: LinearLayout
    private lateinit var tv_no_data: TextView

    /**
     * Set once from the intent in onCreate and used only to seed the view model's selection.
     */
    private var activityType: ActivityTypes? = null

    private val activityViewModel: ActivityListViewModel by viewModels()

    override fun toolbarMode(): ToolbarMode = ToolbarMode.TITLE

    /**
     * The posted value is ignored; any change just rebinds all rows.
     */
    private fun notifyAdapterChanged(@Suppress("UNUSED_PARAMETER") dataChanged: Boolean?) {
        mPagingAdapter.notifyDataSetChanged()
    }

    private fun onFilterClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        activityViewModel.showTypePicker(this)
    }

    private fun onUnlockClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        showBuyProDialog(activityViewModel.getBuyProDialogType())
    }

    private fun onProLayoutClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        showBuyProDialog(activityViewModel.getBuyProDialogType())
    }

    /**
     * Kept in a field so the same observer instance is passed on every selection change.
     */
    private var pagedDataObserver = Observer<PagedList<ActivityData>> {
        dispatchPagedData(it)
    }

    private fun dispatchPagedData(pagedData: PagedList<ActivityData>) {
        // Posts to the main-thread executor, so updateList runs after the observer callback has
        // returned, not inside it.
        App.getInstance().executors.getMainThreadExecutor().execute {
            updateList(pagedData)
        }
    }

    private fun updateList(pagedData: PagedList<ActivityData>) {
        // A posted update can arrive after finishing has begun, and is dropped then.
        if (!isFinishing) {
            dismissProgressInActivity(true)
            mPagingAdapter.submitList(pagedData)
            // This path is reached only after the selectedTypes observer has fired, so a value is
            // already there.
            val list = activityViewModel.selectedTypes.value!!
            val listPro = list.filter { it.proNeeded }
            // Example: two selected types, one with proNeeded, and no subscription show the panel;
            // with a subscription, or with only free types, it stays hidden.
            if (listPro.isNotEmpty() && !SubscriptionStore.hasSubscriptionSkus()
            ) {
                ly_fmpro.visibility = View.VISIBLE
            } else {
                ly_fmpro.visibility = View.GONE
            }

            // size counts placeholders too, so the empty state appears only when the paged source
            // has no rows at all.
            if (pagedData.size == 0) {
                ly_nodata.visibility = View.VISIBLE
            } else {
                ly_nodata.visibility = View.GONE
            }
        }
    }

    private fun onProUnlockChanged(purchase: Boolean) {
        // This ignores whether any selected type needs pro, so without a subscription each status
        // update shows the panel.
        if (purchase) {
            ly_fmpro.visibility = View.GONE
        } else {
            ly_fmpro.visibility = View.VISIBLE
        }
        mPagingAdapter.notifyDataSetChanged()
    }

    private fun onActivityListChanged(it: List<ActivityTypes>) {
        activityViewModel.observeNewDataWith(
            it,
            this@FalconActivityListActivity,
            pagedDataObserver
        )
    }

    /**
     * The Long values from typeCounts are passed to the adapter as last-seen times per type.
     */
    private fun onPricesChanged(it: Map<ActivityTypes, Long>) {
        mPagingAdapter.setLastSeenTimes(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_falcon_list)

        // Set up fields
        filter =
            findViewById<ViewGroup>(toolbarMode().toolbarId).findViewById(R.id
                .filter) as
                ImageButton
        ly_nodata = findViewById(R.id.ly_nodata) as LinearLayout
        tv_no_data = findViewById(R.id.tv_no_data) as TextView
        ly_fmpro = findViewById(R.id.ly_fmpro) as RelativeLayout
        unlock = findViewById(R.id.unlock) as Button

        // The list is looked up under rootView, so this layout needs coordinatorView as its
        // container.
        rv_media = rootView.findViewById(R.id.recycler) as RecyclerView
        rv_media.layoutManager = LinearLayoutManager(this)
        mPagingAdapter = ActivityAdapter(this)
        // Stable ids keep row identity across notifyDataSetChanged, so the adapter must give each
        // item a unique id.
        mPagingAdapter.setHasStableIds(true)
        rv_media.adapter = mPagingAdapter
        // Both panels stay hidden until the first paged data or pro status arrives.
        ly_fmpro.visibility = View.GONE
        ly_nodata.visibility = View.GONE

        // BaseActivity's setTitle writes into the toolbar's tv_title, which exists here because
        // setContentView has already run.
        setTitle(R.string.activities)
        tv_no_data.setText(R.string.no_data_activity)

        val intentConstant = intent.getStringExtra("chosenType")
        // Each enum's value is compared with the extra; a blank or unmatched extra leaves
        // activityType null, so the default below applies.
        if (!intentConstant.isNullOrBlank()) {
            for (type in ActivityTypes.values()) {
                if (type.value == intent.getStringExtra("chosenType")) {
                    activityType = type
                    break
                }
            }
        }
        if (activityType == null) {
            activityType = ActivityTypes.PROFILE_VIEWERS
        }
        // The selection is seeded before observing, so the first selectedTypes callback gets this
        // single type.
        activityViewModel.selectSingleType(activityType!!)

        activityViewModel.selectedTypes.observe(this) {
            onActivityListChanged(it)
        }

        activityViewModel.typeCounts.observe(this) {
            onPricesChanged(it)
        }

        // Two observers watch the same status: this one rebinds the rows and the one below toggles
        // the pro panel, and both run on each change.
        App.getInstance().dataRepository.proStatusLiveData.observe(this, ::notifyAdapterChanged)
        filter.setOnClickListener(::onFilterClicked)
        unlock.setOnClickListener(::onUnlockClicked)
        ly_fmpro.setOnClickListener(::onProLayoutClicked)

        App.getInstance().dataRepository.proStatusLiveData.observe(
            this,
            ::onProUnlockChanged
        )
    }

}

/*
 * The activity is driven by a single UserListFilterModel that is mutated in place. A search, a
 * filter change or an order change writes to it and pushes it into filterModelLiveData. A
 * switchMap turns each pushed model into a new paged Room query, so every change re-queries the
 * list. Changes in UiStateViewModel and in pro status queue RefreshWorkerLauncher work or redraw
 * rows. The refreshed data returns only through Room and the paged query, never directly.
 */
package fma.app.activities.userlistnw

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.adapters.FalconUserPagingAdapter
import fma.app.billing.SubscriptionStore
import fma.app.customview.FalconListFilterType
import fma.app.customview.FalconListFilterView
import fma.app.customview.FalconListSearchToolbar
import fma.app.enums.ToolbarMode
import fma.app.models.UserListFilterModel
import fma.app.viewmodels.UiStateViewModel
import fma.app.viewmodels.UserListFilterViewModel
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.appdata.room.dao.getUserList
import fma.appdata.room.tables.appuser.relations.FalconListsUserData

/**
 * One user list (followers, unfollowers, most likers...) described by the UserListFilterModel in the
 * "type" extra, paged from Room. The toolbar searches by name, bt_filter changes the relation
 * filters and sort_bt_ the order. "openPro" opens the pro page on start.
 */
class UserListNwActivity : BaseActivity() {

    private val filterViewModel: UserListFilterViewModel by viewModels()
    private val uiStateViewModel: UiStateViewModel by viewModels()

    private lateinit var model: UserListFilterModel
    private lateinit var adapter: FalconUserPagingAdapter
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var noDataLayout: LinearLayout
    private lateinit var proLayout: RelativeLayout
    private lateinit var sortButton: Button

    override fun toolbarMode(): ToolbarMode = ToolbarMode.SEARCH_FALCON_LIST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list_nw)
        // The "type" extra is required: the cast throws when the extra is missing or is not a
        // UserListFilterModel.
        model = intent.getSerializableExtra("type") as UserListFilterModel
        filterViewModel.applyFilter(this, model)

        swipeRefresh = findViewById(R.id.swiperefresh)
        noDataLayout = findViewById(R.id.ly_nodata)
        proLayout = findViewById(R.id.ly_fmpro)
        sortButton = findViewById(R.id.sort_bt_)
        val recyclerView = findViewById<RecyclerView>(R.id.rv)
        // Passes item type 0 when the model matches no list item type.
        adapter = FalconUserPagingAdapter(filterViewModel, this, model.findFalconListItemType()?.value ?: 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        findViewById<FalconListSearchToolbar>(R.id.toolbar).setIsAppUser(model.isAppUser())
        updateTitle()
        // For another user's list, the username comes from appUserLiveData, so the subtitle is
        // rebuilt whenever that value arrives.
        filterViewModel.appUserLiveData.observe(this) { updateTitle() }

        // Every model posted to filterModelLiveData builds a fresh paged query with pages of 30
        // rows, and the previous query's LiveData is dropped.
        Transformations.switchMap(filterViewModel.filterModelLiveData) {
            LivePagedListBuilder(App.getInstance().mDb.baseFalconUserDao().getUserList(it), 30).build()
        }.observe(this) { showList(it) }

        // A new order selection updates the view model and the button label, then rebinds all rows
        // without running a new query.
        filterViewModel.orderSelectionsLiveData.observe(this) {
            filterViewModel.updateOrderType(it)
            sortButton.text = filterViewModel.getOrderSelectionText(this, it)
            adapter.notifyDataSetChanged()
        }
        uiStateViewModel.titleText.observe(this) { onSearchChanged(it) }
        // Each value seen, true or false, queues a liker refresh; LiveData also delivers an
        // already-held value when observing starts, so this can run during onCreate. The same
        // applies to the two observers below.
        uiStateViewModel.progressVisible.observe(this) {
            RefreshWorkerLauncher.enqueueLiker(model.pk, forUi = true, foreground = true, fPk = relatedFPk())
        }
        uiStateViewModel.errorVisible.observe(this) {
            RefreshWorkerLauncher.enqueueCommenter(model.pk, forUi = true, foreground = true, fPk = relatedFPk())
        }
        uiStateViewModel.emptyVisible.observe(this) {
            RefreshWorkerLauncher.enqueueStoryViewerForPk(model.pk, forUi = true, foreground = true)
        }
        // A change in pro status re-checks the pro banner and rebinds rows, because rows may
        // differ for pro users.
        App.getInstance().dataRepository.proStatusLiveData.observe(this) {
            updateProLayout()
            adapter.notifyDataSetChanged()
        }

        sortButton.setOnClickListener { filterViewModel.showOrderDialog(this) }
        findViewById<Button>(R.id.bt_filter).setOnClickListener { showFilterDialog() }
        findViewById<Button>(R.id.unlock).setOnClickListener { showBuyProDialog(filterViewModel.getBuyProDialogType()) }
        proLayout.setOnClickListener { showBuyProDialog(filterViewModel.getBuyProDialogType()) }
        swipeRefresh.setOnRefreshListener { onRefresh() }

        if (intent.getBooleanExtra("openPro", false)) {
            showBuyProDialog(filterViewModel.getBuyProDialogType())
        }
    }

    // The lists of another user are refreshed under the account with that user as target.
    private fun relatedFPk(): Long = if (model.isAppUser()) 0L else model.fUserPk

    /**
     * Returns without change when the model matches no list item type. textHeader is preferred and
     * text is the fallback, with 0 meaning unset; for example, textHeader 0 and text X uses X with
     * the username filled in, or an empty string when no username is known.
     */
    private fun updateTitle() {
        val item = model.findFalconListItemType() ?: return
        val username = if (model.isAppUser()) App.getInstance().dataRepository.currentUserLiveData.value?.username
        else filterViewModel.appUserLiveData.value?.username
        val textRes = if (item.textHeader != 0) item.textHeader else item.text
        if (textRes != 0) {
            uiStateViewModel.subtitleText.value = getString(textRes, username ?: "")
        }
    }

    private fun showList(list: PagedList<FalconListsUserData>) {
        adapter.submitList(list)
        // The no-data layout depends only on whether the newly submitted list is empty.
        noDataLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        updateProLayout()
    }

    private fun updateProLayout() {
        // The banner is shown only when the list needs pro and no subscription SKU is owned.
        proLayout.visibility = if (filterViewModel.isProNeeded() && !SubscriptionStore.hasSubscriptionSkus()) View.VISIBLE else View.GONE
    }

    // The model is changed in place, as updateOrderType does, and posted so the list is queried again.
    private fun onSearchChanged(text: String) {
        // Repeating the same text is skipped, so typing that does not change the filter does not
        // re-run the query.
        if (model.filter != text) {
            model.filter = text
            filterViewModel.filterModelLiveData.postValue(model)
        }
    }

    private fun onRefresh() {
        RefreshWorkerLauncher.enqueueFollowList(model.pk, forUi = true, foreground = true, fPk = relatedFPk())
        // The spinner is cleared at once; the worker runs in the background, and its results reach
        // the list through Room.
        swipeRefresh.isRefreshing = false
    }

    // One tri-state filter per relation; the chosen states replace the model's and the order is
    // worked out again for them.
    private fun showFilterDialog() {
        val container = LinearLayout(this)
        container.orientation = LinearLayout.VERTICAL
        val follower = addFilterView(container, R.string.followers, model.follower)
        val following = addFilterView(container, R.string.followings, model.following)
        val liker = addFilterView(container, R.string.likers, model.liker)
        val commenter = addFilterView(container, R.string.commenters, model.commenter)
        val viewer = addFilterView(container, R.string.viewers, model.viewer)
        AlertDialog.Builder(this)
            .setView(container)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                model.follower = follower.mode.value!!
                model.following = following.mode.value!!
                model.liker = liker.mode.value!!
                model.commenter = commenter.mode.value!!
                model.viewer = viewer.mode.value!!
                // Set synchronously on the main thread, which triggers the switchMap query before
                // the order is recomputed below.
                filterViewModel.filterModelLiveData.value = model
                // Requires an order selection to have been made already, since the !! throws on an
                // empty orderSelectionsLiveData.
                filterViewModel.updateOrderType(filterViewModel.orderSelectionsLiveData.value!!)
                updateTitle()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Views are stacked in the order the calls are made, so the dialog lists followers,
     * followings, likers, commenters and viewers from top to bottom.
     */
    private fun addFilterView(container: LinearLayout, textRes: Int, mode: FalconListFilterType): FalconListFilterView {
        val view = FalconListFilterView(this)
        view.setText(getString(textRes))
        view.setMode(mode)
        container.addView(view)
        return view
    }
}

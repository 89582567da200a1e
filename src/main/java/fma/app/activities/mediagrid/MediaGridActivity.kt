/*
 * Shows a paged grid of the current user's posts or stories, chosen by the "type" intent extra.
 * The list is rebuilt through two switchMaps, one on the view model's user and one on its
 * ordering, so a change to either swaps in a new paged list and scrolls to the top. The sort
 * dialog writes into the same ordering LiveData. Swipe-to-refresh enqueues background refresh work
 * and follows its progress through repository LiveData maps keyed by user pk.
 */
package fma.app.activities.mediagrid

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.customview.TooltipImageButton
import fma.app.enums.StatsOrdering
import fma.app.enums.ToolbarMode
import fma.app.fragments.homepagev2.InsightType
import fma.app.models.MediaOrderData
import app.util.RemoteConfigParam
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.refreshers.core.ArchivedStoryRefreshInfo
import fma.app.works.refreshers.core.PostListRefreshInfo
import fma.appdata.room.tables.appuser.AppUsers

class MediaGridActivity : BaseActivity() {

    private lateinit var type: InsightType
    private lateinit var swipeRefresh: SwipeRefreshLayout

    private val recyclerView: RecyclerView by lazyFindView(R.id.rv)

    private val sortButton: Button by lazyFindView(R.id.sort_bt_)

    private val gridViewModel: MediaGridViewModel by viewModels()
    private lateinit var adapter: MediaOrderAdapter
    /**
     * Refresh ids that have already ended; a LiveData hands its last value to each new observer,
     * so without this a later refresh would first receive the old ended info and stop its spinner
     * at once.
     */
    private val seenRefreshIds = mutableListOf<String>()
    private fun loadStatsForUser(users: AppUsers?): LiveData<PagedList<MediaOrderData>> {
        // switch map from filter selection -> then switch map from current user
        return Transformations.switchMap(gridViewModel.ordering) { filter ->
            return@switchMap createPagedStats(users, filter)
        }
    }

    override fun toolbarMode() = ToolbarMode.TITLE

    private fun createPagedStats(
        users: AppUsers?,
        ordering: StatsOrdering,
    ): LiveData<PagedList<MediaOrderData>> {
        // Page size is 30; the data source factory comes from type.getWithType, and a missing user
        // falls back to pk 0.
        return LivePagedListBuilder(
            type.getWithType(users?.pk ?: 0, ordering),
            30
        ).build()
    }

    /**
     * The commit callback runs after the diff is applied, and posting the scroll lets the
     * RecyclerView lay out first, so a new ordering starts at its first item.
     */
    private fun submitPagedList(list: PagedList<MediaOrderData>) =
        adapter.submitList(list) { postScrollToTop() }

    private fun postScrollToTop() = recyclerView.post { scrollToTop() }

    private fun scrollToTop() = recyclerView.scrollToPosition(0)

    private fun onOrderingChanged(ordering: StatsOrdering) {
        // Keeps the adapter's ordering in step so a tap opens the detail screen with the same sort
        // the grid shows.
        adapter.ordering = ordering
        sortButton.text = getString(ordering.type)
    }

    private fun showSortDialog(view: View) {
        // show sort options
        val options = getOrderingOptions(type)
        val ordering = options.map { getString(it.type) }.toTypedArray()
        // If the current ordering is not in this type's list, indexOf gives -1 and the dialog
        // opens with nothing checked.
        val selectedIndex = getOrderingOptions(type).indexOf(gridViewModel.ordering.value)
        val builder = AlertDialog.Builder(this)
        builder.setSingleChoiceItems(ordering, selectedIndex) { dialog, which -> onSortOptionSelected(dialog, which) }
        builder.create()
        builder.show()
    }

    private fun onSortOptionSelected(dialog: DialogInterface, which: Int) {
        val option = getOrderingOptions(type)[which]
        // A pro-only ordering without a subscription opens the upgrade dialog and leaves the
        // ordering unchanged; the sort dialog closes either way.
        if (option.proNeeded && !SubscriptionStore.hasSubscriptionSkus())
            showBuyProDialog(getBuyProDialogType(type))
        else
            gridViewModel.ordering.postValue(option)
        dialog.dismiss()
    }

    // area for data loading
    private fun onRefreshRequested() {
        refreshMedia()
    }

    private fun observePostRefresh(id: Long, map: Map<Long, MutableLiveData<PostListRefreshInfo>>) {
        // A map with no entry for this user is ignored until a later emission adds one.
        map[id]?.run {
            observe(this@MediaGridActivity) { info -> handlePostRefreshInfo(this, info) }
        }
    }

    private fun handlePostRefreshInfo(
        liveData: MutableLiveData<PostListRefreshInfo>,
        info: PostListRefreshInfo,
    ) {
    if (seenRefreshIds.contains(info.refreshId)) {
        // ignore all
    } else {
        // The spinner stays on until the worker reports it has ended.
        swipeRefresh.isRefreshing = !info.ended
        if (info.ended) {
            seenRefreshIds.add(info.refreshId)
            // Both the per-user LiveData and the repository map are unobserved, so the observers
            // added in refreshMedia go away once this refresh ends.
            liveData.removeObservers(this)
            App.getInstance().dataRepository.postListRefreshLiveData.removeObservers(this)
        }
    }
    }

    private fun observeStoryRefresh(id: Long, map: Map<Long, MutableLiveData<ArchivedStoryRefreshInfo>>) {
        map[id]?.run {
            this.observe(this@MediaGridActivity) { info -> handleStoryRefreshInfo(this, info) }
        }
    }

    private fun handleStoryRefreshInfo(
        liveData: MutableLiveData<ArchivedStoryRefreshInfo>,
        info: ArchivedStoryRefreshInfo,
    ) {
    if (seenRefreshIds.contains(info.refreshId)) {
        // ignore all
    } else {
        swipeRefresh.isRefreshing = !info.ended
        if (info.ended) {
            seenRefreshIds.add(info.refreshId)
            liveData.removeObservers(this)
            App.getInstance().dataRepository.archivedStoryRefreshLiveData.removeObservers(this)
        }
    }
    }

    fun refreshMedia() {
        // With no current user the refresh runs for pk 0.
        val id: Long = gridViewModel.users.value?.pk ?: 0L
        if (type == InsightType.POST) {
            // Observation starts before the work is enqueued, so progress updates reach the
            // spinner.
            App.getInstance().dataRepository.postListRefreshLiveData.observe(this) { map -> observePostRefresh(id, map) }
            val postRefreshCount = RemoteConfigParam.StatsRefreshPostCountParam.value.toInt()
            RefreshWorkerLauncher.enqueuePostList(
                id,
                forUi = true, foreground = false,
                postRefreshCount,
                RemoteConfigParam.StatsRefreshPostLikersCountParam.value.toInt(),
                RemoteConfigParam.StatsRefreshPostLikersCountParam.value.toInt()
            )
        } else {
            // Mirrors the post branch, but reports through the archived-story map instead.
            App.getInstance().dataRepository.archivedStoryRefreshLiveData.observe(this) { map ->
                observeStoryRefresh(
                    id,
                    map
                )
            }
            RefreshWorkerLauncher.enqueueArchivedStory(
                id,
                forUi = true,
                foreground = false,
                onlyNew = true,
            )
            // The story-viewer refresh runs with forUi false and nothing here watches it, so it
            // does not keep the spinner on.
            RefreshWorkerLauncher.enqueueStoryViewerForPk(id, forUi = false, foreground = false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the extra is missing, and type must be set before anything below
        // reads it.
        type = intent.getSerializableExtra("type") as InsightType
        adapter = MediaOrderAdapter(this, type)
        setContentView(R.layout.activity_media_grid)
        swipeRefresh = findViewById(R.id.swiperefresh)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(this, type.columnCount)
        setTitle(getString(getTitleResId(type)))
        val toolbar = findViewById<Toolbar>(toolbarMode().toolbarId)
        val ib = toolbar.findViewById<TooltipImageButton>(R.id.tooltip_ib)
        ib.setInfoId(if (type == InsightType.POST) "postGridV2" else "storyGridV2")
        // The outer switchMap reacts to user changes and the inner one to ordering changes; each
        // new paged list goes to submitPagedList.
        Transformations.switchMap(gridViewModel.users) { loadStatsForUser(it) }
            .observe(this) { submitPagedList(it) }
        gridViewModel.ordering.observe(this) { onOrderingChanged(it) }
        sortButton.setOnClickListener { showSortDialog(it) }
        swipeRefresh.setOnRefreshListener { onRefreshRequested() }
    }
}

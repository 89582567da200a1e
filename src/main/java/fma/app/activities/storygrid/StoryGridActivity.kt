/*
 * Shows stories in a two-column staggered grid for the current user. onCreate watches the view
 * model's current user. When a user arrives whose pk is nonzero and differs from the last one,
 * loadUser has the view model observe that user's tray. Each tray list is then grouped by user and
 * passed to the adapter with the last refresh time. Pull-to-refresh reloads the current user, and
 * the spinner follows the loaded state.
 */
package fma.app.activities.storygrid

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ToolbarMode
import fma.app.viewmodels.StoryTrayViewModel
import fma.appdata.room.tables.appuser.AppUsers

class StoryGridActivity : BaseActivity() {
    override fun toolbarMode() = ToolbarMode.TITLE
    private val recyclerView: RecyclerView by lazyFindView(R.id.rv)
    private val adapter = StoryGridAdapter(this).apply { setHasStableIds(true) }
    private val trayViewModel: StoryTrayViewModel by viewModels()
    /**
     * This stays 0 until a user loads, so a refresh before then passes 0.
     */
    private var currentUserPk = 0L
    lateinit var swipe : SwipeRefreshLayout
    private fun loadUser(userPk: Long) {
        currentUserPk = userPk
        trayViewModel.observeStoryTray(this, currentUserPk)
        trayViewModel.storyTrayLive.observe(this, { list ->
            val grids = trayViewModel.groupStoriesByUser(list)
            adapter.setTrays(grids, trayViewModel.lastRefreshTime)
        })
    }

    private fun onUserChanged(currentUser: AppUsers?) {
        if (currentUser != null) {
            // A pk of 0, or the user already shown, does not trigger a reload.
            if (currentUser.pk != 0L && currentUserPk != currentUser.pk) {
                loadUser(currentUser.pk)
            }
        }
    }

    private fun onSwipeRefresh() {
        trayViewModel.refreshData(currentUserPk)
    }

    private fun onLoadedChanged(loaded: Boolean) {
        // The spinner shows while the data is not yet loaded.
        swipe.isRefreshing = !loaded
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_grid)
        recyclerView.adapter = adapter
        swipe = rootView.findViewById(R.id.swiperefresh)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        setTitle(getString(R.string.watch_stories_anonymously))
        trayViewModel.currentUserLive.observe(this, { currentUser -> onUserChanged(currentUser) })
        swipe.setOnRefreshListener { onSwipeRefresh() }
        trayViewModel.loadedState.observe(this, { loaded -> onLoadedChanged(loaded) })
    }

    override fun onPause() {
        super.onPause()
        // Explanations are enabled only while the screen is resumed.
        adapter.setExplanationEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        adapter.setExplanationEnabled(true)
    }
}

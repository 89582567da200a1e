/*
 * Shows the current user's tracked users above a list of people, and each row can open a profile
 * or toggle tracking. The list shows either the user's followings or the results of a remote
 * search. Two observers follow the current user: one loads trackers into trackedUsersView, and the
 * other feeds the first 30 followings into allUsers. Typing schedules a debounced remote search
 * whose results go into filteredUsers. When set, filteredUsers takes precedence over allUsers
 * whenever the adapter is refilled, and a blank query resets it to null. Each row's track button
 * takes its selected state from trackedUsersView, so tracker changes rebind the adapter.
 */
package fma.app.fragments.homepagev2

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.enums.FalconListItem
import fma.app.fragments.BaseFragment
import fma.app.models.UserListFilterModel
import app.util.TrackerActions
import app.util.ProfileNavigator
import app.util.KeyboardUtil
import fma.app.util.extensions.setOnClearListener
import fma.app.util.extensions.takeFirst
import fma.appdata.room.dao.ActivityCounts
import fma.appdata.room.dao.getUserList
import fma.appdata.room.tables.BaseFalconUserData
import fma.app.customview.TrackedUsersView
import fma.app.customview.TrackerUserViewContainer
import fma.app.customview.items.UserListItemTrackView
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import kotlinx.coroutines.launch
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class SearchTrackV2Fragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_search_track_v2

    private val trackedUsersView: TrackedUsersView by findViewByIdLazy(R.id.tracker_users_view)
    private val recyclerView: RecyclerView by findViewByIdLazy(R.id.rv)
    private val searchView: SearchView by findViewByIdLazy(R.id.search_view)
    private val adapter: Adapter = Adapter()

    /**
     * The followings snapshot, shown whenever no search result list is set.
     */
    private var allUsers: List<BaseFalconUserData> = listOf()
    /**
     * A no-argument Handler binds to the constructing thread's Looper; it is used only to delay
     * searches.
     */
    private val handler = Handler()

    /**
     * Null means no active search; any non-null list, even an empty one, replaces the followings
     * in the adapter.
     */
    private var filteredUsers : List<BaseFalconUserData>? = null

    override fun setupViews() {

        // switchMap drops the previous source and re-queries trackers each time the current user
        // changes.
        Transformations.switchMap(App.getInstance().dataRepository.currentUserLiveData) {
            liveTrackers(it)

        }.observe(this) {
            onTrackersChanged(it)
        }

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        Transformations.switchMap(App.getInstance().dataRepository.currentUserLiveData) {
            liveFollowingUsers(it)

        }.observe(this) {
            onFollowingsChanged(it)
        }

        searchView.setOnClearListener {
            KeyboardUtil.hideKeyboard(baseActivity)
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(p0: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(p0: String?): Boolean {
                onQueryChanged(p0)
                return true
            }
        })
    }

    private fun onQueryChanged(query: String?) {
        // Clearing every pending callback cancels an earlier scheduled search, so only a query
        // left unchanged for 600 ms is sent.
        handler.removeCallbacksAndMessages(null)
        if(query.isNullOrBlank()){
            baseActivity.dismissProgressInActivity(true)
            refreshList(null)
        }else{
            baseActivity.attachViewModelToLayout()
            // Debounce the search while the user is typing
            handler.postDelayed({
                searchUsers(query)
            },600)
        }
    }

    private fun searchUsers(query: String) {
        App.getInstance().falconApiController.forUser(App.getInstance().dataRepository.currentUserPk).apply {
            searchUsers(query, App.getInstance().dataRepository.currentUserLiveData.value?.signatureData?.guid ?: "", { response ->
                val list = response.body()!!.users.map {
                    BaseFalconUserData(it.pk.toLong(), it.username, it.full_name, it.profile_pic_url)
                }
                // Drops stale responses: if the reply for "ab" arrives after the user has typed
                // "abc", the list is left alone, but the progress indicator is still dismissed.
                if (searchView.query.toString() == query) {
                    refreshList(list)
                }
                baseActivity.dismissProgressInActivity(true)

            },{
                baseActivity.dismissProgressInActivity(true)
            })
        }
    }

    private fun setResults(list : List<BaseFalconUserData>) {
        this.allUsers = list
        // While a search is active, a followings update only refreshes allUsers and leaves the
        // search results on screen.
        adapter.setItems(filteredUsers?: allUsers)
    }

    private fun refreshList(list: List<BaseFalconUserData>?){
        this.filteredUsers = list
        adapter.setItems(filteredUsers?: allUsers)
    }

    /**
     * Builds a paged list of followings from the local database with page size 30; with a null
     * user, pk 0 is used for both ids.
     */
    private fun liveFollowingUsers(it: AppUsers?) = LivePagedListBuilder(App.getInstance().mDb
            .baseFalconUserDao()
            .getUserList(
                    UserListFilterModel.getFromFalconListItem(
                            FalconListItem.FOLLOWINGS,
                            it?.pk ?: 0,
                            it?.pk ?: 0)), 30)
            .build()

    private fun liveTrackers(it: AppUsers?)= App.getInstance().mDb
            .trackersDao()
            .trackerLiveListWithCount(it?.pk ?: 0)

    /**
     * Fetches user data for the tracker pks, pairs each user with its count from itt (0 if no
     * entry matches), then rebinds the rows so their track buttons reflect the new set.
     */
    private fun onTrackersChanged(itt: List<ActivityCounts>) {
        lifecycleScope.launch {
            val tracker = App.getInstance().mDb.trackersDao().trackerUserData(itt.map {
                it.pk
            })
            trackedUsersView.trackedUsers = tracker.map {
                TrackerUserViewContainer(it,itt.find { itIt -> itIt.pk == it.pk }?.count ?: 0)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun onFollowingsChanged(it: PagedList<FalconListsUserData>) {
        // Only the first 30 loaded items are taken, matching the page size of the paged list.
        setResults(it.takeFirst(30).map { it.fUser })
    }

    private class UserViewHolder(val listItemView: UserListItemTrackView) : RecyclerView.ViewHolder(listItemView)

    private inner class Adapter : RecyclerView.Adapter<UserViewHolder>() {
        private var items : List<BaseFalconUserData> = listOf()

        fun setItems(value : List<BaseFalconUserData>) {
            this.items = value
            this.notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            val itt = items[position]
            holder.listItemView.username = itt.username
            holder.listItemView.fullName = itt.fullName
            holder.listItemView.imageUrl = itt.profilePicUrl
            holder.listItemView.setOnClickListener {
                openProfile(itt, it)
            }
            // The selection marks whether this user is already tracked; toggleTrack reads this
            // state to choose between untrack and track.
            holder.listItemView.trackButton.isSelected = trackedUsersView.trackedUsers.map { it.userData.pk }.contains(itt.pk)

            holder.listItemView.trackButton.setOnClickListener {
                toggleTrack(itt, it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            return UserViewHolder(UserListItemTrackView(parent.context))
        }

        override fun getItemCount(): Int = items.size
    }

    private fun openProfile(it: BaseFalconUserData, view: View) {
        // Only pk and username are copied into the object passed to the navigator.
        ProfileNavigator.openUserProfile(FalconUserShortOutput().apply {
            pk = it.pk
            username = it.username
        }, baseActivity)
    }

    private fun toggleTrack(it: BaseFalconUserData, view: View) {
        // A selected button means the user is tracked, so the tap asks to untrack. Otherwise,
        // tracking runs in a coroutine between the progress calls. A missing current user falls
        // back to pk 0.
        if(view.isSelected){
            TrackerActions.requestUntrack(baseActivity, App.getInstance().dataRepository.currentUserLiveData.value?.pk ?: 0, it.pk)
        }else{
            lifecycleScope.launch {
                baseActivity.attachViewModelToLayout()
                TrackerActions.trackUser(baseActivity, App.getInstance().dataRepository.currentUserLiveData.value?.pk ?: 0, it.pk)
                baseActivity.dismissProgressInActivity(true)
            }
        }
    }
}

/*
 * Shows one profile's media as a paged grid backed by Room, with a header, empty-state text and a
 * notice for content that needs a subscription. newInstance stores the UserProfileMediaData as
 * JSON in the arguments, and setupViews reads it back, builds the adapter and starts observing a
 * first paged list taken from the data's type. For the POSTS type, the activity-scoped view model
 * supplies the photo limit and sort order, and each change runs updateLiveData, which swaps in a
 * new Room-backed list. Every list emission reaches submitPagedList on the main thread. There it
 * may ask the view model for more pages through loadMore before the list goes to the adapter.
 */
package fma.app.fragments.fuserprofile

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.falcon.App
import fma.app.R
import fma.app.adapters.UserProfileMediaAdapter
import fma.app.billing.SubscriptionStore
import fma.app.enums.FalconMediaOrderSelections
import fma.app.fragments.BaseFragment
import fma.app.models.MediaOrderData
import app.util.GeneralKTUtil
import app.util.RemoteConfigParam
import fma.app.viewmodels.UserProfileViewModel
import fma.appdata.room.dao.getNewestPosts
import fma.appdata.room.dao.getOldestPosts
import fma.appdata.room.dao.getMostCommentedPosts
import fma.appdata.room.dao.getLeastCommentedPosts
import fma.appdata.room.dao.getMostLikePosts
import fma.appdata.room.dao.getLeastLikePosts
import fma.appdata.room.dao.getNewestPostsLimit
import fma.appdata.room.dao.getOldestPostsLimit
import fma.appdata.room.dao.getMostCommentedPostsLimit
import fma.appdata.room.dao.getLeastCommentedPostsLimit
import fma.appdata.room.dao.getMostLikePostsLimit
import fma.appdata.room.dao.getLeastLikePostsLimit

class UserProfileMediaFragment : BaseFragment() {
    companion object {
        /**
         * Serializes the data with the shared Gson instance under the "data" key, so setupViews
         * can rebuild it when the fragment is recreated from its arguments.
         */
        fun newInstance(data: UserProfileMediaData) =
                UserProfileMediaFragment().apply {
                    arguments = Bundle().apply {
                        putString("data", GeneralKTUtil.gson.toJson(data))
                    }
                }
    }

    /**
     * Scoped to the activity, so the photo limit, sort order, stored sort index and paging cursor
     * are shared with anything else that uses the same view model.
     */
    private val viewModel: UserProfileViewModel by activityViewModels()
    /**
     * Page size passed to both the initial LivePagedListBuilder and every rebuilt one.
     */
    private val pageCount = 8
    /**
     * Kept as one instance so the same observer can be detached from the old LiveData and attached
     * to the new one when updateLiveData swaps lists.
     */
    private val pagedListObserver = Observer<PagedList<MediaOrderData>> {
        onPagedListChanged(it)
    }
    private lateinit var currentLiveData: LiveData<PagedList<MediaOrderData>>
    /**
     * Counts loadNextPage callbacks since the last reset; loadMore stops once this reaches the
     * remote-config cap.
     */
    private var pageIndex = 0
    /**
     * Starts at -1 with NEWEST below, the "no limit, newest first" pair. If the first limit and
     * order values are exactly those, updateLiveData returns early and the list built in
     * setupViews stays in use. For example, limit value -1 with NEWEST gives -1 == -1 and NEWEST
     * == NEWEST, so nothing is rebuilt.
     */
    private var lastSortIndex = -1
    private var lastSelections = FalconMediaOrderSelections.NEWEST
    private lateinit var headerText: TextView
    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView
    private lateinit var availableAfterProText: TextView
    private lateinit var mediaRecycler: RecyclerView
    private lateinit var pagingAdapter: UserProfileMediaAdapter
    private lateinit var lastPhotosButton: Button
    private lateinit var sortButton: AppCompatButton
    private lateinit var profileData: UserProfileMediaData

    override fun setupViews() {
        // Expects the "data" argument written by newInstance.
        profileData = GeneralKTUtil.gson.fromJson(arguments?.getString("data"), UserProfileMediaData::class.java)
        headerText = rootView.findViewById(R.id.tv_header)
        mediaRecycler = rootView.findViewById(R.id.recycler)
        availableAfterProText = rootView.findViewById(R.id.available_after_pro)
        noDataLayout = rootView.findViewById(R.id.ly_nodata)
        noDataText = rootView.findViewById(R.id.tv_no_data)
        lastPhotosButton = rootView.findViewById(R.id.last_photos_bt_)
        sortButton = rootView.findViewById(R.id.sort_bt_)
        val baseActivity = baseActivity
        // The media type sets the column count, so each type chooses its own grid width.
        mediaRecycler.layoutManager = GridLayoutManager(baseActivity, profileData.type.columns)
        pagingAdapter = UserProfileMediaAdapter(profileData, baseActivity, viewModel)
        // Stable ids have to be set before the adapter is attached to the RecyclerView, which is
        // why this comes before the next line.
        pagingAdapter.setHasStableIds(true)
        mediaRecycler.adapter = pagingAdapter
        setupButtons()
        currentLiveData =
                LivePagedListBuilder(profileData.type.getLivePagedList(profileData.pk, profileData.fUserPk), pageCount).build()
        currentLiveData.observe(viewLifecycleOwner, pagedListObserver)
        (App.getInstance().dataRepository.proStatusLiveData)
                .observe(viewLifecycleOwner) { onProStatusChanged(it) }
        // On your own profile, POSTS formats the header with the "your" string and other types
        // with "you". On someone else's profile the header uses their username.
        headerText.text = if (viewModel.isOwnProfile())
            if (profileData.type == UserProfileMediaFragmentType.POSTS) getString(
                    profileData.type.header,
                    getString(R.string.your)
            ) else getString(
                    profileData.type.header,
                    getString(R.string.you)
            )
        else getString(
                profileData.type.header,
                profileData.username
        )

        // Both empty-state views start hidden. submitPagedList shows the layout for an empty list,
        // and onPrivateAccountChanged shows the text.
        noDataLayout.visibility = View.GONE
        noDataText.visibility = View.GONE
        if (profileData.type == UserProfileMediaFragmentType.POSTS)
            viewModel.privateAccount
                    .observe(viewLifecycleOwner) { onPrivateAccountChanged(it) }
        // Sets the notice from the subscription store at startup. onProStatusChanged applies the
        // same rule each time the repository's pro status changes.
        if (!profileData.type.proNeeded || SubscriptionStore.hasSubscriptionSkus())
            availableAfterProText.visibility = View.GONE
        else
            availableAfterProText.visibility = View.VISIBLE
    }

    private fun onProStatusChanged(status: Boolean) {
        if (!profileData.type.proNeeded || status)
            availableAfterProText.visibility = View.GONE
        else
            availableAfterProText.visibility = View.VISIBLE
        // Rebinds every item so rows can redraw for the new status; the list itself is not
        // resubmitted.
        pagingAdapter.notifyDataSetChanged()
    }

    private fun onPrivateAccountChanged(status: Boolean) {
        // A false status leaves the text as it was, so once shown here the text is never hidden
        // again.
        if (status) {
            noDataText.text = getString(R.string.private_acc)
            noDataText.visibility = View.VISIBLE
        }
    }

    private fun setupButtons() {
        if (profileData.type == UserProfileMediaFragmentType.POSTS) {
            lastPhotosButton.setOnClickListener { onLastPhotosClick(it) }
            sortButton.setOnClickListener { onSortClick(it) }
            // Both of these observers end in updateLiveData, so a change to either the photo limit
            // or the order can rebuild the list.
            viewModel.getPhotoLimit()
                    .observe(viewLifecycleOwner) { onLastPhotosIndexChanged(it) }
            viewModel.getMediaOrder().observe(viewLifecycleOwner) { onSortSelectionChanged(it) }
        } else {
            lastPhotosButton.visibility = View.GONE
            sortButton.visibility = View.GONE
        }
    }

    private fun onLastPhotosClick(v: View) = viewModel.showPhotoLimitDialog(baseActivity)

    private fun onSortClick(v: View) = viewModel.showMediaOrderDialog(baseActivity)

    /**
     * The index is the stored selection; getPhotoLimitValue later turns it into the row limit,
     * where -1 means no limit.
     */
    private fun onLastPhotosIndexChanged(index: Int) {
        lastPhotosButton.text = viewModel.getPhotoLimitLabel(baseActivity, index)
        updateLiveData()
    }

    private fun onSortSelectionChanged(selection: FalconMediaOrderSelections) {
        sortButton.text = viewModel.getMediaOrderLabel(
                baseActivity,
                selection
        )
        sortButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(
                        baseActivity,
                        viewModel.getSortIconRes(selection)
                ), null, null, null
        )
        updateLiveData()
    }

    private fun onPagedListChanged(newList: PagedList<MediaOrderData>) {
        // Hands the list to the main-thread executor, so adapter and view updates run on the UI
        // thread whatever thread delivered the emission.
        App.getInstance().executors.getMainThreadExecutor().execute {
            submitPagedList(newList)
        }
    }

    private fun submitPagedList(newList: PagedList<MediaOrderData>) {
        // The fragment may be detached by the time the posted task runs; nothing is touched then.
        if (!isAdded) return
        baseActivity.hideProgress()
        // For a type that needs a subscription when none exists, the list is never submitted, so
        // the grid and the empty state keep their earlier state.
        if (!SubscriptionStore.hasSubscriptionSkus() && profileData.type.proNeeded) return
        if (profileData.type == UserProfileMediaFragmentType.POSTS) {
            // Requires the photo-limit LiveData to already hold a value; -1 means no limit.
            val limitIndex = viewModel.getPhotoLimitValue(viewModel.getPhotoLimit().value!!)
            if (limitIndex == -1) {
                // With no limit, the next page is requested only when four things hold: the
                // adapter allows loading, some position has been requested, the view model still
                // has a cursor, and the list size equals the size stored at the previous submit.
                // For example, if 24 rows were stored and this emission also has 24, loading is
                // attempted; with 32 rows it is not.
                if (pagingAdapter.canLoadMore &&
                        pagingAdapter.hasRequestedPositions() &&
                        viewModel.getSortIndex() == newList.size &&
                        !viewModel.nextMaxId.isNullOrBlank()
                ) {
                    loadMore()
                }
            }
            // Stored after the check above, so the next emission is compared against this size.
            viewModel.setSortIndex(newList.size)
            // With a limit, fetching continues while fewer rows exist than the limit. pageIndex is
            // reset first, so each short emission gets a full round of attempts. For example, a
            // limit of 50 with 16 rows starts a new round from page 0.
            if (limitIndex != -1 && newList.size < limitIndex) {
                pageIndex = 0
                loadMore()
            }
        }
        pagingAdapter.submitList(newList)
        // The empty-state layout follows the size of the submitted list.
        if (newList.size == 0)
            noDataLayout.visibility = View.VISIBLE
        else
            noDataLayout.visibility = View.GONE
    }

    // Rebuilds the paged list only when the photo limit or the order has changed
    private fun updateLiveData() {
        val limitIndex = viewModel.getPhotoLimitValue(viewModel.getPhotoLimit().value!!)
        val selections = viewModel.getMediaOrder().value!!
        if (limitIndex == lastSortIndex && lastSelections == selections) return
        lastSortIndex = limitIndex
        lastSelections = selections
        // Server paging through the loadMore branch in submitPagedList is enabled only for POSTS
        // with no limit and newest-first order. Any other combination shows just the rows already
        // in Room.
        if ((limitIndex == -1 && selections == FalconMediaOrderSelections.NEWEST) && profileData.type == UserProfileMediaFragmentType.POSTS)
            pagingAdapter.canLoadMore = true
        else
            pagingAdapter.canLoadMore = false
        // Detaches the shared observer from the old list, so emissions from the previous query no
        // longer reach submitPagedList.
        currentLiveData.removeObservers(viewLifecycleOwner)
        val newFactory =
                if (profileData.pk == profileData.fUserPk) {
                    if (limitIndex == -1)
                        when (selections) {
                            FalconMediaOrderSelections.NEWEST -> App.getInstance().mDb.userPostsAUDao().getNewestPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.OLDEST -> App.getInstance().mDb.userPostsAUDao().getOldestPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.MOST_COMMENTS -> App.getInstance().mDb.userPostsAUDao().getMostCommentedPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.LEAST_COMMENTS -> App.getInstance().mDb.userPostsAUDao().getLeastCommentedPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.MOST_LIKES -> App.getInstance().mDb.userPostsAUDao().getMostLikePosts(profileData.fUserPk)
                            FalconMediaOrderSelections.LEAST_LIKES -> App.getInstance().mDb.userPostsAUDao().getLeastLikePosts(profileData.fUserPk)
                        }
                    else
                        when (selections) {
                            FalconMediaOrderSelections.NEWEST -> App.getInstance().mDb.userPostsAUDao().getNewestPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.OLDEST -> App.getInstance().mDb.userPostsAUDao().getOldestPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.MOST_COMMENTS -> App.getInstance().mDb.userPostsAUDao().getMostCommentedPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.LEAST_COMMENTS -> App.getInstance().mDb.userPostsAUDao().getLeastCommentedPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.MOST_LIKES -> App.getInstance().mDb.userPostsAUDao().getMostLikePostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.LEAST_LIKES -> App.getInstance().mDb.userPostsAUDao().getLeastLikePostsLimit(profileData.fUserPk, limitIndex)
                        }
                } else {
                    if (limitIndex == -1)
                        when (selections) {
                            FalconMediaOrderSelections.NEWEST -> App.getInstance().mDb.userPostsFUDao().getNewestPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.OLDEST -> App.getInstance().mDb.userPostsFUDao().getOldestPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.MOST_COMMENTS -> App.getInstance().mDb.userPostsFUDao().getMostCommentedPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.LEAST_COMMENTS -> App.getInstance().mDb.userPostsFUDao().getLeastCommentedPosts(profileData.fUserPk)
                            FalconMediaOrderSelections.MOST_LIKES -> App.getInstance().mDb.userPostsFUDao().getMostLikePosts(profileData.fUserPk)
                            FalconMediaOrderSelections.LEAST_LIKES -> App.getInstance().mDb.userPostsFUDao().getLeastLikePosts(profileData.fUserPk)
                        }
                    else
                        when (selections) {
                            FalconMediaOrderSelections.NEWEST -> App.getInstance().mDb.userPostsFUDao().getNewestPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.OLDEST -> App.getInstance().mDb.userPostsFUDao().getOldestPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.MOST_COMMENTS -> App.getInstance().mDb.userPostsFUDao().getMostCommentedPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.LEAST_COMMENTS -> App.getInstance().mDb.userPostsFUDao().getLeastCommentedPostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.MOST_LIKES -> App.getInstance().mDb.userPostsFUDao().getMostLikePostsLimit(profileData.fUserPk, limitIndex)
                            FalconMediaOrderSelections.LEAST_LIKES -> App.getInstance().mDb.userPostsFUDao().getLeastLikePostsLimit(profileData.fUserPk, limitIndex)
                        }
                }
        // Uses the same page size as the initial list; observing the new LiveData delivers its
        // pages through the same pagedListObserver.
        currentLiveData = LivePagedListBuilder(newFactory, pageCount).build()
        currentLiveData.observe(viewLifecycleOwner, pagedListObserver)
    }

    private fun loadMore() {
        // The callback raises pageIndex, and a false result triggers another attempt. The run of
        // calls therefore stops at the remote-config value unless pageIndex is reset. For example,
        // with a cap of 3 and three false results, calls happen at pageIndex 0, 1 and 2, then
        // stop.
        if (pageIndex < RemoteConfigParam.FPagingTrialParam.value) viewModel.loadNextPage(baseActivity) {
            pageIndex += 1
            if (!it) loadMore()
        }
    }

    /**
     * This layout has to contain every view id looked up in setupViews.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_user_profile_media
}

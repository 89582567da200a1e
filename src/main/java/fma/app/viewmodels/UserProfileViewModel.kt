/*
 * Loads one profile in a fixed order: loadProfile starts watching the stored user row, then
 * refreshes it over the network and, only if that works, asks for the friendship, the stories and
 * the first page of posts inside one coroutine. Results reach observers through LiveData fields
 * posted from callbacks and coroutines, while failures of the profile and friendship calls go to
 * errors. fUserPk, set by loadProfile, and the current account pk, read anew on each use, choose
 * which DAO, table and API client every later call uses. Paging keeps its cursor in nextMaxId
 * between calls.
 */
package fma.app.viewmodels

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.falcon.App
import app.falcon.callUserInfoUpdateRoom
import app.falcon.callUserStoryFeedUpdateRoom
import app.util.GeneralUtil
import app.network.logging.FalconActionRunner
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.app.enums.FalconListItem
import fma.app.enums.FalconMediaOrderSelections
import fma.app.models.UserListFilterModel
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import fma.appdata.room.tables.falconusers.UserPostsFU
import kotlinx.coroutines.launch
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

/**
 * State of one user's profile as seen from the current account: the stored user, the friendship
 * with the account, the user's stories and the paging, order and limit of the profile's posts.
 * loadProfile must run first.
 */
class UserProfileViewModel : ViewModel() {
    /**
     * Read from the repository on each access, so requests made after an account switch run under
     * the new account.
     */
    private val currentPk: Long get() = App.getInstance().dataRepository.currentUserPk
    /**
     * Zero until loadProfile sets it; isOwnProfile, the friendship, stories, refresh and paging
     * calls all read it.
     */
    private var fUserPk = 0L

    /**
     * A mediator so that one field can carry either the account's own row or another user's row,
     * whichever source loadProfile adds.
     */
    val userLiveData = MediatorLiveData<AppUsers?>()
    /**
     * Gives 0 while no user row is loaded or the row is missing.
     */
    val latestUpdateTime: LiveData<Long> = userLiveData.map { it?.updateTime ?: 0L }
    val friendshipStatus = MutableLiveData<FalconFriendshipStatusOutput>()
    /**
     * Set true when the friendship step ends, whether it worked, failed, was skipped for one's own
     * profile, or the load stopped early.
     */
    val friendshipLoaded = MutableLiveData(false)
    val errors = MutableLiveData<Throwable>()
    val refreshRequired = MutableLiveData(false)
    /**
     * Posted only when a friendship reply has a body.
     */
    val privateAccount = MutableLiveData(false)
    val storyTrays = MutableLiveData<List<AUStoryTrayWithStoryDataAndUser>>()
    /**
     * Each change of the repository map is copied into a new HashMap, so observers receive a fresh
     * map instance.
     */
    val refreshInfoMap: LiveData<Map<Number, LiveData<ListRefreshInfo>>> =
        App.getInstance().dataRepository.listRefreshLiveData.map { HashMap<Number, LiveData<ListRefreshInfo>>(it) }
    var popularityAnalysis: LiveData<PostPopularityAnalysisAU>? = null

    // Cursor of the next page of posts; null before the first page, blank after the last.
    var nextMaxId: String? = null
        private set

    /**
     * NEWEST until the media order dialog sets another choice.
     */
    private val mediaOrder = MutableLiveData(FalconMediaOrderSelections.NEWEST)
    // Index into photoLimitValues; the last one, all photos, is the default.
    private val photoLimit = MutableLiveData(3)
    /**
     * Photo limits by index; the last one, -1, is labelled as all photos by getPhotoLimitLabel.
     */
    private val photoLimitValues = listOf(10, 25, 50, -1)
    private var shownPostCount = 0

    /**
     * Before loadProfile this compares 0 with the current pk.
     */
    fun isOwnProfile() = fUserPk == currentPk

    fun loadProfile(pk: Long, activity: BaseActivity) {
        // Set before the source is chosen, because isOwnProfile reads it.
        fUserPk = pk
        val dao = App.getInstance().mDb
        // One's own profile reads the app users table and anyone else's the other users table;
        // both sources emit AppUsers, so one mediator fits either.
        val source: LiveData<out AppUsers> =
            if (isOwnProfile()) dao.appUserDao().getAppUserWithPkLive(pk) else dao.falconUserDao().getAppUserWithPkLive(pk)
        // Each emission, including null while no row exists, is copied into userLiveData.
        userLiveData.addSource(source) { userLiveData.value = it }
        // Reset so observers wait for this load's friendship step.
        friendshipLoaded.value = false
        viewModelScope.launch {
            // The client acts as the current account, not as the viewed user.
            val client = App.getInstance().falconApiController.forUser(currentPk)
            try {
                // A throw here ends the whole load: friendship, stories and posts are not
                // requested, and friendshipLoaded is still set so observers are not left waiting.
                client.callUserInfoUpdateRoom(pk, true)
            } catch (e: Throwable) {
                errors.postValue(e)
                friendshipLoaded.postValue(true)
                return@launch
            }
            // One's own profile has no friendship to ask for.
            if (isOwnProfile()) {
                friendshipLoaded.postValue(true)
            } else {
                loadFriendship()
            }
            // loadFriendship only sends its request, so stories are loaded while the friendship
            // reply may still be on its way.
            loadStories()
            // The posts tab asks only for the pages after the first.
            if (nextMaxId == null) loadNextPage(activity)
        }
    }

    private fun loadFriendship() {
        // Both callbacks use postValue, so they may run off the main thread; each path ends by
        // setting friendshipLoaded.
        App.getInstance().falconApiController.forUser(currentPk).getFriendshipStatus(fUserPk, { response ->
            val status = response.body()
            if (status != null) {
                friendshipStatus.postValue(status)
                // Reads the row held at reply time; if it has not arrived yet, isPrivate is null,
                // the check fails and the account is not counted as private.
                privateAccount.postValue(userLiveData.value?.isPrivate == true && status.following != true)
            }
            friendshipLoaded.postValue(true)
        }, { error ->
            errors.postValue(error)
            friendshipLoaded.postValue(true)
        })
    }

    private suspend fun loadStories() {
        try {
            // A failure is ignored: the trays already stored are still read and posted.
            App.getInstance().falconApiController.forUser(currentPk).callUserStoryFeedUpdateRoom(fUserPk)
        } catch (e: Throwable) {
        }
        // Expiry is compared in seconds, so milliseconds are divided by 1000; for example 12345 ms
        // gives 12.
        val trays = App.getInstance().mDb.storyTrayAUDao()
            .getNonExpiredStoriesList(currentPk, System.currentTimeMillis() / 1000)
        // The DAO returns the account's trays for everyone it follows; only the viewed user's
        // trays are kept, which may leave an empty list.
        storyTrays.postValue(trays.filter { it.tray.fUserPk == fUserPk })
    }

    // Follow lists and posts of this user are refreshed under the current account.
    fun startRefresh(activity: BaseActivity) {
        // Cleared as soon as the refresh is queued.
        refreshRequired.value = false
        // Both workers run for the UI in the foreground, under the current account and aimed at
        // fUserPk; the activity argument is not read.
        RefreshWorkerLauncher.enqueueFollowList(currentPk, forUi = true, foreground = true, fPk = fUserPk)
        RefreshWorkerLauncher.enqueuePostList(currentPk, forUi = true, foreground = true, fPk = fUserPk)
    }

    /**
     * A follower is removed by blocking and then unblocking them. The friendship is read again after
     * the action; a failure or a cool-down is told to the user.
     */
    fun doAction(activity: BaseActivity, action: FalconAction, pk: Long, username: String, removeFollower: Boolean = false) {
        viewModelScope.launch {
            // The third argument is 0 for every action sent from here.
            var result = FalconActionRunner.doAction(currentPk, pk, 0, action)
            // The unblock is tried only after the block succeeded, and its result replaces the
            // first one in the when below.
            if (removeFollower && result == FalconActionResult.SUCCESS) {
                result = FalconActionRunner.doAction(currentPk, pk, 0, FalconAction.UNBLOCK)
            }
            when (result) {
                // On success the friendship is asked for again so friendshipStatus shows the new
                // state.
                FalconActionResult.SUCCESS -> loadFriendship()
                // The app name is put into the message text, as in the failure case below.
                FalconActionResult.COOLING -> activity.showBasicMessageDialog(activity.getString(R.string.action_cooling, GeneralUtil.getAppName()))
                FalconActionResult.FAIL -> activity.showBasicMessageDialog(activity.getString(R.string.action_cant_be_done, GeneralUtil.getAppName()))
            }
        }
    }

    fun showUserList(activity: BaseActivity, item: FalconListItem, pk: Long) {
        val intent = Intent(activity, UserListNwActivity::class.java)
        // The filter is built from the list item, the current account and the pk passed in, which
        // need not be the viewed user's.
        intent.putExtra("type", UserListFilterModel.getFromFalconListItem(item, currentPk, pk))
        activity.startActivity(intent)
    }

    /**
     * Fetches the page after nextMaxId and stores it with the user's posts; onLoaded gets whether it
     * worked.
     */
    fun loadNextPage(activity: BaseActivity, onLoaded: (Boolean) -> Unit = {}) {
        // A blank cursor marks the last page as loaded, so the call ends at once and reports
        // success; null means no page yet and is requested with a null cursor.
        if (nextMaxId != null && nextMaxId.isNullOrBlank()) {
            onLoaded(true)
            return
        }
        // Without a current user or signature, an empty guid is sent.
        val guid = App.getInstance().dataRepository.currentUserLiveData.value?.signatureData?.guid ?: ""
        App.getInstance().falconApiController.forUser(currentPk).getTagFeed(guid, fUserPk, nextMaxId, { response ->
            val feed = response.body()
            if (feed == null) {
                onLoaded(false)
            } else {
                // A missing next_max_id becomes an empty string, which the check above then treats
                // as the end of the list.
                nextMaxId = feed.next_max_id ?: ""
                // The insert runs in viewModelScope, so if the model is cleared before it runs,
                // onLoaded is not called.
                viewModelScope.launch {
                    // Posts go to the table matching the profile's owner, the same split
                    // loadProfile makes for the user row.
                    if (isOwnProfile()) {
                        App.getInstance().mDb.userPostsAUDao().insertPostList(feed.items.map { UserPostsAU.fromFalconItemOutput(it) })
                    } else {
                        App.getInstance().mDb.userPostsFUDao().insertPostList(feed.items.map { UserPostsFU.fromFalconItemOutput(it) })
                    }
                    onLoaded(true)
                }
            }
        }, { onLoaded(false) })
    }

    fun getMediaOrder(): LiveData<FalconMediaOrderSelections> = mediaOrder

    fun getMediaOrderLabel(activity: BaseActivity, selection: FalconMediaOrderSelections): String = activity.getString(selection.text)

    /**
     * Orders sorting by most use one icon and every other order the reverse icon.
     */
    fun getSortIconRes(selection: FalconMediaOrderSelections): Int =
        if (selection.orderByMost) R.drawable.ic_sort_24px else R.drawable.ic_sort_rev

    fun showMediaOrderDialog(activity: BaseActivity) {
        // Options follow the enum order, so the chosen index maps straight back through values().
        val options = FalconMediaOrderSelections.values().map { activity.getText(it.text) }.toTypedArray()
        // The !! holds because mediaOrder starts as NEWEST and is only ever set to enum values.
        AlertDialog.Builder(activity).setSingleChoiceItems(options, mediaOrder.value!!.ordinal) { dialog, index ->
            mediaOrder.value = FalconMediaOrderSelections.values()[index]
            dialog.dismiss()
        }.show()
    }

    fun getPhotoLimit(): LiveData<Int> = photoLimit

    fun getPhotoLimitValue(index: Int): Int = photoLimitValues[index]

    /**
     * Every index but the last shows its count, for example index 1 gives the label with 25; the
     * last index shows the all-photos label.
     */
    fun getPhotoLimitLabel(activity: BaseActivity, index: Int): String =
        if (index < photoLimitValues.size - 1) activity.getString(R.string.last_photos_bt, photoLimitValues[index])
        else activity.getString(R.string.all_photos)

    fun showPhotoLimitDialog(activity: BaseActivity) {
        val options = photoLimitValues.indices.map { getPhotoLimitLabel(activity, it) }.toTypedArray()
        // The stored index marks the checked option, and a pick stores the new index, not its
        // photo count; getPhotoLimitValue turns it into a count.
        AlertDialog.Builder(activity).setSingleChoiceItems(options, photoLimit.value!!) { dialog, index ->
            photoLimit.value = index
            dialog.dismiss()
        }.show()
    }

    // The number of posts shown after the last page arrived.
    fun getSortIndex(): Int = shownPostCount

    /**
     * Only this setter changes the count read by getSortIndex.
     */
    fun setSortIndex(count: Int) {
        shownPostCount = count
    }
}

/*
 * Keeps app-wide state for the signed-in app users in LiveData and persists the current user pk in
 * appContextData, calling cache() after each change. Its init posts empty defaults, then observes
 * the Room user list and switchedUserLiveData forever. Each user-list emission goes through
 * onAppUsersLoaded, which posts the list and picks or clears the current user, then
 * onUserListChanged, which reacts only to a change in size. When users are added, addNewUsers sets
 * each new one on switchedUserLiveData, and onUserSwitched then enqueues refresh workers for it.
 */
package fma.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.SkuDetails
import app.falcon.App
import fma.app.R
import app.firestore.documents.toUserInfo
import app.firestore.sync.AppContextSync
import app.firestore.sync.UserDataSync
import fma.app.notification.NotificationHelper
import app.util.RemoteConfigParam
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.refreshers.core.ArchivedStoryRefreshInfo
import fma.app.works.refreshers.core.CommentersRefreshInfo
import fma.app.works.refreshers.core.LikerRefreshInfo
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.PostListRefreshInfo
import fma.app.works.refreshers.core.StoryViewerRefreshInfo
import fma.appdata.room.tables.LogsRM
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppContextSPData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

object DataRepository {

    val appContextData: AppContextSPData = AppDataSharedPrefManager.appContextSPData

    val usersLiveData = MutableLiveData<List<AppUsers>>()
    val currentUserLiveData = MutableLiveData<AppUsers>()
    val loggedInLiveData = MutableLiveData<Boolean>()
    val switchedUserLiveData = MutableLiveData<AppUsers?>()
    /**
     * Room-backed list of pks that have a logged-out log entry, which userLoggedOut writes.
     */
    val loggedOutPksLiveData: LiveData<List<Long>> = App.getInstance().mDb.logsRMDao().getLoggedOutPksLive()

    // refresher live data.
    val listRefreshLiveData = MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>>()
    val postListRefreshLiveData = MutableLiveData<MutableMap<Long, MutableLiveData<PostListRefreshInfo>>>()
    val likerRefreshLiveData = MutableLiveData<MutableMap<Long, MutableLiveData<LikerRefreshInfo>>>()
    val commentersRefreshLiveData = MutableLiveData<MutableMap<Long, MutableLiveData<CommentersRefreshInfo>>>()
    val archivedStoryRefreshLiveData = MutableLiveData<MutableMap<Long, MutableLiveData<ArchivedStoryRefreshInfo>>>()
    val storyViewerRefreshLiveData = MutableLiveData<MutableMap<Long, MutableLiveData<StoryViewerRefreshInfo>>>()

    private val unreadCountLiveData = MutableLiveData<Int>()

    // product sku details liveData
    val productSkuDetailsLiveData = MutableLiveData<MutableMap<String, SkuDetails?>>()
    val subscriptionSkuDetailsLiveData = MutableLiveData<MutableMap<String, SkuDetails?>>()

    val loadingLiveData = MutableLiveData<Boolean?>()

    // pro state: whether billing reports a subscription (SubscriptionStore.hasSubscriptionSkus())
    val proStatusLiveData = MutableLiveData<Boolean>()
    // set by billing when a subscription purchase has gone through
    val subscriptionEndedLiveData = MutableLiveData<Boolean>()

    private var lastUserPk: Long = 0
    /**
     * Null until the first user-list emission, so onUserListChanged treats that first emission as
     * no change.
     */
    private var previousUsers: List<AppUsers>? = null

    /**
     * Requires a non-empty list, since it falls back to list[0]. If the stored pk is 0 or not in
     * the list, the first user becomes current and is stored; loggedInLiveData is posted true only
     * when the stored pk is found. Example: stored 7 with list pks [3, 7] posts user 7, while
     * stored 9 stores 3 and posts user 3.
     */
    private fun ensureCurrentUser(list: List<AppUsers>) {
        if (appContextData.currentUser == 0L) {
            appContextData.currentUser = list[0].pk
            appContextData.cache()
            currentUserLiveData.postValue(list[0])
        } else {
            var hasCurrentUser = false
            for (i in list) {
                if (i.pk == appContextData.currentUser) {
                    hasCurrentUser = true
                    loggedInLiveData.postValue(true)
                    currentUserLiveData.postValue(i)
                    break
                }
            }
            if (!hasCurrentUser) {
                appContextData.currentUser = list[0].pk
                appContextData.cache()
                currentUserLiveData.postValue(list[0])
            }

        }
    }

    /**
     * postValue means these defaults reach observers later on the main thread, not during init.
     */
    init {
        loadingLiveData.postValue(false)
        proStatusLiveData.postValue(false)
        productSkuDetailsLiveData.postValue(mutableMapOf())
        subscriptionSkuDetailsLiveData.postValue(mutableMapOf())
        listRefreshLiveData.postValue(mutableMapOf())
        postListRefreshLiveData.postValue(mutableMapOf())
        likerRefreshLiveData.postValue(mutableMapOf())
        commentersRefreshLiveData.postValue(mutableMapOf())
        archivedStoryRefreshLiveData.postValue(mutableMapOf())
        storyViewerRefreshLiveData.postValue(mutableMapOf())
        // Seeded from the stored current user so setCurrentUser ignores a request for the user
        // already current at start.
        lastUserPk = AppDataSharedPrefManager.appContextSPData.currentUser
        previousUsers = null
        App.getInstance().mDb.appUserDao().getAppUsers().observeForever { onAppUsersLoaded(it) }
        switchedUserLiveData.observeForever { onUserSwitched(it) }
    }

    private fun addNewUsers(new: List<AppUsers>, old: List<AppUsers>) {
        // New users are those whose pk is absent from the old list; each assignment below notifies
        // the observer added in init at once, so onUserSwitched runs for every new user in turn.
        val newUsers = new.filter { new -> !old.any { it.pk == new.pk } }
        for (u in newUsers) {
            UserDataSync.syncUser(u.pk, toUserInfo(u))
            switchedUserLiveData.value = u
        }
    }

    private fun onAppUsersLoaded(users: List<AppUsers>?) {
        usersLiveData.postValue(users)
        // An empty list clears the current user but still goes on to onUserListChanged, so a drop
        // from two users to zero reports an empty signed-in list.
        if (users.isNullOrEmpty()) {
            clearCurrentUser()
        } else {
            ensureCurrentUser(users)
        }
        onUserListChanged(users!!, previousUsers)
        previousUsers = users
    }

    private fun onUserListChanged(users: List<AppUsers>, prev: List<AppUsers>?) {
        // Example: previous pks [1, 2] and new [1, 2, 3] make user 3 current, sync it and switch
        // to it, then report [1, 2, 3]; new [1] only reports [1]. Same size, as in [1, 2] to [1,
        // 3], returns early.
        if (prev == null || prev.size == users.size) {
            return
        }
        if (users.size > prev.size) {
            // The last user in the list overrides the choice ensureCurrentUser made just before in
            // onAppUsersLoaded.
            appContextData.currentUser = users[users.size - 1].pk
            appContextData.cache()
            currentUserLiveData.postValue(users[users.size - 1])
            addNewUsers(users, prev)
        }
        AppContextSync.updateSignedInUsers(toPkList(users))
    }

    private fun onUserSwitched(u: AppUsers?) {
        // The post-list request passes the remote AppUserPostCountParam value for all three of its
        // trailing Int arguments.
        RefreshWorkerLauncher.enqueueFollowList(u!!.pk, true, true)
        RefreshWorkerLauncher.enqueuePostList(
            u.pk,
            false,
            false,
            (RemoteConfigParam.AppUserPostCountParam.value as Number).toInt(),
            (RemoteConfigParam.AppUserPostCountParam.value as Number).toInt(),
            (RemoteConfigParam.AppUserPostCountParam.value as Number).toInt()
        )
        RefreshWorkerLauncher.enqueueArchivedStory(u.pk, false, false, false)
        RefreshWorkerLauncher.enqueueStoryViewerForPk(u.pk, false, false)
    }

    private fun clearCurrentUser() {
        // The store and currentUserLiveData are touched only when a user was set, so repeated
        // empty emissions cause no extra cache() writes.
        if (appContextData.currentUser != 0L) {
            appContextData.currentUser = 0
            appContextData.cache()
            currentUserLiveData.postValue(null)
        }
        // True with no user too: SplashActivity goes on once the stored users are known.
        loggedInLiveData.postValue(true)
    }

    /**
     * Empty when the user list has not loaded yet.
     */
    val allUserPks: List<Long>
        get() = toPkList(usersLiveData.value)

    fun toPkList(users: List<AppUsers>?): List<Long> {
        return if (users.isNullOrEmpty()) emptyList() else users.map { it.pk }
    }

    suspend fun insertUsers(users: Array<AppUsers>) {
        App.getInstance().mDb.appUserDao().insertUsers(users)
    }

    suspend fun deleteUser(pk: Long) {
        App.getInstance().mDb.appUserDao().deleteUsers(arrayOf(AppUsers(pk)))
    }

    fun userLoggedOut(pk: Long) {
        // The database work runs off the main thread on GlobalScope; reading usersLiveData and
        // showing the notification go through the main-thread executor.
        GlobalScope.launch {
            val existingLog = App.getInstance().mDb.logsRMDao().getLoggedOutLog(pk)
            // A user that is already logged as logged out is not logged or notified again.
            if (existingLog != null) return@launch
            val log = LogsRM.loggedOutLog(pk)
            App.getInstance().mDb.logsRMDao().insertData(arrayOf(log))
            val executor = App.getInstance().executors.getMainThreadExecutor()
            executor.execute {
                val title = App.getInstance().getString(R.string.user_logged_out_title)
                val u = usersLiveData.value?.firstOrNull { it.pk == pk }
                val content = App.getInstance().getString(R.string.user_logged_out_content, u?.username ?: "")
                // The notification id is derived from the pk, e.g. pk 5 gives id 5, and the
                // username falls back to empty when the pk is not in the loaded list.
                NotificationHelper.showNotification(
                    pk.hashCode().absoluteValue,
                    R.drawable.notification_alert,
                    title,
                    content,
                )
            }
        }
    }

    fun setCurrentUser(pk: Long) {
        // Repeated calls with the same pk do nothing while that pk is still the stored current user.
        // lastUserPk changes only here and in init, so it can differ from
        // appContextData.currentUser after other code changes that.
        if (lastUserPk == pk && appContextData.currentUser == pk)
            return
        lastUserPk = pk
        appContextData.currentUser = pk
        appContextData.cache()
        // Requires a loaded user list. A pk not in it is replaced by the first user: with users
        // [1, 2], setCurrentUser(9) stores 9, then ensureCurrentUser stores and posts 1 while
        // lastUserPk stays 9, so a second call with 9 is not skipped.
        ensureCurrentUser(usersLiveData.value!!)
    }

    /**
     * Returns null when no list has loaded or no user has the pk, else the first match.
     */
    fun findUserByPk(pk: Long): AppUsers? {
        usersLiveData.value ?: return null
        for (user in usersLiveData.value!!) {
            if (user.pk == pk) {
                return user
            }
        }
        return null
    }

    /**
     * Prefers the posted current user, which can lag behind the stored pk because postValue is
     * asynchronous, and falls back to the stored pk, which clearCurrentUser sets to 0.
     */
    val currentUserPk: Long
        get() = currentUserLiveData.value?.pk ?: appContextData.currentUser
}

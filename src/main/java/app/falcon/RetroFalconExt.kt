/*
 * Refreshes the local Room database from Falcon API calls made through a FalconUserClient: media
 * tags for one post, the story tray, a user's profile and a user's story feed. Each public call
 * first holds globalMutex only long enough to fetch a per-key Mutex from roomMutexes, then works
 * under that key's lock so repeats of the same refresh run one at a time. Callback-style API
 * methods are bridged into suspending code with suspendCoroutine, and errors inside the try blocks
 * end as null or no-op. Two in-memory maps throttle refetching: user info is reused for 120
 * seconds and a story feed is not refetched within 10 seconds.
 */
package app.falcon

import app.falcon2.FalconUserClient
import fma.app.util.extensions.getOrPut
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.StoryTrayAU
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.falconusers.FalconUsers
import fma.appdata.room.tables.falconusers.UserPostsFU
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconUserFullOutput
import retro.falconapi.models.output.TagFeedOutput
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Maps a user pk to the time in ms it was fetched and the resulting user row;
 * callUserInfoUpdateRoom reads it to skip refetches younger than 120 seconds.
 */
private val userInfoCache = mutableMapOf<Long, Pair<Long, AppUsers>>()
/**
 * Keyed by "<client userId>_<fUserPk>"; the value is the time of the last successful story feed
 * fetch, written only after every item has been processed.
 */
private val storyFeedTimestamps = mutableMapOf<String, Long>()
/**
 * One Mutex per refresh key, such as "42tray" or "42mediaInfo<mediaId>"; read and written only
 * while globalMutex is held.
 */
private val roomMutexes = mutableMapOf<String, Mutex>()
/**
 * Guards roomMutexes only; it is released before the slow API work begins, so refreshes with
 * different keys don't block each other.
 */
private val globalMutex = Mutex()

/**
 * acquire a mutex a call mediaINFO api
 */
suspend fun FalconUserClient.callMediaInfoUpdateRoom(
    userPk: Long, mediaId: String, post: UserPostsAU?,
): UserPostsAU? = coroutineScope {
    // The same userPk and mediaId yield the same lock, so concurrent refreshes of one post queue
    // behind each other.
    val mutex = globalMutex.withLock {
        roomMutexes.getOrPut("${userPk}mediaInfo$mediaId", Mutex())
    }
    mutex.withLock {
        val isCurrentUserClient = userPk == userId
        try {
            // The success callback resumes with the response body, which may be null, and the
            // failure callback makes this call throw, so the catch below turns it into null.
            val output = suspendCoroutine<TagFeedOutput?> { continuation ->
                App.getInstance().falconApiController.forUser(userId)
                    .getMediaTags(mediaId, {
                        continuation.resume(it.body())
                    }, {
                        continuation.resumeWithException(it)
                    })
            }

            if (output == null || output.items.isEmpty()) {
                return@withLock null
            }

            // A caller-supplied post skips the database read; otherwise the row is looked up by
            // mediaId and the client's userId in the table chosen by whether userPk is the
            // client's own account.
            val usersPostsDb = post ?: if (isCurrentUserClient) {
                App.getInstance().mDb.userPostsAUDao().getPost(mediaId, userId)
            } else {
                App.getInstance().mDb.userPostsFUDao().getPost(mediaId, userId)
            }

            if (usersPostsDb == null) {
                return@withLock null
            }

            // Only the first item of the tag feed is applied.
            usersPostsDb.updateFromFalconItemOutput(output.items[0])

            if (isCurrentUserClient) {
                App.getInstance().mDb.userPostsAUDao().insertPostList(arrayOf(usersPostsDb))
            } else {
                // If a passed-in post is not a UserPostsFU, this cast throws and the catch returns
                // null.
                App.getInstance().mDb.userPostsFUDao().insertPostList(arrayOf(usersPostsDb as UserPostsFU))
            }

            usersPostsDb
        } catch (e: Throwable) {
            // any failure yields null
            null
        }
    }
}

/**
 * acquire a mutex a call story tray api
 */
suspend fun FalconUserClient.callStoryTrayUpdateRoom() {
    coroutineScope {
        val mutex = globalMutex.withLock {
            roomMutexes.getOrPut("${userId}tray", Mutex())
        }
        // Unlike the other refreshes, a tray refresh already running for this client makes the
        // call return at once instead of waiting.
        if (mutex.isLocked) {
            return@coroutineScope
        }
        mutex.withLock {
            try {
                // A null body returns from the whole scope; withLock is inline with a finally
                // block, so the lock is still released.
                val reelsTrayFeedResponseRootObject = suspendCoroutine<ReelsTrayFeedResponseRootObject?> { continuation ->
                    App.getInstance().falconApiController.forUser(userId)
                        .getReelsTray({
                            continuation.resume(it.body())
                        }, {
                            continuation.resumeWithException(it)
                        })
                } ?: return@coroutineScope

                if (reelsTrayFeedResponseRootObject.tray.isEmpty()) {
                    return@coroutineScope
                }

                val trayList = mutableListOf<StoryTrayAU>()
                val storyDataList = mutableListOf<BaseFalconStoryData>()
                val userDataList = mutableListOf<BaseFalconUserData>()
                val asyncOpList = mutableListOf<Deferred<Unit>>()

                // index counts every tray entry, including ones skipped for a null user, so a null
                // user at position 0 leaves only positions 1 to 4 fetched one by one.
                reelsTrayFeedResponseRootObject.tray.forEachIndexed { index, it ->
                    if (it.user == null) {
                        return@forEachIndexed
                    }

                    userDataList.add(BaseFalconUserData(it.user!!.pk.toLong(),
                        it.user!!.username, it.user!!.full_name, it.user!!.profile_pic_url))

                    // One tray row per media id, each carrying the reel's ranked_position.
                    it.media_ids.forEach { mediaPk ->
                        trayList.add(StoryTrayAU(userId, mediaPk,
                            it.user!!.pk.toLong(), it.ranked_position))
                    }

                    val items = it.items
                    if (items == null) {
                        // Only the first five reels without inline items get their stories fetched
                        // asynchronously, and storyTrayUpdateCoroutine is handed the shared lists
                        // to append to; later reels get placeholder story rows holding just the
                        // media pk and owner pk.
                        if (index < 5) {
                            asyncOpList.add(async {
                                storyTrayUpdateCoroutine(this@callStoryTrayUpdateRoom, it, trayList, storyDataList, userDataList)
                            })
                        } else {
                            it.media_ids.forEach { mediaPk ->
                                storyDataList.add(BaseFalconStoryData(mediaPk,
                                    it.user!!.pk.toLong()))
                            }
                        }
                    } else {
                        items.forEach { tray ->
                            trayList.find {
                                tray.pk == it.mediaId
                            }?.seen = if (tray.taken_at > it.seen) 0 else 1

                            storyDataList.add(BaseFalconStoryData.fromStoryOutput(tray))
                        }
                    }

                }

                // Old ranks are reset while the async fetches run; awaitAll afterwards makes sure
                // every shared list is complete before any insert starts.
                App.getInstance().mDb.storyTrayAUDao().resetOldStoryRanks(userId)

                asyncOpList.awaitAll()

                // The three inserts run concurrently; an empty list skips its insert, and awaiting
                // all three keeps the mutex held until every write ends.
                val trayData = if (trayList.isNotEmpty()) {
                    async {
                        insertStoryTrayCoroutine(trayList)
                    }
                } else null
                val storyData = if (storyDataList.isNotEmpty()) {
                    async {
                        insertStoryDataCoroutine(storyDataList)
                    }
                } else null
                val userData = if (userDataList.isNotEmpty()) {
                    async {
                        insertUsersCoroutine(userDataList)
                    }
                } else null

                trayData?.await()
                storyData?.await()
                userData?.await()
            } catch (e: Throwable) {
                // failures are ignored
            }
        }
    }
}

/**
 * acquire a mutex a call userInfo api
 */
suspend fun FalconUserClient.callUserInfoUpdateRoom(
    userPk: Long = userId, dontUseCache: Boolean = false
): AppUsers? {
    val mutex = globalMutex.withLock {
        roomMutexes.getOrPut(userPk.toString(), Mutex())
    }
    return mutex.withLock {
        val isCurrentUserClient = userPk == userId
        if (!dontUseCache) {
            val cached = userInfoCache[userPk]
            // Example: an entry stored at 1,000,000 ms is returned at 1,100,000 (100 s old) but
            // refetched at 1,130,000 (130 s old).
            if (cached != null && cached.first > System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(120)) {
                return@withLock cached.second
            }
        }

        try {
            val response = suspendCoroutine<FalconUserFullOutput?> { continuation ->
                App.getInstance().falconApiController.forUser(userId)
                    .getUserInfo(userPk, {
                        // A null body makes the !! throw inside the success callback, before the
                        // continuation is resumed.
                        continuation.resume(it.body()!!.user)
                    }, {
                        continuation.resumeWithException(it)
                    })
            }

            // Inconsistent responses are dropped without touching the database or the cache.
            if (response == null || !response.checkConsistent()) {
                return@withLock null
            }

            // An existing row is updated in place; only when none exists is a new row built from
            // the response, in the table chosen by whether userPk is the client itself.
            val user = when {
                isCurrentUserClient -> App.getInstance().mDb
                    .appUserDao()
                    .getAppUserWithPk(userPk)?.updateFalconUserFullOutput(response)
                else -> App.getInstance().mDb
                    .falconUserDao()
                    .getAppUserWithPk(userPk)?.updateFalconUserFullOutput(response)
            } ?: when {
                isCurrentUserClient -> AppUsers.fromFalconUserFullOutput(response)
                else -> FalconUsers.fromFalconUserFullOutput(response)
            }

            when {
                isCurrentUserClient -> App.getInstance().dataRepository.insertUsers(arrayOf(user))
                else -> App.getInstance().mDb.falconUserDao().insertUsers(arrayOf(user as FalconUsers))
            }

            // Cached only after a successful write, so failures and null results lead to a fresh
            // fetch next time.
            userInfoCache[userPk] = Pair(System.currentTimeMillis(), user)
            user
        } catch (e: Throwable) {
            // any failure yields null
            null
        }
    }
}

/**
 * Fills the three caller-owned lists instead of writing to the database, appending only entries
 * not already present, so several calls can share one set of lists. It takes no lock of its own;
 * callUserStoryFeedUpdateRoom calls it under the per-client story feed mutex.
 */
internal suspend fun FalconUserClient.callUserStoryFeedListsForRoom(
    fUserPk: Long,
    addToDb: MutableList<StoryTrayAU>,
    addToDbStoryData: MutableList<BaseFalconStoryData>,
    addToDbUserData: MutableList<BaseFalconUserData>,
    dontUseCache: Boolean = false
) {
    coroutineScope {
        val cacheKey = "${userId}_$fUserPk"
        // Check cache first
        if (!dontUseCache) {
            val lastFetch = storyFeedTimestamps[cacheKey]
            // Example: a fetch recorded at 50,000 ms blocks calls until 60,000 ms; dontUseCache
            // bypasses this check.
            if (lastFetch != null && lastFetch > System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(10)) {
                return@coroutineScope
            }
        }

        // Runs before the fetch and outside the try, so its errors reach the caller, and it takes
        // effect even when the fetch later fails or returns nothing.
        App.getInstance().mDb.storyTrayAUDao().deleteMissingData(fUserPk)

        try {
            // Fetch new data
            val output = suspendCoroutine<UserStoryFeedOutput?> { continuation ->
                App.getInstance().falconApiController.forUser(userId)
                    .getUserStories(fUserPk, {
                        continuation.resume(it.body())
                    }, {
                        continuation.resumeWithException(it)
                    })
            } ?: return@coroutineScope

            // Null or empty results return before the timestamp update, so the next call is not
            // throttled.
            val items = output.reel.items
            if (items == null || items.isEmpty()) {
                return@coroutineScope
            }

            val nonExpiredList = App.getInstance().mDb
                .storyTrayAUDao()
                .getNonExpiredStoriesList(userId, fUserPk)

            // The reel owner is added once, matched by pk.
            output.reel.user?.let { user ->
                if (addToDbUserData.find { it.pk == user.pk } == null) {
                    addToDbUserData.add(BaseFalconUserData(user.pk.toLong(),
                        user.username, user.full_name, user.profile_pic_url))
                }
            }

            items.forEach {
                val found = addToDb.find { s2 ->
                    it.pk == s2.mediaId
                }

                // Items not yet in the list are taken from stored non-expired rows matched by
                // story id; an item with no stored row adds no tray entry, though its story data
                // below is still added.
                if (found == null) {
                    nonExpiredList.find { s1 ->
                        it.pk == s1.story?.storyId
                    }?.let { storyTray ->
                        storyTray.tray.seen = if (it.taken_at > output.reel.seen) 0 else 1
                        addToDb.add(storyTray.tray)
                    }
                } else {
                    // Seen is 0 when the item was taken after the reel's seen time, else 1.
                    found.seen = if (it.taken_at > output.reel.seen) 0 else 1
                }

                // Story data is de-duplicated by comparing storyIdWithPk with the item's id, not
                // its pk.
                if (addToDbStoryData.find { b ->
                        b.storyIdWithPk == it.id
                    } == null) {
                    addToDbStoryData.add(BaseFalconStoryData.fromStoryOutput(it))
                }
            }

            // Update cache
            storyFeedTimestamps[cacheKey] = System.currentTimeMillis()
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}

/**
 * acquire a mutex a call userStories api
 */
suspend fun FalconUserClient.callUserStoryFeedUpdateRoom(fUserPk: Long) = coroutineScope {
    // The key holds only the client's userId, so story feed refreshes for different fUserPk values
    // run one at a time per client.
    val mutex = globalMutex.withLock {
        roomMutexes.getOrPut("${userId}storyfeed", Mutex())
    }

    mutex.withLock {
        val trayList = mutableListOf<StoryTrayAU>()
        val storyDataList = mutableListOf<BaseFalconStoryData>()
        val userDataList = mutableListOf<BaseFalconUserData>()

        callUserStoryFeedListsForRoom(fUserPk, trayList, storyDataList,
            userDataList)

        // The lists are built first, then the three writes run in parallel and all are awaited
        // before the lock is released.
        val storyDataResult = if (trayList.isNotEmpty()) {
            async {
                insertUserStoryTrayCoroutine(trayList)
            }
        } else null
        val storyData = if (storyDataList.isNotEmpty()) {
            async {
                insertUserStoryDataCoroutine(storyDataList)
            }
        } else null
        val userData = if (userDataList.isNotEmpty()) {
            async {
                insertUserStoryUsersCoroutine(userDataList)
            }
        } else null

        storyDataResult?.await()
        storyData?.await()
        userData?.await()
    }
}

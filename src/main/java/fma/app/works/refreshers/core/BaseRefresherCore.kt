/*
 * Refreshes one user's lists, one tag at a time. For each tag it pages a remote list through
 * fetchPage, following the returned cursor until none is left, then reconciles the collected
 * members with the stored rows and writes the changes in batches. run loads the stored and fetched
 * user, posts progress steps through a LiveData of REFR, then pages the tags in parallel or one
 * after another. When a tag's last page arrives, processDataBase waits until every tag is done
 * (unless isDbProcessing allows per-tag work), runs the DB pass and the extra pass together and
 * posts the final step. Activities gathered during paging, and the async jobs that produce them,
 * are saved at the end.
 */
package fma.app.works.refreshers.core

import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.app.enums.ActivityTypes
import app.util.AppRemoteConfig
import app.util.GraphQueryUtil
import app.util.GeneralUtil
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.falconusers.FalconUsers
import app.falcon.callUserInfoUpdateRoom
import fma.appdata.room.tables.trackers.ActivitiesTU
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.BaseFalconOutput
import retrofit2.Response
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * REFR is the progress object posted to observers, MEMLIST one member of a fetched page,
 * PAGINGOUTPUT one page response and DB one stored row; dbClazz lets Gson rebuild a DB row when it
 * is copied.
 */
abstract class BaseRefresherCore<REFR : RefreshJob, MEMLIST, PAGINGOUTPUT : BaseFalconOutput, DB>(
    private val appUserPk: Long,
    private val fUserPk: Long?,
    private val dbEnabled: Boolean,
    private val dbClazz: Class<DB>
) {
    /**
     * Assigned in run only after the user fetch succeeds, so getGuid2 and getActiveUser must not
     * be called before that point.
     */
    private lateinit var appUser: AppUsers
    /**
     * Assigned only when the list belongs to another user; it stays unset for the own account.
     */
    private lateinit var fUser: FalconUsers
    private val refreshLiveData = MutableLiveData<REFR>()
    /**
     * Members collected per tag; processWithDb converts the ones not yet stored, and
     * processDataBase clears a tag's list after using it.
     */
    private val tagMembers = mutableMapOf<String, List<MEMLIST>>()
    /**
     * Next-page cursor per tag; run sets it to null, and doPaging treats null or blank as the
     * first page.
     */
    private val tagValues = mutableMapOf<String, String?>()
    // The tags page in parallel, each on its own thread: every one must see the others end.
    private val tagDone = ConcurrentHashMap<String, Boolean>()
    /**
     * compareAndSet lets only the first caller that finds all tags done run the merged DB pass.
     */
    private val allTagsMerged = AtomicBoolean(false)
    /**
     * Starts true for each tag; scanWithCurrentDb sets it false when the first stored page for
     * that tag is not empty.
     */
    private val tagDbDone = mutableMapOf<String, Boolean>()

    // pendingList
    private val pendingActivities = mutableListOf<ActivitiesAU>()
    /**
     * Async activity checks; saveActivityList awaits all of them before writing, so their results
     * are included.
     */
    private val pendingJobs = mutableListOf<Deferred<Unit>>()

    /**
     * Largest write per call; for example, 45000 rows are written as 20000, 20000 and 5000.
     */
    private val batchSize: Int = 20000

    // config/state
    private val pageSize: Int =  5000
    private val maxRetries: Int = 5
    private val maxErrors: Int = 5
    private val delayMillis = 2000L
    internal val activeCount = AtomicInteger(0)
    private val finishedCount = AtomicInteger(0)
    /**
     * Checked before each page request and again before the final step is posted; set by stop.
     */
    private var stopped = false
    private var currentPage = 0
    /**
     * Set to the followers query hash when needsExtraInfo is true; read by subclasses through
     * getPagingCursor.
     */
    private var pagingCursor: String = ""
    internal var currentCount = 0
    private var failed = false
    private var trackerUserFound = false
    private var trackerCreationTime = 0L
    private var startTime = System.currentTimeMillis()
    protected lateinit var refreshInfo: REFR
    /**
     * Captured from run's scope so that it matches the scope the refresh runs in.
     */
    private lateinit var coroutineContext: CoroutineContext

    internal open fun getMaxRetries() = maxRetries
    internal open fun getMaxErrors() = maxErrors

    /**
     * True only when every registered tag is marked done; with no tags registered, all returns
     * true.
     */
    fun isAllPagingDone(): Boolean {
        return tagDone.all { it.value }
    }

    abstract fun getTags(): List<String>
    abstract fun keyOfMember(member: MEMLIST): String
    abstract fun keyOf(item: DB): String

    /**
     * Works only for the own account. It skips a user already queued as a profile viewer, or one
     * stored within the last day. Otherwise, for a user who is not a new follower and whose
     * takenAt is -1 or recent, the check goes to addIfProfileViewerCoroutine. In all other cases
     * the activity is queued directly.
     */
    protected suspend fun addIfProfileViewer(fUserPk: Long, takenAt: Long, isNewFollower: Boolean = false) {
        coroutineScope {
            if (isAppUser()){
                if (pendingActivities.find { it.activityType == ActivityTypes.PROFILE_VIEWERS && it.fUserPk == fUserPk && it.pk == getTargetUserPk() } == null){
                    // Window start: now minus 24 hours; checkActivity counts matching stored
                    // activities since then.
                    val time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
                    val activityCount =
                        App.getInstance().mDb.activitiesAUDao().checkActivity(
                            getTargetUserPk(), fUserPk, ActivityTypes.PROFILE_VIEWERS,
                            time
                        )
                    if (activityCount == 0) {
                        if (!isNewFollower){
                            // takenAt is in seconds and is multiplied by 1000. If the spam timer
                            // is one hour, a takenAt from 30 minutes ago passes and takes the
                            // async path; one from two hours ago falls through to addActivity.
                            if (takenAt == -1L || (takenAt * 1000) >= System.currentTimeMillis() - AppRemoteConfig.getSpamOperationWaitTimer()) {
                                // The async is a child of this coroutineScope, so the call returns
                                // only after it completes; pendingJobs then keeps the job for
                                // saveActivityList.
                                pendingJobs.add(async {
                                    addIfProfileViewerCoroutine(fUserPk)
                                })
                                // Returning here skips the direct addActivity below, so the
                                // activity is left to the coroutine.
                                return@coroutineScope
                            }
                        }
                        addActivity(ActivitiesAU(getTargetUserPk(), fUserPk, ActivityTypes.PROFILE_VIEWERS))
                    }
                }
            }
        }
    }

    /**
     * Own account only. If no blocker activity for this user is queued or stored in the last day,
     * addIfBlockerCoroutine decides it asynchronously.
     */
    protected suspend fun addIfBlocker(fUserPk: Long) {
        coroutineScope {
            if (isAppUser()){
                if (pendingActivities.find { it.activityType == ActivityTypes.BLOCKED_BY && it.fUserPk == fUserPk && it.pk == getTargetUserPk() } == null){
                    val time = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
                    val activityCount =
                        App.getInstance().mDb.activitiesAUDao().checkActivity(
                            getTargetUserPk(), fUserPk, ActivityTypes.BLOCKED_BY,
                            time
                        )
                    if (activityCount == 0) {
                        pendingJobs.add(async {
                            addIfBlockerCoroutine(fUserPk)
                        })
                    }
                }
            }
        }
    }

    /**
     * Appends without checking for duplicates; callers that need deduplication search
     * pendingActivities first.
     */
    fun addActivity(activitiesAU: ActivitiesAU){
        pendingActivities.add(activitiesAU)
    }

    /**
     * Posts DB_PROCESS only once all tags have paged, so per-tag passes under isDbProcessing do
     * not post it early.
     */
    open fun onDbProcessStart(tag: String) {
        if (isAllPagingDone()) {
            refreshInfo.step = RefreshSteps.DB_PROCESS
            refreshLiveData.postValue(refreshInfo)
        }
    }

    open fun onFinished() {}

    /**
     * Returns Unit, or the list of per-tag results when isParallelScan is true.
     */
    suspend fun run(): Any {
        return coroutineScope {
            this@BaseRefresherCore.coroutineContext = coroutineContext
            val tags = getTags()
            beforeRun()
            // Every tag is registered as not done before paging starts, so isAllPagingDone stays
            // false until each tag has finished.
            tags.forEach {
                tagValues[it] = null
                tagMembers[it] = ArrayList()
                tagDone[it] = false
                tagDbDone[it] = true
            }
            // Publishes this refresher's LiveData in the shared map under the target pk; the map's
            // current value must be non-null or !! throws.
            if (isDbEnabled()) {
                val refreshMap =
                    getRefreshMap().value!!
                refreshMap[getTargetUserPk()] =
                    getRefreshLiveData()
                getRefreshMap().postValue(refreshMap)

            }
            val storedAppUser = App.getInstance().mDb.appUserDao().getAppUserWithPk(getAppUserPk())
            val storedFalconUser = if (isAppUser()) null else
                App.getInstance().mDb.falconUserDao().getAppUserWithPk(getTargetUserPk())
            val infoUser: AppUsers? = if (isAppUser()) storedAppUser else storedFalconUser
            // A tracker row for this pair sets trackerUserFound, which sends saved activities to
            // the tracker table instead of the app user table.
            if (!isAppUser()) {
                val trackerData = App.getInstance().mDb.trackersDao()
                    .trackerUserData(appUserPk, fUserPk ?: -2L)
                setTrackerUserFound(trackerData != null)
                setTrackerCreationTime(trackerData?.creationTime ?: 0L)
            }
            // The stored copy is posted first, so observers see user info before the network call
            // returns.
            if (infoUser != null) {
                refreshInfo = createRefreshInfo(infoUser)
                refreshInfo.step = RefreshSteps.USER_INFO
                refreshLiveData.postValue(refreshInfo)
            }
            // If the fetch returns null, the stored app user is used.
            val fetchedAppUser =
                App.getInstance().falconApiController.forUser(getAppUserPk()).callUserInfoUpdateRoom(getAppUserPk()) ?: storedAppUser
            val fetchedFalconUser = if (isAppUser()) null else
                App.getInstance().falconApiController.forUser(getAppUserPk()).callUserInfoUpdateRoom(getTargetUserPk()) as FalconUsers?
            val activeFalconUser = fetchedFalconUser ?: storedFalconUser
            if (needsExtraInfo()) {
                setPagingCursor(GraphQueryUtil.getQueryHashForFollowers())
            }
            // The run fails if the own account is unavailable. For another user's list it also
            // fails when neither a fetched nor a stored copy exists. Without a stored copy no refresh
            // info exists yet and nothing was shown, so no failure is posted.
            if (fetchedAppUser == null || !isAppUser() && activeFalconUser == null) {
                if (this@BaseRefresherCore::refreshInfo.isInitialized) {
                    refreshInfo.ended = true
                    refreshInfo.step = RefreshSteps.FAIL_USER_INFO
                    refreshLiveData.postValue(refreshInfo)
                }
                return@coroutineScope Unit
            }
            appUser = fetchedAppUser
            if (activeFalconUser != null) {
                fUser = activeFalconUser
            }
            // Replaces the info built from the stored user with a default one before paging
            // starts.
            refreshInfo = createDefaultRefreshInfo()
            refreshInfo.step = RefreshSteps.LISTS
            refreshLiveData.postValue(refreshInfo)
            if (isParallelScan()) {
                return@coroutineScope tags.map { tag -> async { runJobLambda(tag) } }.awaitAll()
            }
            // Sequential mode: doPaging for one tag recurses through all of that tag's pages
            // before the next tag starts.
            for (tag in tags) {
                doPaging(tag)
            }
            Unit
        }
    }

    open suspend fun beforeRun() {}

    /**
     * Marks the run failed and posts FAIL_LIST. processDataBase with a blank tag then only
     * continues when processOnFailure is true; otherwise it just calls onFinished.
     */
    suspend fun onPrepare() {
        failed = true
        refreshInfo.ended = true
        refreshInfo.step = RefreshSteps.FAIL_LIST
        refreshLiveData.postValue(refreshInfo)
        processDataBase("")
    }

    /**
     * A non-null cursor is stored and the next page is requested recursively, so one tag's pages
     * nest inside each other's calls. A null cursor marks the tag done and starts the DB stage.
     */
    private suspend fun pagingListResultBase(tag: String, response: PAGINGOUTPUT) {
        coroutineScope {
            if (failed) return@coroutineScope
            val nextPage = extractNextCursor(tag, response)
            if (nextPage != null) {
                // sonraki sayfa var
                putTagValue(tag, nextPage)
                doPaging(tag)
                return@coroutineScope
            }
            // Another tag's coroutine may have set failed in the meantime; a failed run must not
            // mark this tag done or start processing.
            if (failed) return@coroutineScope
            // son sayfa
            tagDone[tag] = true
            pagingCompletedFor(tag)
            processDataBase(tag)
        }
    }

    abstract fun extractNextCursor(tag: String, response: PAGINGOUTPUT): String?
    abstract fun pagingCompletedFor(tag: String, completed: Boolean = false)
    abstract suspend fun convertMember(member: MEMLIST, tag: String, index: Int): DB
    open suspend fun shouldFetchFor(tag: String): Boolean = true

    /**
     * Cursor "abc" means fetch. A null cursor asks shouldFetchFor first; if that returns false,
     * the tag is closed with preConditionFailed, so processDataBase skips the DB and extra passes
     * but can still post the final step.
     */
    internal suspend fun doPaging(tag: String) {
        try {
            if (failed || stopped) return
            val cursor = tagValues[tag]
            val shouldFetch = if (!cursor.isNullOrBlank()) true else shouldFetchFor(tag)
            if (!shouldFetch) {
                tagDone[tag] = true
                pagingCompletedFor(tag, true)
                processDataBase(tag, true)
                return
            }
            // Turns the callback API into a suspend call. A null body resumes with
            // NullPointerException, which the FalconError catch does not handle, so it propagates
            // out of doPaging.
            val response = suspendCoroutine<PAGINGOUTPUT> { continuation ->
                fetchPage(
                    tag,
                    { result ->
                        val body = result.body()
                        if (body != null) {
                            continuation.resume(body)
                        } else {
                            continuation.resumeWithException(NullPointerException("empty response body"))
                        }
                    },
                    { error -> continuation.resumeWithException(error) }
                )
            }
            pagingListResultBase(tag, response)
        } catch (t: FalconError) {
            // Retries, cool-downs and the final failure are decided by pagingListErrorHandler.
            pagingListErrorHandler(t, tag)
        }
    }

    /**
     * Implementations must invoke exactly one callback, once; resuming the continuation a second
     * time throws IllegalStateException.
     */
    abstract fun fetchPage(
        tag: String,
        onResponse: (Response<PAGINGOUTPUT>) -> Unit,
        onError: ((FalconError) -> Unit)?
    )

    open fun needsExtraInfo() = false

    abstract suspend fun processTagData(tag: String)
    abstract suspend fun afterTagProcessed(tag: String)

    /**
     * With tags A and B, and both isDbProcessing and processOnFailure false: A's last page returns
     * at the gate because B is not done; B's last page passes the gate, wins allTagsMerged, and
     * processes both tags. With processOnFailure true, a failed run with a blank tag passes the
     * gate even before paging ends.
     */
    private suspend fun processDataBase(tag: String, preConditionFailed: Boolean = false) {
        coroutineScope {
            if (failed && !processOnFailure()) {
                onFinished()
                return@coroutineScope
            }
            if (!isAllPagingDone() && (!processOnFailure() || !failed || !tag.isBlank()) && !isDbProcessing()) {
                return@coroutineScope
            }
            // The last pages of two tags can end together; the rows of all tags are merged once.
            if (!isDbProcessing() && isAllPagingDone() && !allTagsMerged.compareAndSet(false, true)) return@coroutineScope
            onDbProcessStart(tag)
            try {
                if (!preConditionFailed) {
                    // The DB pass and the extra pass run at the same time, and both finish before
                    // afterTagProcessed runs. An exception from either one reaches the catch and
                    // posts FAIL_PROCESS.
                    val dbJob = async { processWithDbLambda(tag) }
                    val dataJob = async { processExtraLambda(tag) }
                    dbJob.await()
                    dataJob.await()
                    afterTagProcessed(tag)
                }
                // Under per-tag processing, earlier tags skip this block and only call onFinished;
                // the final step is posted when all tags are done or the run failed or stopped.
                if (isAllPagingDone() || failed || stopped) {
                    saveActivityList()
                    refreshInfo.ended = true
                    refreshInfo.step = if (failed) RefreshSteps.FAIL_PROCESS else RefreshSteps.ENDED_SUCCESS
                    refreshLiveData.postValue(refreshInfo)
                }
                onFinished()
            } catch (t: Throwable) {
                refreshInfo.ended = true
                refreshInfo.step = RefreshSteps.FAIL_PROCESS
                refreshLiveData.postValue(refreshInfo)
                onFinished()
            }
            if (tagMembers.containsKey(tag)) getTagMembers(tag).clear()
        }
    }

    /**
     * Stored rows are first split into kept and deleted rows. Members whose key is not yet present
     * are then converted and added, from this tag only under isDbProcessing, otherwise from every
     * tag. Example: stored a and b, keep a, drop b, members a and c: c is converted, [a, c] is
     * updated and [b] is deleted.
     */
    internal suspend fun processWithDb(tag: String) {
        val currentKeys = mutableListOf<String>()
        val deletedKeys = mutableListOf<String>()
        val current = mutableListOf<DB>()
        val delList = mutableListOf<DB>()

        scanWithCurrentDb(
            current,
            delList,
            currentKeys,
            deletedKeys,
            tag
        )
        if (isDbProcessing()) {
            scanWithMemoryNotInDb(current, currentKeys, tag, getTagMembers(tag))
        } else {
            tagMembers.forEach { (tag, members) ->
                scanWithMemoryNotInDb(current, currentKeys, tag, members)
            }
        }

        updateDb(current)
        deleteDb(delList)
    }

    /**
     * subList is a view, so clearing it removes those rows from delList. With 45000 rows: batches
     * of 20000 and 20000, then a last call with 5000. An empty list still reaches deleteBatch
     * once.
     */
    private suspend fun deleteDb(delList: MutableList<DB>) {
        while (delList.size > getBatchSize()) {
            val ccc = delList.subList(0, getBatchSize())
            deleteBatch(ccc)
            ccc.clear()
        }
        deleteBatch(delList)
        delList.clear()
    }


    /**
     * Same batching as deleteDb: each subList clear removes the written prefix from current.
     */
    private suspend fun updateDb(current: MutableList<DB>) {
        while (current.size > getBatchSize()) {
            val ccc = current.subList(0, getBatchSize())
            updateBatch(ccc)
            ccc.clear()
        }
        updateBatch(current)
        current.clear()
    }

    abstract suspend fun updateBatch(current: List<DB>)

    abstract suspend fun deleteBatch(items: List<DB>)

    /**
     * In the tracker branch only ActivitiesTU instances are inserted; other entries in the batch
     * are cleared without being written.
     */
    private suspend fun saveActivityList() {
        if (pendingJobs.isNotEmpty()) {
            pendingJobs.awaitAll()
        }
        if (pendingActivities.isEmpty()) return
        while (pendingActivities.size > getBatchSize()) {
            val batch = pendingActivities.subList(0, getBatchSize())
            if (isTrackerUserFound()) {
                App.getInstance().mDb.trackersDao().insertTrackerActivities(batch.filterIsInstance<ActivitiesTU>())
            } else {
                App.getInstance().mDb.activitiesAUDao().insertActivityList(batch)
            }
            batch.clear()
        }
        if (isTrackerUserFound()) {
            App.getInstance().mDb.trackersDao().insertTrackerActivities(pendingActivities.filterIsInstance<ActivitiesTU>())
        } else {
            App.getInstance().mDb.activitiesAUDao().insertActivityList(pendingActivities)
        }
        pendingActivities.clear()
    }

    private fun addDbEntry(
        current: MutableList<DB>,
        currentKeys: MutableList<String>,
        dbItem: DB
    ) {
        current.add(dbItem)
        currentKeys.add(keyOf(dbItem))
    }

    /**
     * indexOf scans the whole key list, so the cost grows with members times keys. Each converted
     * key is appended, so a repeated member key is converted only once.
     */
    private suspend fun scanWithMemoryNotInDb(
        current: MutableList<DB>,
        currentKeys: MutableList<String>, tag: String, members: List<MEMLIST>
    ) {
        for (index in members.indices) {
            val item = members[index]
            if (currentKeys.indexOf(keyOfMember(item)) == -1) {
                val dbItem = convertMember(item, tag, index)
                addDbEntry(current, currentKeys, dbItem)
            }
        }
    }


    protected fun setPagingCursor(value: String) {
        pagingCursor = value
    }

    private fun putTagValue(tag: String, value: String) {
        tagValues[tag] = value
    }

    /**
     * Pages stored rows by anchoring each load on the previous page's last row. Each row is sorted
     * into kept or deleted by shouldKeepDbItem, and a row whose check throws lands in neither
     * list.
     */
    private suspend fun scanWithCurrentDb(
        current: MutableList<DB>,
        delList: MutableList<DB>,
        currentKeys: MutableList<String>,
        delKeys: MutableList<String>,
        tag: String
    ) {
        var lastItem: DB? = null
        var firstPage = true
        var hasMore = true
        while (hasMore) {
            val items = loadExistingItems(lastItem, tag)
            if (items.isNotEmpty() && firstPage) {
                tagDbDone[tag] = false
            }
            // With 12000 rows: loads of 5000, 5000 and 2000, and the scan stops. With exactly
            // 10000, a third load returns empty and ends it.
            hasMore = items.size == getPageSize()
            if (items.isNotEmpty()) {
                // copy of the last item, used as the anchor of the next page
                lastItem = GeneralUtil.gson.fromJson(GeneralUtil.gson.toJson(items.last()), getDbClass())
            }
            for (item in items) {
                try {
                    if (shouldKeepDbItem(item, tag)) {
                        addDbEntry(current, currentKeys, item)
                    } else {
                        addDbPair(delList, delKeys, item)
                    }
                } catch (t: Throwable) {
                    // an item whose check fails is skipped
                }
            }
            firstPage = false
        }
    }

    abstract suspend fun loadExistingItems(
        lastItem: DB?,
        tag: String
    ): List<DB>

    abstract suspend fun shouldKeepDbItem(item: DB, tag: String): Boolean

    private fun addDbPair(
        current: MutableList<DB>,
        currentKeys: MutableList<String>,
        dbi: DB
    ) {
        current.add(dbi)
        currentKeys.add(keyOf(dbi))
    }

    protected fun getBatchSize() = batchSize

    protected fun getPageSize() = pageSize

    internal fun setCurrentPage(value: Int) {
        currentPage = value
    }

    /**
     * Marks the tag done and the whole run failed. Later processDataBase calls then return early
     * unless processOnFailure is true.
     */
    internal suspend fun handleError(tag: String, t: FalconError) {
        coroutineScope {
            refreshInfo.ended = true
            refreshInfo.step = RefreshSteps.FAIL_LIST
            tagDone[tag] = true
            failed = true
            refreshLiveData.postValue(refreshInfo)
            onFinished()
        }
    }


    fun isFailed() = failed

    /**
     * Without isDbProcessing, ready only if no tag was flagged false by scanWithCurrentDb; with
     * it, only this tag's flag counts, and an unknown tag reads as false.
     */
    fun isTagReady(tag: String): Boolean {
        return if (!isDbProcessing()) {
            tagDbDone.values.find { !it } == null
        } else {
            tagDbDone[tag] ?: false
        }
    }

    fun getGuid2(): String {
        return appUser.signatureData.guid
    }

    fun getTagValue(tag: String) = tagValues[tag]
    protected fun getStartTime() = startTime
    fun stop() {
        this.stopped = true
    }

    abstract fun getRefreshMap(): MutableLiveData<MutableMap<Long, MutableLiveData<REFR>>>

    @Suppress("UNCHECKED_CAST")
    fun getTagMembers(tag: String) = tagMembers[tag] as MutableList<MEMLIST>
    protected fun setTrackerCreationTime(value: Long) {
        trackerCreationTime = value
    }

    fun isDbEnabled() = dbEnabled

    internal open fun getDelayMillis() = delayMillis
    fun getDbClass() = dbClazz

    /**
     * For another user's list, the argument must be a FalconUsers, or the cast throws
     * ClassCastException.
     */
    fun setAppUser(appUser: AppUsers) {
        if (isAppUser()) {
            this.appUser = appUser
        } else {
            fUser = appUser as FalconUsers
        }

    }

    abstract fun createRefreshInfo(appUsers: AppUsers): REFR
    protected fun setTrackerUserFound(value: Boolean) {
        trackerUserFound = value
    }

    protected fun getRefreshLiveData() = refreshLiveData

    abstract fun createDefaultRefreshInfo(): REFR

    open fun isDbProcessing() = false

    open fun processOnFailure() = false

    /**
     * A null or zero fUserPk, or one equal to appUserPk, means the list is the own account's; for
     * example, fUserPk 0 targets appUserPk.
     */
    fun isAppUser(): Boolean {
        val fPk = fUserPk ?: return true
        if (fPk == 0L || appUserPk == fPk) {
            return true
        }
        return false
    }

    fun getTargetUserPk(): Long = if (isAppUser()) appUserPk else fUserPk!!
    protected fun getTrackerCreationTime() = trackerCreationTime
    fun getAppUserPk() = appUserPk

    /**
     * Throws UninitializedPropertyAccessException if run has not yet assigned the matching user.
     */
    fun getActiveUser(): AppUsers {
        if (isAppUser()) {
            return appUser
        } else {
            return fUser
        }
    }

    internal fun getCurrentPage() = currentPage
    protected fun isTrackerUserFound() = trackerUserFound
    internal fun getPagingCursor() = pagingCursor
    fun isStopped() = stopped
    /**
     * When true, run pages all tags concurrently through async.
     */
    open fun isParallelScan() = true
}

/*
 * Refreshes the follower and following lists of a target user by paging the remote API, merging
 * each page into in-memory tag members, and reconciling them with stored follow-list rows. As
 * overrides of BaseRefresherCore, beforeRun resets per-tag counters, fetchPage and
 * extractNextCursor page each tag, convertMember builds rows for members, and shouldKeepDbItem
 * updates existing rows and records follow or unfollow activities. isAppUser selects the AU
 * tables, or else the FU rows and TU activities. The flags webPending and webUsed steer the
 * follower list between the web and non-web API, and onFinished sends one analytics event for the
 * outcome.
 */
package fma.app.works.refreshers.core

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.falcon.App
import fma.app.enums.ActivityTypes
import app.util.AppRemoteConfig
import app.util.AppUtil
import app.util.RemoteConfigParam
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.FollowListsAU
import fma.appdata.room.tables.falconusers.BaseFalconFUserData
import fma.appdata.room.tables.falconusers.FollowListsFU
import fma.appdata.room.tables.trackers.ActivitiesTU
import kotlinx.coroutines.coroutineScope
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.RequestFailureError
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retro.falconapi.models.output.FollowersFalconOutput
import retrofit2.Response

/**
 * manages the refresh of the follower and following lists of a user
 *
 * @param appUserPk pk of selected app user
 * @param targetUserPk pk of user whose lists will be refreshed
 * @param isTrackerUserFound whether [targetUserPk] belongs to a tracker user
 */
class ListRefresherCore(
    appUserPk: Long,
    targetUserPk: Long?,
    isTrackerUserFound: Boolean
) : BaseRefresherCore<ListRefreshInfo, FalconUserShortOutput, FollowersFalconOutput,
        FollowListsAU>(
    appUserPk,
    targetUserPk,
    isTrackerUserFound,
    FollowListsAU::class.java
),
    FalconSaverInterface<FalconUserShortOutput> {

    /**
     * Each status pairs an integer code and a type label, and both go into the analytics bundle;
     * the web variants are reported when webUsed is true at finish.
     */
    private enum class RefreshStatus(val value: Int, val type: String) {
        SUCCESS(1, "success"),
        FAIL(-1, "fail"),
        PARTIAL_SUCCESS(2, "partial"),
        SUCCESS_WEB(3, "successweb"),
        FAIL_WEB(-2, "failweb"),
        PARTIAL_SUCCESS_WEB(4, "partialweb")
    }

    /**
     * Set by fetchPage on every followers page, so the last followers page decides it; it also
     * stops extractNextCursor from arming a second web fallback.
     */
    private var webUsed = false
    /**
     * Armed for tracker users in createDefaultRefreshInfo or by the fallback in extractNextCursor,
     * and cleared when paging restarts; isUnderFollowerLimit needs it true before the web API is
     * chosen.
     */
    private var webPending = false
    /**
     * Guards logRefreshEvent so that at most one analytics event is sent per instance.
     */
    private var reported = false

    /**
     * Per tag, the sum of raw response sizes received before the first restart, including members
     * already seen; beforeRun must seed both keys because readers use `!!`.
     */
    private var expectedSizes = mutableMapOf<String, Int>()
    /**
     * Per tag, how many times paging has been restarted; read with `!!`, so beforeRun must run
     * first.
     */
    private var pageCounts = mutableMapOf<String, Int>()

    /**
     * Puts each status as a type label and an integer value under its own key, for followers,
     * followings and the total.
     */
    private fun logRefreshEvent(
        followerStatus: RefreshStatus,
        followingStatus: RefreshStatus,
        totalStatus: RefreshStatus
    ) {
        if (!reported) {
            reported = true

            val eventParams = Bundle()
            eventParams.putString("followerListRefreshType", followerStatus.type)
            eventParams.putInt("followerListRefresh", followerStatus.value)
            eventParams.putString("followingListRefreshType", followingStatus.type)
            eventParams.putInt("followingListRefresh", followingStatus.value)
            eventParams.putString("totalType", totalStatus.type)
            eventParams.putInt("total", totalStatus.value)
            // Tracker targets are reported under a separate event name.
            val eventName = if (isTrackerUserFound()) "list_refresh_track" else "list_refresh"
            App.getInstance().mFirebaseAnalytics
                .logEvent(eventName, eventParams)
        }
    }

    private fun areBothListsReady(): Boolean {
        return isListReady(TAG_FOLLOWERS) && isListReady(TAG_FOLLOWINGS)
    }

    /**
     * Compares the fetched member count with the count on the active user. With followerCount 200
     * and 190 members, the ratio is 0.95, which counts as ready if the remote minimum is at most
     * 0.95.
     */
    private fun isListReady(tag: String): Boolean {
        val user = getActiveUser()

        //get expected count from current user info, -1 if it is unknown
        val followCount = (if (tag == TAG_FOLLOWERS) (user.followerCount)
        else user.followingCount) ?: -1

        // An unknown count never counts as ready. A count of 0 gives a ratio of NaN or infinity,
        // and neither is below the minimum, so that list counts as ready.
        if (followCount == -1L) return false

        val currentCount = getTagMembers(tag).size

        val ratio = currentCount.toDouble() / followCount.toDouble()
        //the list is ready only if the fetched part is not below a certain ratio
        return !(ratio < RemoteConfigParam.UserListRefreshAllowedMinimumRatioParam.value)
    }

    /**
     * The web API is chosen only when webPending is set, the paging cursor is non-blank and the
     * follower count is known and within the limit. For example, a limit of 5000 with 4800
     * followers returns true.
     */
    private fun isUnderFollowerLimit(): Boolean {
        if (webPending && !getPagingCursor().isNullOrBlank()) {
            val limits = RemoteConfigParam.WebApiUsageRulesParam.value

            val count = getActiveUser().followerCount ?: return false
            //check if total user count is below or above the limit
            return if (isTrackerUserFound()) limits.trackerUserFollowerLimit >= count else limits.appUserFollowerLimit >= count
        }

        return false
    }

    /**
     * Returns false until both lists meet the ready ratio. It can throw through canFetchList when
     * the wait time has not elapsed.
     */
    private fun isListComplete(tag: String): Boolean {
        //base reference users are required, to be certain about the completion of the list
        if (!areBothListsReady()) {
            return false
        }

        //if can not fetch the tag, it does not mean the list is complete
        if (!canFetchList(tag)) return false

        //if the paging has been restarted and the number of items is not equal to the expected count, then the list is not considered complete yet
        if (pageCounts[tag]!! > 0 && expectedSizes[tag]!! != getTagMembers(tag).size) {
            return false
        }

        return true
    }

    /**
     * check if list refresh limits have been exceeded
     *
     * @param tag list tag
     * @return true if list refresh limits have not been reached
     * @throws RequestFailureError if the wait time of the app user has not elapsed
     */
    private fun canFetchList(tag: String): Boolean {
        //check wait time
        if (!AppUtil.isWaitTimeElapsed(getAppUserPk())) {
            throw RequestFailureError()
        }
        //check tracker user list refresh limits if it is the follower list
        else if (tag == TAG_FOLLOWERS && isTrackerUserFound()) {
            // For a tracker's follower list, both the follower and the following count of the
            // active user are checked against the caution limits.
            val checkResult = AppRemoteConfig.getRefreshCautionTrackerInfo().checkIfUnderLimits(
                getActiveUser().followerCount!!.toInt(),
                getActiveUser().followingCount!!.toInt()
            )

            return checkResult
        }

        return true
    }

    /**
     * saveUsers writes the members of every tag, not only the one passed in.
     */
    override suspend fun processTagData(tag: String) {
        saveUsers(tag)
    }

    override suspend fun afterTagProcessed(tag: String) {

    }

    /**
     * Only the follower list can be switched to the web API. The web call takes the paging cursor,
     * while the non-web calls take getGuid2 with the tag value.
     */
    override fun fetchPage(
        tag: String,
        success: (Response<FollowersFalconOutput>) -> Unit,
        failure: ((FalconError) -> Unit)?
    ) {
        if (tag == TAG_FOLLOWERS) {
            //choose between web api or non-web api
            if (isUnderFollowerLimit()) {
                webUsed = true

                App.getInstance().falconApiController
                    .forUser(getAppUserPk())
                    .getWebFollowers(getPagingCursor(), getTargetUserPk(), getTagValue(tag), success, failure)
            } else {
                webUsed = false
                App.getInstance().falconApiController
                    .forUser(getAppUserPk())
                    .getFollowers(
                        getGuid2(),
                        getTagValue(tag),
                        getTargetUserPk(),
                        success,
                        failure
                    )
            }
        } else {
            App.getInstance().falconApiController
                .forUser(getAppUserPk())
                .getFollowing(
                    getGuid2(),
                    getTagValue(tag),
                    getTargetUserPk(),
                    success,
                    failure
                )
        }
    }

    /**
     * Until both lists are ready, no rows are deleted, so a partial refresh leaves the stored rows
     * in place.
     */
    override suspend fun deleteBatch(list: List<FollowListsAU>) {
        //if either list is not finished, replication of db data can cause incorrect logic in processing unfollow/follow process
        if (areBothListsReady()) {
            if (isAppUser()) {
                App.getInstance().mDb
                    .followListsAUDao()
                    .deleteUsers(list)
            } else {
                // This cast relies on convertMember building FollowListsFU items whenever isAppUser
                // is false.
                App.getInstance().mDb
                    .followListsFUDao()
                    .deleteUsers(list as List<FollowListsFU>)
            }
        }
    }

    override fun getRefreshMap(): MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>> {
        return App.getInstance().dataRepository.listRefreshLiveData
    }

    /**
     * Inserts go to the same table that deleteBatch uses, with the same cast to FU rows for users
     * other than the app user.
     */
    override suspend fun updateBatch(list: List<FollowListsAU>) {
        if (isAppUser()) {
            App.getInstance().mDb.followListsAUDao().insertFollowList(list)
        } else {
            App.getInstance().mDb.followListsFUDao().insertFollowList(list as List<FollowListsFU>)
        }
    }

    /**
     * A ListNow value is 1 when the pk is among that list's members, 0 when isListComplete holds
     * for the tag being processed, and -1 otherwise. The rank is the page index for the current
     * tag, or the position in the other tag's members. For example, with tag followings, index 5
     * and the pk absent from followers, followingRank is 5, followingListNow is 1, followerRank is
     * -1 and followerListNow is 0 or -1.
     */
    override suspend fun convertMember(
        memItem: FalconUserShortOutput,
        tag: String,
        index: Int
    ): FollowListsAU {
        val followListsDbItem = if (isAppUser()) FollowListsAU(
            getTargetUserPk(),
            memItem.pk
        ) else FollowListsFU(getTargetUserPk(), memItem.pk)

        val followerRank =
            if (tag != TAG_FOLLOWERS) getTagMembers(TAG_FOLLOWERS).indexOfFirst {
                it.pk == followListsDbItem.fUserPk
            } else index
        val followingRank =
            if (tag != TAG_FOLLOWINGS) getTagMembers(TAG_FOLLOWINGS).indexOfFirst {
                it.pk == followListsDbItem.fUserPk
            } else index

        followListsDbItem.followerListNow =
            if (followerRank != -1) 1 else if (isListComplete(tag)) 0 else -1
        followListsDbItem.followerRank = followerRank
        followListsDbItem.followingListNow =
            if (followingRank != -1) 1 else if (isListComplete(tag)) 0 else -1
        followListsDbItem.followingRank = followingRank

        //activities are only recorded when both lists are ready
        if (!areBothListsReady()) {
            return followListsDbItem
        }

        if (!isAppUser()) {
            //add tracked/untracked activities to db
            val timePassed = getStartTime() - getTrackerCreationTime()
            if (isTrackerUserFound() && timePassed > RemoteConfigParam.TrackNewWaitTimeParam.value) {
                // A member seen while this tag is not yet ready is recorded as a new follower, but
                // only when the follower list is complete.
                if (!isTagReady(tag) && followListsDbItem.followerListNow == 1 && isListComplete(
                        TAG_FOLLOWERS
                    )
                ) {
                    addActivity(
                        ActivitiesTU(
                            followListsDbItem.pk,
                            followListsDbItem.fUserPk,
                            ActivityTypes.FOLLOWED_BY,
                            getAppUserPk().toString()
                        )
                    )
                }
                if (!isTagReady(tag) && followListsDbItem.followingListNow == 1 && isListComplete(
                        TAG_FOLLOWINGS
                    )
                ) {
                    addActivity(
                        ActivitiesTU(
                            followListsDbItem.pk,
                            followListsDbItem.fUserPk,
                            ActivityTypes.FOLLOWED,
                            getAppUserPk().toString()
                        )
                    )
                }
            }
        }
        //add tracked/untracked activities to db
        else {
            // App-user activities use ActivitiesAU, without the app user pk string that tracker
            // activities carry.
            if (!isTagReady(tag) && followListsDbItem.followerListNow == 1 && isListComplete(
                    TAG_FOLLOWERS
                )
            ) {
                addActivity(
                    ActivitiesAU(
                        followListsDbItem.pk,
                        followListsDbItem.fUserPk,
                        ActivityTypes.FOLLOWED_BY
                    )
                )

                //randomly report the user as a possible profile viewer
                if (AppRemoteConfig.getActivityParams().checkRandomness(followListsDbItem.followingListNow == 1)) {
                    addIfProfileViewer(
                        followListsDbItem.fUserPk,
                        -1L,
                        true
                    )
                }
            }
            if (!isTagReady(tag) && followListsDbItem.followingListNow == 1 && isListComplete(
                    TAG_FOLLOWINGS
                )
            ) {
                addActivity(
                    ActivitiesAU(
                        followListsDbItem.pk,
                        followListsDbItem.fUserPk,
                        ActivityTypes.FOLLOWED
                    )
                )
            }
        }

        return followListsDbItem
    }

    /**
     * Users other than the app user get a BaseFalconFUserData, returned through its
     * BaseFalconUserData type. Both carry the same pk, username, full name and picture url.
     */
    override fun toUserData(memItem: FalconUserShortOutput): BaseFalconUserData {
        //create an item to be inserted/updated in the BaseFalconUserData

        val followerItem: BaseFalconUserData = if (isAppUser()) BaseFalconUserData(
            memItem.pk,
            memItem.username,
            memItem.full_name,
            memItem.profile_pic_url
        ) else BaseFalconFUserData(
            memItem.pk,
            memItem.username,
            memItem.full_name,
            memItem.profile_pic_url
        )

        return followerItem
    }

    override fun getTags(): List<String> {
        return listOf(TAG_FOLLOWERS, TAG_FOLLOWINGS)
    }

    /**
     * keyOf and keyOfMember must use the same format, the user pk as a string, so that stored rows
     * and fetched members match.
     */
    override fun keyOf(db: FollowListsAU): String {
        return db.fUserPk.toString()
    }

    override fun keyOfMember(memItem: FalconUserShortOutput): String {
        return memItem.pk.toString()
    }

    /**
     * The counts are force-unwrapped, so the user passed in needs both follower and following
     * counts.
     */
    override fun createRefreshInfo(user: AppUsers): ListRefreshInfo {
        return ListRefreshInfo(
            getAppUserPk(),
            getTargetUserPk(),
            user.followerCount!!,
            user.followingCount!!,
            0,
            0
        )
    }

    /**
     * Arming webPending here lets isUnderFollowerLimit pick the web API for a tracker's followers
     * once a paging cursor exists.
     */
    override fun createDefaultRefreshInfo(): ListRefreshInfo {
        //tracker users start with the web api pending
        if (isTrackerUserFound()) {
            webPending = true
        }

        return ListRefreshInfo(
            getAppUserPk(),
            getTargetUserPk(),
            getActiveUser().followerCount!!,
            getActiveUser().followingCount!!,
            0,
            0
        )
    }

    override fun needsExtraInfo(): Boolean {
        return true
    }

    /**
     * Resets the maps that isListComplete and extractNextCursor read with `!!`, so it must run
     * before any page is handled.
     */
    override suspend fun beforeRun() {
        //store an expected size to be sure pagings are completely listed
        //it is filled with the users received while the paging has not been restarted yet
        expectedSizes[TAG_FOLLOWERS] = 0
        expectedSizes[TAG_FOLLOWINGS] = 0

        //store how many times the paging of each list has been restarted
        pageCounts[TAG_FOLLOWERS] = 0
        pageCounts[TAG_FOLLOWINGS] = 0
    }

    /**
     * Keyset paging by fUserPk, starting after the last loaded item or from 0 on the first call.
     * The tag is not used, so both tags read the same rows.
     */
    override suspend fun loadExistingItems(
        lastItem: FollowListsAU?,
        tag: String
    ): List<FollowListsAU> {
        return if (isAppUser()) {
            val lastItemUserPk = lastItem?.fUserPk ?: 0
            App.getInstance().mDb
                .followListsAUDao()
                .allListPagingManual(
                    getTargetUserPk(),
                    getPageSize(),
                    lastItemUserPk
                )
        } else {
            val lastItemUserPk = lastItem?.fUserPk ?: 0
            App.getInstance().mDb
                .followListsFUDao()
                .allListPagingManual(
                    getTargetUserPk(),
                    getPageSize(),
                    lastItemUserPk
                )
        }
    }

    /**
     * Returns "" to restart paging, null to end it, or next_max_id to continue.
     */
    override fun extractNextCursor(tag: String, response: FollowersFalconOutput): String? {
        //count the received users as expected size as long as the paging has not been restarted
        if (pageCounts[tag] != null && pageCounts[tag] == 0) {
            expectedSizes[tag] = expectedSizes[tag]!! + response.users.size
        }

        val refreshTrials = if (isAppUser()) RemoteConfigParam.UserFollowerRefreshTrialsParam.value
        else RemoteConfigParam.FUserFollowerRefreshTrialsParam.value

        //pks of processable users
        val memberPkList = getTagMembers(tag).map { it.pk }.toMutableList()

        //filter the new response items, those already existed in memberList, will be ignored for futher processes
        val newItems = arrayListOf<FalconUserShortOutput>()
        response.users.forEach { resItem ->
            if (!memberPkList.contains(resItem.pk)) {
                memberPkList.add(resItem.pk)
                newItems.add(resItem)
            }
        }

        //announce changes in follower and following counts
        if (tag == TAG_FOLLOWERS) {
            // The counts posted to observers grow only by new, deduplicated members.
            refreshInfo.followerCount += newItems.size
        } else {
            refreshInfo.followingCount += newItems.size
        }
        getRefreshLiveData().postValue(refreshInfo)

        getTagMembers(tag).addAll(newItems)

        //restart the paging if it ended before reaching the expected size and trials are left
        val result = if ((response.next_max_id.isNullOrBlank()) && ((expectedSizes[tag] == null || expectedSizes[tag] != getTagMembers(
                tag
            ).size) && pageCounts[tag]!! < refreshTrials - 1)
        ) {
            pageCounts[tag] = pageCounts[tag]!! + 1

            //disengage from webApi if it was in use
            webPending = false
            ""
        } else if (response.next_max_id.isNullOrBlank()) {
            //call webApi if it has not been used yet and list is not completed
            if (!webUsed && !isListReady(tag) && !isTrackerUserFound()) {
                webPending = true

                setCurrentPage(getMaxErrors())

                ""
            } else null
        } else {
            response.next_max_id
        }


        return result
    }

    /**
     * Recomputes the row from the in-memory lists and records activities only on a transition
     * between 0 and 1; -1 never triggers one.
     */
    override suspend fun shouldKeepDbItem(dbItem: FollowListsAU, tag: String): Boolean {
        val followerRank =
            getTagMembers(TAG_FOLLOWERS).indexOfFirst { it.pk == dbItem.fUserPk }
        val followingRank =
            getTagMembers(TAG_FOLLOWINGS).indexOfFirst { it.pk == dbItem.fUserPk }


        val lastFollowerListNow = dbItem.followerListNow
        val lastFollowingListNow = dbItem.followingListNow

        //while the lists are not ready, unknown states keep their previous values
        dbItem.updateTime = System.currentTimeMillis()
        // While the lists are not both ready, an unknown state keeps its stored value. Once both
        // are ready, an incomplete tag gives -1.
        dbItem.followerListNow = if (followerRank != -1) 1 else if (isListComplete(tag)) 0
        else if (!areBothListsReady()) lastFollowerListNow else -1
        // The stored rank is kept only while the lists are not ready and the user is not found.
        dbItem.followerRank =
            if (!areBothListsReady() && followerRank == -1) dbItem.followerRank else followerRank
        dbItem.followingListNow = if (followingRank != -1) 1 else if (isListComplete(tag)) 0
        else if (!areBothListsReady()) lastFollowingListNow else -1
        dbItem.followingRank =
            if (!areBothListsReady() && followingRank == -1) dbItem.followingRank else followingRank

        //activities are only recorded when both lists are ready
        if (!areBothListsReady()) {
            // The row is kept here because areBothListsReady is false.
            return isStopped() || isFailed() || followerRank != -1 || followingRank != -1 || !areBothListsReady()
        }

        if (!isAppUser()) {
            //add tracked/untracked activities to db
            if (isTrackerUserFound() && getStartTime() - getTrackerCreationTime() > RemoteConfigParam.TrackNewWaitTimeParam.value) {
                // A change from 0 to 1 records FOLLOWED_BY and a change from 1 to 0 records
                // UNFOLLOWED_BY, each only when the follower list is complete.
                if (lastFollowerListNow == 0 && dbItem.followerListNow == 1 && isListComplete(
                        TAG_FOLLOWERS
                    )
                ) {
                    addActivity(
                        ActivitiesTU(
                            dbItem.pk,
                            dbItem.fUserPk,
                            ActivityTypes.FOLLOWED_BY,
                            getAppUserPk().toString()
                        )
                    )
                } else if (lastFollowerListNow == 1 && dbItem.followerListNow == 0 && isListComplete(
                        TAG_FOLLOWERS
                    )
                ) {
                    addActivity(
                        ActivitiesTU(
                            dbItem.pk,
                            dbItem.fUserPk,
                            ActivityTypes.UNFOLLOWED_BY,
                            getAppUserPk().toString()
                        )
                    )
                }
                // Following transitions mirror the follower ones and require the following list to
                // be complete.
                if (lastFollowingListNow == 0 && dbItem.followingListNow == 1 && isListComplete(
                        TAG_FOLLOWINGS
                    )
                ) {
                    addActivity(
                        ActivitiesTU(
                            dbItem.pk,
                            dbItem.fUserPk,
                            ActivityTypes.FOLLOWED,
                            getAppUserPk().toString()
                        )
                    )
                } else if (lastFollowingListNow == 1 && dbItem.followingListNow == 0 && isListComplete(
                        TAG_FOLLOWINGS
                    )
                ) {
                    addActivity(
                        ActivitiesTU(
                            dbItem.pk,
                            dbItem.fUserPk,
                            ActivityTypes.UNFOLLOWED,
                            getAppUserPk().toString()
                        )
                    )
                }
            }
            // Returns false only when the run is neither stopped nor failed, both lists are ready
            // and the user appears in neither list.
            return isStopped() || isFailed() || followerRank != -1 || followingRank != -1 || !areBothListsReady()
        } else {
            //add tracked/untracked activities to db
            if (lastFollowerListNow == 0 && dbItem.followerListNow == 1 && isListComplete(
                    TAG_FOLLOWERS
                )
            ) {
                addActivity(
                    ActivitiesAU(
                        dbItem.pk,
                        dbItem.fUserPk,
                        ActivityTypes.FOLLOWED_BY
                    )
                )

                //randomly report the user as a possible profile viewer
                if (AppRemoteConfig.getActivityParams().checkRandomness(dbItem.followingListNow == 1)) {
                    addIfProfileViewer(dbItem.fUserPk, -1L, true)
                }
            } else if (lastFollowerListNow == 1 && dbItem.followerListNow == 0 && isListComplete(
                    TAG_FOLLOWERS
                )
            ) {
                addActivity(
                    ActivitiesAU(
                        dbItem.pk,
                        dbItem.fUserPk,
                        ActivityTypes.UNFOLLOWED_BY
                    )
                )

                //check whether the user blocked the app user
                addIfBlocker(dbItem.fUserPk)
            }
            if (lastFollowingListNow == 0 && dbItem.followingListNow == 1 && isListComplete(
                    TAG_FOLLOWINGS
                )
            ) {
                addActivity(
                    ActivitiesAU(
                        dbItem.pk,
                        dbItem.fUserPk,
                        ActivityTypes.FOLLOWED
                    )
                )
            } else if (lastFollowingListNow == 1 && dbItem.followingListNow == 0 && isListComplete(
                    TAG_FOLLOWINGS
                )
            ) {
                addActivity(
                    ActivitiesAU(
                        dbItem.pk,
                        dbItem.fUserPk,
                        ActivityTypes.UNFOLLOWED
                    )
                )
            }

            return isStopped() || isFailed() || followerRank != -1 || followingRank != -1 || !areBothListsReady()
        }
    }

    /**
     * The tag is ignored, and the members of both tags are saved in batches of getBatchSize.
     * coroutineScope waits for the saving to finish before returning.
     */
    suspend fun saveUsers(tag: String) {
        val lists = getTags().map { getTagMembers(it) }

        coroutineScope {
            saveUsers(lists, getBatchSize())
        }
    }

    /**
     * On failure the total is FAIL or FAIL_WEB, and each list is SUCCESS when ready. Otherwise an
     * unready list reports PARTIAL_SUCCESS.
     */
    override fun onFinished() {
        if (webUsed) {
            if (isFailed()) logRefreshEvent(
                if (isListReady(TAG_FOLLOWERS)) RefreshStatus.SUCCESS_WEB else RefreshStatus.FAIL_WEB,
                if (isListReady(TAG_FOLLOWINGS)) RefreshStatus.SUCCESS_WEB else RefreshStatus.FAIL_WEB,
                RefreshStatus.FAIL_WEB
            )
            else logRefreshEvent(
                if (isListReady(TAG_FOLLOWERS)) RefreshStatus.SUCCESS_WEB else RefreshStatus.PARTIAL_SUCCESS_WEB,
                if (isListReady(TAG_FOLLOWINGS)) RefreshStatus.SUCCESS_WEB else RefreshStatus.PARTIAL_SUCCESS_WEB,
                if (areBothListsReady()) RefreshStatus.SUCCESS_WEB else RefreshStatus.PARTIAL_SUCCESS_WEB
            )
        } else {
            if (isFailed()) logRefreshEvent(
                if (isListReady(TAG_FOLLOWERS)) RefreshStatus.SUCCESS else RefreshStatus.FAIL,
                if (isListReady(TAG_FOLLOWINGS)) RefreshStatus.SUCCESS else RefreshStatus.FAIL,
                RefreshStatus.FAIL
            )
            else {
                logRefreshEvent(
                    if (isListReady(TAG_FOLLOWERS)) RefreshStatus.SUCCESS else RefreshStatus.PARTIAL_SUCCESS,
                    if (isListReady(TAG_FOLLOWINGS)) RefreshStatus.SUCCESS else RefreshStatus.PARTIAL_SUCCESS,
                    if (areBothListsReady()) RefreshStatus.SUCCESS else RefreshStatus.PARTIAL_SUCCESS
                )
            }
        }
    }

    /**
     * Marks the tag's finished flag on refreshInfo and posts it to observers.
     */
    override fun pagingCompletedFor(tag: String, isFailed: Boolean/*unused*/) {
        if (tag == TAG_FOLLOWERS) refreshInfo.finishedFollowers =
            true else refreshInfo.finishedFollowings = true

        getRefreshLiveData().postValue(refreshInfo)
    }

    /**
     * Delegates to canFetchList, so it can throw RequestFailureError when the wait time has not
     * elapsed.
     */
    override suspend fun shouldFetchFor(tag: String): Boolean {
        return canFetchList(tag)
    }

    companion object {
        /**
         * These tags key expectedSizes, pageCounts and the member lists.
         */
        private const val TAG_FOLLOWERS = "TAG_FOLLOWERS"
        private const val TAG_FOLLOWINGS = "TAG_FOLLOWINGS"
    }
}

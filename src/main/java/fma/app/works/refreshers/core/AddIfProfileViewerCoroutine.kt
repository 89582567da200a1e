/*
 * Records a PROFILE_VIEWERS activity for the target when the user fUserPk does not follow the
 * target. The stored follow-list row is checked first, then the live friendship status is
 * requested. Any exception in that step, including the request cap being reached or a missing
 * followed_by, drops through to a decision made from the stored row alone. The cap uses the same
 * activeCount member as the blocker check.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.enums.ActivityTypes
import app.util.AppRemoteConfig
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.appuser.FollowListsAU
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.UnknownFalconError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import kotlin.coroutines.suspendCoroutine

internal suspend fun BaseRefresherCore<*, *, *, *>.addIfProfileViewerCoroutine(fUserPk: Long) {

    val followList: FollowListsAU? =
        App.getInstance().mDb.followListsAUDao()
            .getUser(pk = getTargetUserPk(), userPk = fUserPk)

    // A stored follower mark of exactly 1 ends the check with no request.
    if (followList?.followerListNow == 1) return

    try {
        if (activeCount.addAndGet(1) >= AppRemoteConfig.getProfileOrBlockMaxRequest()) {
            // Thrown only to skip to the stored-row fallback below; the catch swallows it.
            throw FalconError()
        }

        val output: FalconFriendshipStatusOutput? = getFriendshipStatus(fUserPk = fUserPk)

        // A followed_by of false adds the activity and a value of true returns with nothing added.
        // A null followed_by, or no output at all, throws so that the fallback decides.
        if (output?.followed_by != null && !output.followed_by) {

            addActivity(
                activitiesAU =
                ActivitiesAU(
                    pk = getTargetUserPk(),
                    fUserPk = fUserPk,
                    activityType = ActivityTypes.PROFILE_VIEWERS
                )
            )

        } else if (output?.followed_by == null) throw UnknownFalconError()

        return
    } catch (e: Throwable) {

    }

    // Status unavailable: fall back to the stored follower list
    if (followList == null || followList.followerListNow >= 1) return

    // Reached only when a row exists and its followerListNow is below 1, for example 0.
    addActivity(
        activitiesAU =
        ActivitiesAU(
            pk = getTargetUserPk(),
            fUserPk = fUserPk,
            activityType = ActivityTypes.PROFILE_VIEWERS
        )
    )
}

/**
 * Suspends until one of the two callbacks resumes the continuation, either with the status or with
 * the error.
 */
private suspend fun BaseRefresherCore<*, *, *, *>.getFriendshipStatus(fUserPk:Long):
        FalconFriendshipStatusOutput? {

    return suspendCoroutine<FalconFriendshipStatusOutput?> {
        App.getInstance().falconApiController.forUser(getAppUserPk()).getFriendshipStatus(
            targetUserId = fUserPk,
            success = FriendshipStatusSuccessCallback(
                cont = it
            ),
            onFailure = FriendshipStatusErrorCallback(
                cont = it
            )
        )
    }

}

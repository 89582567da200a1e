/*
 * Decides whether the user fUserPk has blocked the app user and, if so, records a BLOCKED_BY
 * activity for the target. It first looks the user up as the app user. Only a NotFoundError from
 * that lookup leads to a second lookup with user pk 0, and if that second lookup succeeds, it is
 * taken as a block. Each lookup wraps the callback API in suspendCoroutine, so callback errors
 * surface as exceptions that the catch clauses here sort out.
 */
package fma.app.works.refreshers.core

import app.falcon.App
import fma.app.enums.ActivityTypes
import app.util.AppRemoteConfig
import fma.appdata.room.tables.appuser.ActivitiesAU
import retro.falconapi.errors.NotFoundError
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import kotlin.coroutines.suspendCoroutine

internal suspend fun BaseRefresherCore<*, *, *, *>.addIfBlockerCoroutine(fUserPk: Long) {

    try {
        // activeCount is shared across calls and only grows here. Once it reaches the
        // remote-config maximum, for example 3, the third and every later call returns without any
        // request.
        val count: Int = activeCount.addAndGet(1)

        if (count >= AppRemoteConfig.getProfileOrBlockMaxRequest()) return

        getUserInfo(fUserPk = fUserPk)
        // The user is visible to the app user, so no block is recorded.
        return
    } catch (e: NotFoundError) {
        // Not found for the app user: if the lookup with user pk 0 finds the user, the app user is blocked
        try {
            getFallbackUserInfo(fUserPk = fUserPk)
        } catch (e: Throwable) {
            return
        }
    } catch (e: Throwable) {
        return
    }

    try {
        // Reached only when the fallback lookup succeeded; any failure while storing the activity
        // is ignored.
        addActivity(
            activitiesAU = ActivitiesAU(
                pk = getTargetUserPk(),
                fUserPk = fUserPk,
                activityType = ActivityTypes.BLOCKED_BY
            )
        )
    } catch (e: Throwable) {

    }

}

private suspend fun BaseRefresherCore<*, *, *, *>.getUserInfo(fUserPk:Long):
        UserInfoContainerFalconOutput? {

    return suspendCoroutine<UserInfoContainerFalconOutput?> {
        App.getInstance().falconApiController.forUser(getAppUserPk()).getUserInfo(
            targetUserId = fUserPk,
            success = UserInfoSuccessCallback(
                cont = it
            ),
            onFailure = UserInfoErrorCallback(cont = it)
        )
    }

}

private suspend fun BaseRefresherCore<*, *, *, *>.getFallbackUserInfo(fUserPk:Long):
        UserInfoContainerFalconOutput? {

    return suspendCoroutine<UserInfoContainerFalconOutput?> {
        // This is the same request as getUserInfo but made through forUser(0); the caller uses
        // only whether it succeeds or throws, not the returned value.
        App.getInstance().falconApiController.forUser(0)
            .getUserInfo(
                targetUserId = fUserPk,
                success = FallbackUserInfoSuccessCallback(
                    cont = it
                ),
                onFailure = FallbackUserInfoErrorCallback(
                    cont = it
                )
            )
    }

}

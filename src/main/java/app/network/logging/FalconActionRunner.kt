/*
 * Runs one follow, unfollow, block or unblock call against the remote API for the acting account
 * pk, then confirms it by reading the friendship status for fUserId. callActionCore wraps the
 * callback-based request in a suspension point, and its success callback hands the same
 * continuation to checkFriendship, which resumes it with the status or an exception. doAction
 * awaits that chain, updates the local follow-list row for the pair, and sets or clears the
 * per-action critical flag in the acting user's shared-preference data. Any failure becomes FAIL
 * unless the caller asks for the exception.
 */
package app.network.logging

import app.falcon.App
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import fma.appdata.room.tables.appuser.FollowListsAU
import fma.appdata.sharedpref.AppDataSharedPrefManager
import fma.appdata.sharedpref.models.AppUserSPData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retro.falconapi.errors.RequestFailureError
import retro.falconapi.errors.SpamError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput

object FalconActionRunner {
    // Executes exactly one remote action without writing any local follow-list state.
    private suspend fun callActionCore(
        action: FalconAction,
        pk: Long,
        fUserId: Long
    ): FalconFriendshipStatusOutput =
        suspendCoroutine { cont ->
            val appUser = App.getInstance().falconApiController.forUser(pk)

            // Each branch resumes the continuation exactly once, either through checkFriendship on
            // success or with the request's own error. Actions outside these four throw here
            // before any request is sent, and doAction reports them as a failure.
            when (action) {
                FalconAction.FOLLOW -> {
                    appUser.followUser(fUserId, {
                        // checkFriendship suspends on delay, so it cannot run directly inside the
                        // plain success callback and needs a coroutine of its own.
                        GlobalScope.launch {
                            checkFriendship(pk, fUserId, cont, action)
                        }
                    }, {
                        cont.resumeWithException(it)
                    })
                }

                FalconAction.UNFOLLOW -> {
                    appUser.unfollowUser(fUserId, {
                        GlobalScope.launch {
                            checkFriendship(pk, fUserId, cont, action)
                        }
                    }, {
                        cont.resumeWithException(it)
                    })
                }

                FalconAction.BLOCK -> {
                    appUser.blockUser(fUserId, {
                        GlobalScope.launch {
                            checkFriendship(pk, fUserId, cont, action)
                        }
                    }, {
                        cont.resumeWithException(it)
                    })
                }

                FalconAction.UNBLOCK -> {
                    appUser.unblockUser(fUserId, {
                        GlobalScope.launch {
                            checkFriendship(pk, fUserId, cont, action)
                        }
                    }, {
                        cont.resumeWithException(it)
                    })
                }

                else -> {
                    throw IllegalStateException("Wrong action")
                }
            }
        }

    // Verifies that the remote friendship state changed the way the requested action would imply.
    private suspend fun checkFriendship(
        pk: Long,
        fUserId: Long,
        cont: Continuation<FalconFriendshipStatusOutput>,
        action: FalconAction
    ) {
        delay(500)

        App.getInstance().falconApiController.forUser(pk).getFriendshipStatus(fUserId,
            { itt ->
                val output = itt.body()
                // A missing body raises RequestFailureError rather than SpamError, so doAction
                // does not mark the action as critical for this case.
                if (output == null) {
                    cont.resumeWithException(RequestFailureError())
                } else {
                    val result = when (action) {
                        FalconAction.FOLLOW -> {
                            // A pending outgoing request also counts as a successful follow. For
                            // example, following=false with outgoing_request=true passes, but both
                            // false fails.
                            output.following == true || output.outgoing_request == true
                        }

                        FalconAction.UNFOLLOW -> {
                            // The `!= true` check treats a null following field as not following,
                            // so the unfollow counts as done.
                            output.following != true
                        }

                        FalconAction.BLOCK -> {
                            output.blocking == true
                        }

                        FalconAction.UNBLOCK -> {
                            output.blocking != true
                        }

                        else -> {
                            false
                        }
                    }
                    // A false result goes to SpamError, which is the only error doAction records
                    // with setActionCritical.
                    if (!result) {
                        // The action was accepted but did not take effect
                        cont.resumeWithException(SpamError())
                    } else {
                        cont.resume(output)
                    }
                }
            },
            {
                cont.resumeWithException(it)
            }
        )
    }

    // Performs one action, stores the updated local follow-list state for the acting user and tracks spam blocks.
    suspend fun doAction(
        pk: Long,
        fUserId: Long,
        currentListId: Int,
        action: FalconAction,
        throwOnError: Boolean = false
    ): FalconActionResult {
        try {
            // The returned status is not used here. Only whether the call throws decides between
            // the update path and the catch block.
            callActionCore(action, pk, fUserId)
            if (
                action == FalconAction.FOLLOW ||
                action == FalconAction.UNFOLLOW
            ) {
                var conv = App.getInstance().mDb
                    .followListsAUDao()
                    .getUser(pk, fUserId)

                // When there is no local row for this pair yet, a new row is created, so the first
                // action on a user still gets stored.
                if (conv == null) {
                    conv = FollowListsAU(
                        pk = pk,
                        fUserPk = fUserId
                    )
                }

                if (action == FalconAction.FOLLOW){
                    conv.followingListNow = 1
                }
                else if (action == FalconAction.UNFOLLOW){
                    conv.followingListNow = 0
                }

                // currentListId is overwritten on every stored action, so it always holds the list
                // of the latest action for this pair.
                conv.currentListId=currentListId

                App.getInstance().mDb.followListsAUDao().insertFollowList(arrayOf(conv))
            } else if (
                action == FalconAction.BLOCK ||
                action == FalconAction.UNBLOCK
            ) {
                var conv = App.getInstance().mDb
                    .followListsAUDao()
                    .getUser(pk, fUserId)

                if (conv == null) {
                    conv = FollowListsAU(
                        pk = pk,
                        fUserPk = fUserId
                    )
                }

                // A block ends both follow relationships, so both flags become 0. An unblock keeps
                // them at 0, because it does not restore any earlier follow.
                conv.followingListNow = 0
                conv.followerListNow = 0

                conv.currentListId=currentListId

                App.getInstance().mDb.followListsAUDao().insertFollowList(arrayOf(conv))
            }
            // This runs only after the remote check passed, so a later success clears a critical
            // flag left by an earlier SpamError for the same action and pk.
            AppDataSharedPrefManager.getData(AppUserSPData::class.java, pk.toString())
                .resetActionCritical(action)
            return FalconActionResult.SUCCESS
        } catch (e:Throwable) {
            // Network errors and RequestFailureError fall through without touching the critical
            // flag. Only a confirmed no-effect result sets it.
            if (e is SpamError) {
                AppDataSharedPrefManager.getData(AppUserSPData::class.java, pk.toString())
                    .setActionCritical(action)
            }
            // The spam flag is already saved before the rethrow, so callers that pass throwOnError
            // still get it recorded along with the original exception.
            if (throwOnError) {
                throw e
            }
            return FalconActionResult.FAIL
        }
    }

}

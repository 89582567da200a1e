package fma.appdata.room.tables.appuser.relations

import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.FollowListsAU

/** When no follow list entry is present, a default one is built
 * from the app user's pk and the pk of fUser, and paired with fUser.
 */
data class FalconListsUserData(
    val fUser: BaseFalconUserData,
    val user: FollowListsAU?,
    var currentPk: Long = 0,
    var likeCount: Int = 0,
    var commentCount: Int = 0,
    var viewCount: Int = 0,
    var fInFollower: Int = 0,
    var fInFollowing: Int = 0
) : PagedListFalcon {
    /**
     * With user null, currentPk is used, which is 0 unless set.
     */
    private fun getAppUserPk() = user?.pk ?: currentPk

    /**
     * A new pair is built on every read; nothing is cached.
     */
    override val followListAndUser: AUFollowListsWithFUser
        get() = AUFollowListsWithFUser(
            user ?: FollowListsAU(getAppUserPk(), fUser.pk), fUser
        )
}

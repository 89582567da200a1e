/*
 * Pairs a follow list entry with the user data it refers to.
 */
package fma.appdata.room.tables.appuser.relations

import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.FollowListsAU

data class AUFollowListsWithFUser(
    val user: FollowListsAU,
    val fUser: BaseFalconUserData
) : PagedListFalcon {
    /**
     * Already in the paired form, so it returns itself rather than building a new pair.
     */
    override val followListAndUser: AUFollowListsWithFUser
        get() = this
}

/*
 * Lets paged list items expose a follow list entry paired with user data.
 */
package fma.appdata.room.tables.appuser.relations

interface PagedListFalcon {
    val followListAndUser: AUFollowListsWithFUser
}

/*
 * Lists the kinds of mass action: two unfollow modes and two block modes.
 */
package fma.app.enums

enum class MassActionType {
    UNFOLLOW,
    UNFOLLOW_UNFOLLOWERS,
    BLOCK,
    BLOCK_UNBLOCK
}

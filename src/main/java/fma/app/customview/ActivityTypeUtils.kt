/*
 * Extension functions that map each ActivityTypes value to the drawable and string resources of
 * its button, with 0 standing for no resource because Android never assigns 0 as a resource id.
 * Both `when` blocks list every enum value with no else branch, so adding a value to ActivityTypes
 * stops compilation until both mappings handle it.
 */
package fma.app.customview

import fma.app.R
import fma.app.enums.ActivityTypes

/**
 * Only BLOCKED_BY and PROFILE_VIEWERS get an icon; every other type returns 0, so callers must
 * check for 0 before loading a drawable.
 */
fun ActivityTypes.getButtonIconRes(): Int {
    return when(this) {
        ActivityTypes.FOLLOWED,
        ActivityTypes.FOLLOWED_BY,
        ActivityTypes.UNFOLLOWED
        -> 0
        ActivityTypes.VIEWED_BY,
        ActivityTypes.LIKED_BY,
        ActivityTypes.COMMENTED_BY
        -> 0
        ActivityTypes.BLOCKED_BY
        -> R.drawable.blocker_icon
        ActivityTypes.UNLIKED_BY,
        ActivityTypes.UNCOMMENTED_BY,
        ActivityTypes.UNFOLLOWED_BY,
        ActivityTypes.UNVIEWED_BY
        -> 0
        ActivityTypes.PROFILE_VIEWERS
        -> R.drawable.profile_viewer_icon
    }
}

/**
 * FOLLOWED, UNFOLLOWED and UNVIEWED_BY have no title and return 0; every other type has its own
 * string.
 */
fun ActivityTypes.getButtonTitleRes(): Int {
    return when(this) {
        ActivityTypes.FOLLOWED,
        ActivityTypes.UNFOLLOWED,
        ActivityTypes.UNVIEWED_BY
        -> 0
        ActivityTypes.VIEWED_BY
        -> R.string.viewed_by_button_title
        ActivityTypes.LIKED_BY
        -> R.string.liked_by_button_title
        ActivityTypes.COMMENTED_BY
        -> R.string.commented_by_button_title
        ActivityTypes.BLOCKED_BY
        -> R.string.blocked_by_button_title
        ActivityTypes.UNFOLLOWED_BY
        -> R.string.unfollowed_by_button_title
        ActivityTypes.UNLIKED_BY
        -> R.string.unliked_by_button_title
        ActivityTypes.UNCOMMENTED_BY
        -> R.string.uncommented_by_button_title
        ActivityTypes.PROFILE_VIEWERS
        -> R.string.profile_viewers_button_title
        ActivityTypes.FOLLOWED_BY
        -> R.string.followed_by_button_title
    }
}

/**
 * Returns true for exactly the two types that have a non-zero icon in getButtonIconRes.
 */
fun ActivityTypes.isProfileOrBlocker(): Boolean {
    return this == ActivityTypes.BLOCKED_BY ||
        this == ActivityTypes.PROFILE_VIEWERS
}

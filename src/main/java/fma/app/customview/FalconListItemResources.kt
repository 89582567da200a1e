/*
 * Maps each FalconListItem to the resources used to draw it, a title string and an optional icon
 * drawable. A result of 0 means the entry has no resource of that kind.
 */
package fma.app.customview

import fma.app.R
import fma.app.enums.FalconListItem

/**
 * Thirteen entries have titles; any other entry yields 0. UserListButtonGroupView passes this
 * value straight to getString.
 */
fun FalconListItem.getTitleRes() = when (this) {
    FalconListItem.SECRET_VIEWERS -> R.string.secret_viewers_button_title
    FalconListItem.SECRET_LIKERS -> R.string.secret_likers_button_title
    FalconListItem.SECRET_COMMENTERS -> R.string.secret_commenters_button_title
    FalconListItem.UNFOLLOWERS -> R.string.unfollowers_button_title
    FalconListItem.MUTUAL -> R.string.mutual_button_title
    FalconListItem.FANS -> R.string.fans_button_title
    FalconListItem.GHOST_FOLLOWERS -> R.string.ghost_followers_button_title
    FalconListItem.GHOST_FOLLOWINGS -> R.string.ghost_followings_button_title
    FalconListItem.GHOST_COMMENTERS -> R.string.ghost_commenters_button_title
    FalconListItem.GHOST_VIEWERS -> R.string.ghost_viewers_button_title
    FalconListItem.MOST_LIKERS -> R.string.who_liked_most_button_title
    FalconListItem.MOST_COMMENTERS -> R.string.who_commented_most_button_title
    FalconListItem.MOST_VIEWERS -> R.string.who_viewed_most_button_title
    else -> 0
}

/**
 * Only the three most-ranked entries have icons. The 0 for all others is what UserListButton.icon
 * treats as "do not make the icon visible".
 */
fun FalconListItem.getIconRes() = when (this) {
    FalconListItem.MOST_LIKERS -> R.drawable.most_liker_icon
    FalconListItem.MOST_COMMENTERS -> R.drawable.most_commented_icon
    FalconListItem.MOST_VIEWERS -> R.drawable.most_viewed_icon
    else -> 0
}

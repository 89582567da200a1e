/*
 * Describes each user list the app can show: a numeric value, a title string, an icon and whether
 * Pro is required. Most Pro lists also carry the BuyProDialogType that names the purchase prompt
 * to open.
 */
package fma.app.enums

import androidx.annotation.DrawableRes
import fma.app.R

enum class FalconListType(
    val value: Int,
    val text: Int,
    @DrawableRes val drawableRes: Int,
    val proNeeded: Boolean,
    val proType: BuyProDialogType? = null,
) {
    LIKERS( 1, R.string.likers, R.drawable.liker_black, true, BuyProDialogType.USER_LIST_LIKER),
    STORY_VIEWERS( 2, R.string.story_viewers, R.drawable.story_black, true, BuyProDialogType.USER_LIST_VIEWER),
    COMMENTERS( 3, R.string.commenters, R.drawable.comment_black, true, BuyProDialogType.USER_LIST_COMMENTER),
    RELATIONSHIPS( 4, R.string.relationships, R.drawable.relations_icon, false),
    GHOSTS( 5, R.string.ghosts, R.drawable.ghosts_icon, true, BuyProDialogType.USER_LIST_GHOST),
    SECRETS( 6, R.string.secret_admirers, R.drawable.secret_admirer_icon, true, BuyProDialogType.USER_LIST_ADMIRER),
    /**
     * RELATIONSHIPS_GENERAL and FUSER_PROFILE pass 0 for drawableRes.
     */
    RELATIONSHIPS_GENERAL(7, R.string.relationships, 0, false),
    FUSER_PROFILE(8, R.string.f_insights, 0, true),
    /**
     * STORY_VIEWERS and NEVER_VIEWERS share the USER_LIST_VIEWER dialog type.
     */
    NEVER_VIEWERS(8, R.string.story_never_view, R.drawable.never_viewers, true, BuyProDialogType.USER_LIST_VIEWER),
}

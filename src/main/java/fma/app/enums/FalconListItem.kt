/*
 * Catalogs every falcon user list, tying a numeric id to the list group it belongs to, an optional
 * header string, an explanation string and a plurals resource for count labels. Constants are
 * grouped by FalconListType: secrets, likers, commenters, story viewers, relationships, ghosts,
 * general relationships, profile lists and never-viewers. Each constant can also count its users
 * live by building a filter model from itself and passing it to the falcon user DAO.
 */
package fma.app.enums

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import app.falcon.App
import fma.app.R
import fma.app.models.UserListFilterModel
import fma.appdata.room.dao.getUserCount

/**
 * List items for any kind of falcon list
 */
enum class FalconListItem(val value: Int, val falconListType: FalconListType, @StringRes val textHeader: Int = 0, @StringRes val text: Int, @PluralsRes val textAccountType: Int) {

    /**
     * The secret lists are declared first but carry ids 22 to 24, so value never matches
     * declaration position. Ids also skip 16, 17, 29, 31 to 33 and 35 to 37, so look constants up
     * by value, not by ordinal.
     */
    SECRET_VIEWERS(22, FalconListType.SECRETS, textHeader = R.string.secret_viewers, text = R.string.secret_view_exp, textAccountType = R.plurals.number_secret_viewers),
    SECRET_LIKERS(23, FalconListType.SECRETS, textHeader = R.string.secret_likers, text = R.string.secret_like_exp, textAccountType = R.plurals.number_secret_likers),
    SECRET_COMMENTERS(24, FalconListType.SECRETS, textHeader = R.string.secret_commenters, text = R.string.secret_comment_exp, textAccountType = R.plurals.number_secret_commenters),
    MOST_LIKERS(1, FalconListType.LIKERS, text = R.string.most_likers, textAccountType = R.plurals.number_likers),
    /**
     * Every NON_FOLLOWER and NON_FOLLOWING variant in the likers, commenters and story-viewer
     * groups has textAccountType 0, so these six have no plurals label.
     */
    NON_FOLLOWER_LIKERS(2, FalconListType.LIKERS, text = R.string.non_follower_likers, textAccountType = 0),
    LEAST_LIKERS(3, FalconListType.LIKERS, text = R.string.least_likers, textAccountType = R.plurals.number_likers),
    NON_FOLLOWING_LIKERS(4, FalconListType.LIKERS, text = R.string.non_following_likers, textAccountType = 0),
    MOST_COMMENTERS(5, FalconListType.COMMENTERS, text = R.string.most_commenters, textAccountType = R.plurals.number_commenters),
    NON_FOLLOWER_COMMENTERS(6, FalconListType.COMMENTERS, text = R.string.non_follower_commenters, textAccountType = 0),
    LEAST_COMMENTERS(7, FalconListType.COMMENTERS, text = R.string.least_commenters, textAccountType = R.plurals.number_commenters),
    NON_FOLLOWING_COMMENTERS(8, FalconListType.COMMENTERS, text = R.string.non_following_commenters, textAccountType = 0),
    MOST_VIEWERS(9, FalconListType.STORY_VIEWERS, text = R.string.most_viewers, textAccountType = R.plurals.number_viewers),
    NON_FOLLOWER_VIEWERS(10, FalconListType.STORY_VIEWERS, text = R.string.non_follower_viewers, textAccountType = 0),
    LEAST_VIEWERS(11, FalconListType.STORY_VIEWERS, text = R.string.least_viewers, textAccountType = R.plurals.number_viewers),
    NON_FOLLOWING_VIEWERS(12, FalconListType.STORY_VIEWERS, text = R.string.non_following_viewers, textAccountType = 0),
    UNFOLLOWERS(13, FalconListType.RELATIONSHIPS, textHeader = R.string.unfollowers, text = R.string.unfollowers_exp, textAccountType = R.plurals.number_unf),
    MUTUAL(14, FalconListType.RELATIONSHIPS, textHeader = R.string.friends, text = R.string.friends_exp, textAccountType = R.plurals.number_friends),
    FANS(15, FalconListType.RELATIONSHIPS, textHeader = R.string.fans, text = R.string.fans_exp, textAccountType = R.plurals.number_fans),
    /**
     * All four ghost lists share the same explanation string and differ only in header and
     * plurals.
     */
    GHOST_FOLLOWERS(18, FalconListType.GHOSTS, textHeader = R.string.ghost_followers, text = R.string.ghost_exp, textAccountType = R.plurals.number_ghost_followers),
    GHOST_FOLLOWINGS(19, FalconListType.GHOSTS, textHeader = R.string.ghost_followings, text = R.string.ghost_exp, textAccountType = R.plurals.number_ghost_followings),
    GHOST_COMMENTERS(20, FalconListType.GHOSTS, textHeader = R.string.ghost_commenters, text = R.string.ghost_exp, textAccountType = R.plurals.number_ghost_comments),
    GHOST_VIEWERS(21, FalconListType.GHOSTS, textHeader = R.string.ghost_viewers, text = R.string.ghost_exp, textAccountType = R.plurals.number_ghost_viewers),
    /**
     * FOLLOWERS and FOLLOWINGS have a header and plurals but text 0, so they carry no explanation
     * string.
     */
    FOLLOWERS(25, FalconListType.RELATIONSHIPS_GENERAL, textHeader = R.string.followers, text = 0, textAccountType = R.plurals.number_followers),
    FOLLOWINGS(26, FalconListType.RELATIONSHIPS_GENERAL, textHeader = R.string.followings, text = 0, textAccountType = R.plurals.number_followings),
    /**
     * The F_ profile lists have no header; their ids are 27, 28, 30 and 34.
     */
    F_UNFOLLOWER(27, FalconListType.FUSER_PROFILE, text = R.string.f_not_following, textAccountType = R.plurals.number_unf),
    F_FANS(28, FalconListType.FUSER_PROFILE, text = R.string.f_not_following_back, textAccountType = R.plurals.number_fans),
    F_MOST_LIKERS(30, FalconListType.FUSER_PROFILE, text = R.string.f_like_most, textAccountType = R.plurals.number_likers),
    F_MOST_COMMENTS(34, FalconListType.FUSER_PROFILE, text = R.string.f_comment_most, textAccountType = R.plurals.number_commenters),
    N_VIEWERS_FOLLOWER(38, FalconListType.NEVER_VIEWERS, text = R.string.n_viewers_follower, textAccountType = R.plurals.number_followers),
    N_VIEWERS_FOLLOWING(39, FalconListType.NEVER_VIEWERS, text = R.string.n_viewers_following, textAccountType = R.plurals.number_followings),
    N_VIEWERS_LIKER(40, FalconListType.NEVER_VIEWERS, text = R.string.n_viewers_liker, textAccountType = R.plurals.number_likers),
    N_VIEWERS_COMMENT(41, FalconListType.NEVER_VIEWERS, text = R.string.n_viewers_comment, textAccountType = R.plurals.number_commenters);

    /**
     * Both defaults are evaluated at each call: the account comes from the app's current user, and
     * recipeId falls back to 0. UserListFilterModel.getFromFalconListItem builds the filter from
     * this constant, the account and the recipe, and baseFalconUserDao().getUserCount takes that
     * filter, so the count is whatever that DAO query returns.
     */
    fun getLiveCountData(activeAccountId: Long = App.getInstance().dataRepository.appContextData.currentUser, recipeId: Long = 0) = App.getInstance().mDb.baseFalconUserDao().getUserCount(UserListFilterModel.getFromFalconListItem(this, activeAccountId, recipeId))
}

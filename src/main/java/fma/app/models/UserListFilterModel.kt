/*
 * Translates between named user-list kinds (FalconListItem) and a filter made of five tri-state
 * audience flags plus a sort field and direction. getFromFalconListItem starts from an
 * all-DONT_CARE model and sets the flags for one kind. findFalconListItemType goes the other way:
 * it builds that template for every kind and returns the first whose flags equal this model's,
 * optionally also requiring the same order. proNeeded builds on that lookup, and the pk pair
 * decides whose data the filter is about.
 */
package fma.app.models

import fma.app.customview.FalconListFilterType
import fma.app.customview.FalconListFilterType.DISABLED
import fma.app.customview.FalconListFilterType.DONT_CARE
import fma.app.customview.FalconListFilterType.ENABLED
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListItem.*
import fma.app.enums.FalconListOrderMode
import fma.app.enums.FalconListOrderMode.LEAST
import fma.app.enums.FalconListOrderMode.MOST
import fma.app.enums.FalconListOrderType
import fma.app.enums.FalconListOrderType.COMMENTER
import fma.app.enums.FalconListOrderType.FOLLOWER
import fma.app.enums.FalconListOrderType.FOLLOWING
import fma.app.enums.FalconListOrderType.LIKER
import fma.app.enums.FalconListOrderType.VIEWER
import java.io.Serializable

/**
 * The last four properties are never compared when matching a kind, so changing whiteList,
 * postTakenAt, filter or followListId never alters findFalconListItemType or proNeeded.
 */
data class UserListFilterModel(
    var pk: Long,
    var fUserPk: Long,
    var follower: FalconListFilterType = DONT_CARE,
    var following: FalconListFilterType = DONT_CARE,
    var liker: FalconListFilterType = DONT_CARE,
    var commenter: FalconListFilterType = DONT_CARE,
    var viewer: FalconListFilterType = DONT_CARE,
    var whiteList: FalconListFilterType = DONT_CARE,
    var postTakenAt: Long = 0,
    var filter: String = "",
    var followListId: Int = -1,
    var orderType: FalconListOrderType = FOLLOWING,
    var orderMode: FalconListOrderMode = LEAST,
) : ProguardExemptObject(), Serializable {

    /**
     * Compares only the follower, following, liker, commenter and viewer flags. Order type and
     * mode count only when checkOrder is true, so with the default false a MOST and a LEAST viewer
     * list look the same.
     */
    private fun checkIfSame(
        model: UserListFilterModel,
        checkOrder: Boolean = false
    ) =
        follower == model.follower && liker == model.liker && commenter == model.commenter && following == model.following && viewer == model.viewer && (!checkOrder || (orderMode == model.orderMode && orderType == model.orderType))

    /**
     * Builds a fresh template for each enum value in declaration order on every call and returns
     * null when none matches; when several kinds share a template, the one declared first wins.
     */
    fun findFalconListItemType(checkOrder: Boolean = false) =
        FalconListItem.values().firstOrNull {
            // Example: a model with only liker ENABLED matches MOST_LIKERS or F_MOST_LIKERS,
            // whichever is declared earlier, since both produce that template.
            checkIfSame(getFromFalconListItem(it), checkOrder)
        }

    /**
     * Example: pk 5 with fUserPk 0 or 5 gives 5; pk 5 with fUserPk 9 gives 9.
     */
    fun getRelatedPk() = if (isAppUser()) pk else fUserPk
    /**
     * A zero fUserPk is treated as no tracked user, so the filter belongs to the app user.
     */
    fun isAppUser() = fUserPk == 0L || fUserPk == pk

    /**
     * A filter that matches no kind is treated as requiring pro, as is a kind whose list type says
     * so.
     */
    fun proNeeded(checkOrder: Boolean = false) =
        findFalconListItemType(checkOrder)?.falconListType?.proNeeded ?: true

    companion object {
        /**
         * Fixed stream version for Java serialization; changing it makes previously serialized
         * instances fail to deserialize.
         */
        const val serialVersionUID = 20185198104400L
        fun getFromFalconListItem(
            type: FalconListItem,
            pk: Long = 0,
            fUserPk: Long = 0
        ): UserListFilterModel {
            // pk and fUserPk default to 0 here, which isAppUser treats as the app user; everything
            // else starts at the constructor defaults.
            val model = UserListFilterModel(
                pk = pk,
                fUserPk = fUserPk
            )

            // Each branch sets only the flags it constrains and leaves the rest DONT_CARE, which
            // is what checkIfSame later compares against. Any kind not listed falls to the empty
            // else and keeps an all-DONT_CARE template with FOLLOWING and LEAST, so an unfiltered
            // model matches the first such kind if one exists.
            when (type) {
                MOST_LIKERS,
                F_MOST_LIKERS -> {
                    model.liker = ENABLED
                    model.orderType = LIKER
                    model.orderMode = MOST
                }
                MOST_COMMENTERS,
                F_MOST_COMMENTS -> {
                    model.commenter = ENABLED
                    model.orderType = COMMENTER
                    model.orderMode = MOST
                }
                MOST_VIEWERS -> {
                    model.viewer = ENABLED
                    model.orderType = VIEWER
                    model.orderMode = MOST
                }
                // Same values as SECRET_VIEWERS below, so a reverse lookup can only ever return
                // the one declared first.
                NON_FOLLOWER_VIEWERS -> {
                    model.viewer = ENABLED
                    model.follower = DISABLED
                    model.orderType = VIEWER
                    model.orderMode = MOST
                }
                LEAST_VIEWERS -> {
                    model.viewer = ENABLED
                    model.orderType = VIEWER
                    model.orderMode = LEAST
                }
                NON_FOLLOWING_VIEWERS -> {
                    model.viewer = ENABLED
                    model.following = DISABLED
                    model.orderType = VIEWER
                    model.orderMode = MOST
                }
                UNFOLLOWERS,
                F_UNFOLLOWER -> {
                    model.following = ENABLED
                    model.follower = DISABLED
                    model.orderType = FOLLOWING
                    model.orderMode = MOST
                }
                FANS,
                F_FANS -> {
                    model.following = DISABLED
                    model.follower = ENABLED
                    model.orderType = FOLLOWER
                    model.orderMode = MOST
                }
                MUTUAL -> {
                    model.following = ENABLED
                    model.follower = ENABLED
                    model.orderType = FOLLOWER
                    model.orderMode = MOST
                }
                // Ghost kinds require the user to be absent from likers while present in the named
                // audience.
                GHOST_FOLLOWERS -> {
                    model.liker = DISABLED
                    model.follower = ENABLED
                    model.orderType = FOLLOWER
                    model.orderMode = MOST
                }
                GHOST_FOLLOWINGS -> {
                    model.liker = DISABLED
                    model.following = ENABLED
                    model.orderType = FOLLOWING
                    model.orderMode = MOST
                }
                GHOST_COMMENTERS -> {
                    model.liker = DISABLED
                    model.commenter = ENABLED
                    model.orderType = COMMENTER
                    model.orderMode = MOST
                }
                GHOST_VIEWERS -> {
                    model.liker = DISABLED
                    model.viewer = ENABLED
                    model.orderType = VIEWER
                    model.orderMode = MOST
                }
                SECRET_VIEWERS -> {
                    model.viewer = ENABLED
                    model.follower = DISABLED
                    model.orderType = VIEWER
                    model.orderMode = MOST
                }
                SECRET_LIKERS -> {
                    model.liker = ENABLED
                    model.follower = DISABLED
                    model.orderType = LIKER
                    model.orderMode = MOST
                }
                SECRET_COMMENTERS ->{
                    model.commenter = ENABLED
                    model.follower = DISABLED
                    model.orderType = COMMENTER
                    model.orderMode = MOST
                }
                FOLLOWERS -> {
                    model.follower = ENABLED
                    model.orderType = FOLLOWER
                    model.orderMode = MOST
                }
                FOLLOWINGS -> {
                    model.following = ENABLED
                    model.orderType = FOLLOWING
                    model.orderMode = MOST
                }
                // The N_VIEWERS kinds invert the viewer flag: present in the named audience but
                // not among viewers.
                N_VIEWERS_FOLLOWER -> {
                    model.viewer = DISABLED
                    model.follower = ENABLED
                    model.orderType = FOLLOWER
                    model.orderMode = MOST
                }

                N_VIEWERS_FOLLOWING -> {
                    model.viewer = DISABLED
                    model.following = ENABLED
                    model.orderType = FOLLOWING
                    model.orderMode = MOST
                }

                N_VIEWERS_LIKER -> {
                    model.viewer = DISABLED
                    model.liker = ENABLED
                    model.orderType = LIKER
                    model.orderMode = MOST
                }

                N_VIEWERS_COMMENT -> {
                    model.viewer = DISABLED
                    model.commenter = ENABLED
                    model.orderType = COMMENTER
                    model.orderMode = MOST
                }
                else -> {}
            }

            return model
        }
    }

}

/*
 * Builds and runs user-list queries over stored users. The @RawQuery DAO methods take prebuilt
 * SQL, and the extension functions here assemble it. getInsightUserList lists the users who
 * viewed, liked or commented on one media item, narrowed by follow relation and search text.
 * getUserList and getUserCount turn a UserListFilterModel into one shared SQL tail from
 * getMainQuery, ending with getOrderByAndOrderModes. They prefix it with SELECT * or SELECT
 * COUNT(*), so the list and its count apply identical filters. Text inputs (search, filter, media
 * id) are bound through ? placeholders, while pks, flags and list ids are written into the SQL as
 * numbers.
 */
package fma.appdata.room.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import androidx.sqlite.db.SimpleSQLiteQuery
import fma.app.enums.FalconListOrderMode
import fma.app.enums.FalconListOrderType
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes
import fma.app.models.UserListFilterModel

@Dao
interface BaseFalconUserDao {
    /**
     * REPLACE overwrites stored users with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: List<BaseFalconUserData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUsers(users: Array<BaseFalconUserData>)

    /**
     * BaseFalconUserData is the only observed entity, so Room invalidates the paged result only
     * when that table is written.
     */
    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getUserViaQuery(query: SupportSQLiteQuery?): DataSource.Factory<Int, FalconListsUserData>

    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getFUserViaQuery(query: SupportSQLiteQuery?): DataSource.Factory<Int, FalconListsUserData>

    /**
     * The query must return a single integer column, as built by getUserCount.
     */
    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getFUserCountViaQuery(query: SupportSQLiteQuery?): LiveData<Int>

    @RawQuery(observedEntities = [BaseFalconUserData::class])
    fun getUserCountViaQuery(query: SupportSQLiteQuery?): LiveData<Int>

    /**
     * Returns null when no user has this pk.
     */
    @Query("Select * from BaseFalconUserData where pk=:pk")
    suspend fun getUser(pk: Long): BaseFalconUserData?

    @Delete
    suspend fun deleteUsers(users: Array<BaseFalconUserData>)
}

/**
 * Public entry point for media insight lists; all SQL building happens in getInsightUserListQuery.
 */
fun BaseFalconUserDao.getInsightUserList(
        type: MediaInsightTypes, listType: MediaInsightListTypes, pk: Long, mediaId: String, search: String?
): DataSource.Factory<Int, FalconListsUserData> {
    return getInsightUserListQuery(type, listType, pk, mediaId, search)
}

/**
 * Joins the stored users to one per-user aggregate for the media item: view counts from
 * StoryViewersAU, like counts from PostLikersAU or comment counts from PostCommentersAU. Each join
 * gives a rank used for ORDER BY PL.rank ascending. Viewers order by lowest falconRank and likers
 * by earliest updateTime. Commenters rank by negated latest commentCreatedAt, so the newest
 * commenter comes first. FANS keeps followers that the owner doesn't follow back, and FRIENDS
 * keeps mutual follows. NONFOLLOWERS drops anyone on the owner's follower list. The owner's own pk
 * is always excluded.
 */
private fun BaseFalconUserDao.getInsightUserListQuery(
        types: MediaInsightTypes, listType: MediaInsightListTypes, pk: Long, mediaId: String, search: String?
): DataSource.Factory<Int, FalconListsUserData> {
    // pk is emitted as the literal column currentPk so every row carries the owner it was queried
    // for. The media placeholder sits in the join, before the WHERE clause that holds the two
    // search placeholders.
    val query = """
            SELECT *, $pk as currentPk FROM BaseFalconUserData BF
            ${
        when (types) {
            MediaInsightTypes.VIEWER -> {
                """
                       INNER JOIN 
                        (
                            SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as viewCount, MIN(falconRank) as rank FROM StoryViewersAU PL_ 
                            WHERE PL_.pk = ${pk} AND PL_.storyId = ? GROUP BY PL_.fUserPk
                        ) PL ON 
                        PL.fUserPk = BF.base_pk
                    """
            }
            MediaInsightTypes.LIKER -> {
                """
                        INNER JOIN
                        (
                            SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as likeCount, MIN(updateTime) as rank FROM PostLikersAU PL_
                            WHERE PL_.pk = ${pk} AND PL_.postId = ? GROUP BY PL_.fUserPk
                        ) PL ON 
                        PL.fUserPk = BF.base_pk
                    """
            }
            MediaInsightTypes.COMMENTER -> {
                """
                        INNER JOIN
                        (
                            SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as likeCount, MAX(commentCreatedAt)*-1 as rank FROM PostCommentersAU PL_
                            WHERE PL_.pk = ${pk} AND PL_.postId = ? GROUP BY PL_.fUserPk
                        ) PL ON 
                        PL.fUserPk = BF.base_pk
                    """
            }
            else -> ""
        }
    }
            ${
        when {
            (listType == MediaInsightListTypes.ALL || listType == MediaInsightListTypes.NONFOLLOWERS) -> ""
            else -> {
                """
                INNER JOIN FollowListsAU FL ON FL.fUserPk = BF.base_pk AND FL.pk = ${pk} AND 
                (
                    ${
                when (listType) {
                    MediaInsightListTypes.FANS -> "FL.followerListNow = 1 AND FL.followingListNow = 0"
                    MediaInsightListTypes.FRIENDS -> "FL.followerListNow = 1 AND FL.followingListNow = 1"
                    else -> ""
                }
                    }
                )
            """
            }
        }
    }
            WHERE NOT BF.base_pk = $pk
            ${if (!search.isNullOrBlank()) """ AND (BF.base_username LIKE '%' || ? || '%' OR BF.base_full_name LIKE '%' || ? || '%')""" else ""}
            ${if (listType == MediaInsightListTypes.NONFOLLOWERS) """
                    AND BF.base_pk NOT IN(
                        SELECT PL_.fUserPk FROM FollowListsAU PL_
                        WHERE PL_.pk = $pk
                        AND PL_.followerListNow = 1
                    )
                """ else ""}
            ORDER BY PL.rank ASC
        """
    // Bind order must follow placeholder order in the SQL: the media id first, then search twice
    // for the username and full-name LIKE. Example: LIKER with search "ab" gives [mediaId, "ab",
    // "ab"]; VIEWER without search gives [mediaId].
    val args = mutableListOf<Any>()
    if (types == MediaInsightTypes.VIEWER || types == MediaInsightTypes.LIKER || types == MediaInsightTypes.COMMENTER) {
        args.add(mediaId)
    }
    if (!search.isNullOrBlank()) {
        args.add(search)
        args.add(search)
    }
    // With no placeholders in the SQL, null is passed instead of an empty array.
    val bindArgs = if (args.isEmpty()) null else args.toTypedArray()
    return this.getUserViaQuery(SimpleSQLiteQuery(query, bindArgs))
}

/**
 * Returns everything after "FROM <table> BF": the joins, the WHERE clause and the ORDER BY. The
 * caller supplies the SELECT and binds filter twice when it is not blank. userPk is the user whose
 * lists are scanned; pk is the app user whose follow list feeds FLL. Flag codes: 1 keeps only
 * matching users, 0 drops them and -1 leaves them unconstrained. Liker, commenter and viewer treat
 * any value other than 0 or 1 the same as -1. Example: follower = 0, following = -1 gives a LEFT
 * follow join plus a NOT IN on followerListNow = 1, skipping rows in followListId.
 */
private fun getMainQuery(
        appUser: Boolean,
        pk: Long,
        userPk: Long,
        follower: Int,
        following: Int,
        liker: Int,
        commenter: Int,
        viewer: Int,
        postTakenAt: Long,
        filter: String? = null,
        followListId: Int,
        orderType: FalconListOrderType,
        orderMode: FalconListOrderMode
): String {
    // The follow-list join is INNER only when follower or following is 1. Rows tagged with
    // followListId always pass the follow clause, whatever the flags. For non-app users, FLL adds
    // fInFollower and fInFollowing from the app user's own follow list. When postTakenAt > 0,
    // liker and commenter counts cover only posts with takenAt >= postTakenAt. Story viewers exist
    // only for app users, so viewer is ignored otherwise. A 0 flag becomes a NOT IN exclusion
    // instead of a join (a count used for ordering is still LEFT joined so its column exists), and
    // the follow exclusions skip rows tagged with followListId. When either
    // follow flag is 1, the INNER join condition already enforces the other flag, so no follow
    // exclusion is added.
    val query =
            """
            ${if (follower == 1 || following == 1) "INNER" else "LEFT"} JOIN ${if (appUser) "FollowListsAU" else "FollowListsFU"} FL ON 
                FL.fUserPk = BF.base_pk AND FL.pk = $userPk AND 
                (FL.currentListId = $followListId OR
                    (
                        ($follower = -1 OR FL.followerListNow = $follower) AND
                        ($following = -1 OR FL.followingListNow = $following)
                    )
                )
            ${
                if (!appUser) """
               LEFT JOIN (
                    SELECT PL_.followerListNow as fInFollower, PL_.followingListNow as fInFollowing, PL_.fUserPk as fFuserPk FROM FollowListsAU PL_ 
                    WHERE PL_.pk = $pk
                ) FLL ON 
               FLL.fFuserPk = BF.base_pk
            """
                else ""
            }
            ${
                if (liker != 0 || orderType == FalconListOrderType.LIKER) {
                    """
               ${if (liker == 1) "INNER" else "LEFT"} JOIN 
                (
                    SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as likeCount FROM ${if (appUser) "PostLikersAU" else "PostLikersFU"} PL_ 
                    ${
                        if (postTakenAt > 0
                        )
                            """INNER JOIN ${if (appUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $userPk AND P.takenAt >= $postTakenAt"""
                        else ""
                    }
                    WHERE PL_.pk = $userPk GROUP BY PL_.fUserPk
                ) PL ON 
                PL.fUserPk = BF.base_pk
                ${if (liker == 1) "AND PL.likeCount > 0" else ""}
            """
                } else ""
            }
            
            
            ${
                if (commenter != 0 || orderType == FalconListOrderType.COMMENTER
                ) {
                    """
               ${if (commenter == 1) "INNER" else "LEFT"} JOIN 
                (
                    SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as commentCount FROM ${if (appUser) "PostCommentersAU" else "PostCommentersFU"} PL_ 
                    ${if (postTakenAt > 0) """INNER JOIN ${if (appUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $userPk AND P.takenAt >= $postTakenAt""" else ""}
                    WHERE PL_.pk = $userPk GROUP BY PL_.fUserPk
                ) PC ON 
                PC.fUserPk = BF.base_pk
                ${if (commenter == 1) "AND PC.commentCount > 0" else ""}
            """
                }
                else ""
            }
            
            
            ${
                if ((viewer != 0 && appUser) || orderType == FalconListOrderType.VIEWER) """
               ${if (viewer == 1 && appUser) "INNER" else "LEFT"} JOIN 
                (
                    SELECT PL_.fUserPk, COALESCE(COUNT(PL_.fUserPk), 0) as viewCount FROM StoryViewersAU PL_ 
                    WHERE PL_.pk = $userPk GROUP BY PL_.fUserPk
                ) SV ON 
                SV.fUserPk = BF.base_pk
                ${if (viewer == 1) "AND SV.viewCount > 0" else ""}
            """ else ""
            }
            
            WHERE NOT BF.base_pk = $userPk
            ${if (!filter.isNullOrBlank()) """ AND (BF.base_username LIKE '%' || ? || '%' OR BF.base_full_name LIKE '%' || ? || '%')""" else ""}
            ${when {
                follower == 1 || following == 1 || (follower != 0 && following != 0) -> ""
                else -> """
                ${if (
                    follower == 0) """
                    AND BF.base_pk NOT IN(
                        SELECT PL_.fUserPk FROM ${if (appUser) "FollowListsAU" else "FollowListsFU"} PL_
                        WHERE PL_.pk = $userPk AND NOT PL_.currentListId = $followListId
                        AND PL_.followerListNow = 1
                    )
                """ else ""}
                ${if (following == 0) """
                    AND BF.base_pk NOT IN(
                        SELECT PL_.fUserPk FROM ${if (appUser) "FollowListsAU" else "FollowListsFU"} PL_
                        WHERE PL_.pk = $userPk AND NOT PL_.currentListId = $followListId
                        AND PL_.followingListNow = 1
                    )
                """ else ""}
            """
            }}
            ${
                if (liker == 0
                ) """
                AND BF.base_pk NOT IN(
                    SELECT PL_.fUserPk FROM ${if (appUser) "PostLikersAU" else "PostLikersFU"} PL_
                    ${
                    if (postTakenAt > 0
                    ) """INNER JOIN ${if (appUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $userPk AND P.takenAt >= $postTakenAt""" else ""
                }
                    WHERE PL_.pk = $userPk
                )
            """ else ""
            }
            ${
                if (commenter == 0
                ) """
                AND BF.base_pk NOT IN(
                    SELECT PL_.fUserPk FROM ${if (appUser) "PostCommentersAU" else "PostCommentersFU"} PL_
                    ${if (postTakenAt > 0) """INNER JOIN ${if (appUser) "UserPostsAU" else "UserPostsFU"} P ON PL_.postId = P.postId AND P.pk = $userPk AND P.takenAt >= $postTakenAt""" else ""}
                    WHERE PL_.pk = $userPk
                )
            """ else ""
            }
            ${
                if (viewer == 0 && appUser
                ) """
                AND BF.base_pk NOT IN(
                    SELECT PL_.fUserPk FROM StoryViewersAU PL_
                    WHERE PL_.pk = $userPk
                )
            """ else ""
            }
            ORDER BY 
            ${getOrderByAndOrderModes(orderType, orderMode)}
        """
    // The ORDER BY may name PL, PC or SV. Those joins are added whenever orderType needs them,
    // even when the flag is -1, so the alias always exists; FL is joined in every case.
    return query
}

/**
 * Builds the ORDER BY body. Follow orders sort by that rank alone, and any other type not listed
 * sorts by base_pk. Count orders sort by the count, then break ties by followerRank and
 * followingRank.
 */
private fun getOrderByAndOrderModes(type: FalconListOrderType, mode: FalconListOrderMode): String {
    var order = ""
    var orderBy: String
    // The tie-breaker defaults survive only for count orders; every other branch blanks them.
    var sub1 = ", FL.followerRank"
    var sub2 = ", FL.followingRank"
    var doOpposite = false
    when (type) {
        FalconListOrderType.FOLLOWING -> {
            orderBy = "FL.followingRank"
            sub1 = ""
            sub2 = ""
        }
        FalconListOrderType.FOLLOWER -> {
            orderBy = "FL.followerRank"
            sub1 = ""
            sub2 = ""
        }
        FalconListOrderType.LIKER -> {
            orderBy = "PL.likeCount"
            doOpposite = true
        }
        FalconListOrderType.VIEWER -> {
            orderBy = "SV.viewCount"
            doOpposite = true
        }
        FalconListOrderType.COMMENTER -> {
            orderBy = "PC.commentCount"
            doOpposite = true
        }
        else -> {
            orderBy = "BF.base_pk"
            sub1 = ""
            sub2 = ""
        }
    }
    // The tie-breakers reuse this mode-based direction and are never flipped by doOpposite.
    order = if (mode == FalconListOrderMode.MOST) "ASC" else "DESC"
    // Count columns sort the other way round, so MOST puts the highest counts first
    if (doOpposite) {
        order = if (order == "ASC") "DESC" else "ASC"
    }
    // Example: LIKER with MOST gives "PL.likeCount DESC , FL.followerRank ASC , FL.followingRank
    // ASC". FOLLOWER with any other mode gives "FL.followerRank DESC" followed by blank padding.
    return """$orderBy $order $sub1 ${if (sub1.isNotBlank()) if (mode == FalconListOrderMode.MOST) "ASC" else "DESC" else ""} $sub2 ${if (sub2.isNotBlank()) if (mode == FalconListOrderMode.MOST) "ASC" else "DESC" else ""}"""
}

fun BaseFalconUserDao.getUserCount(userListModel: UserListFilterModel): LiveData<Int> {
    // For an app user the scanned lists belong to model.pk; otherwise they belong to fUserPk.
    // model.pk is still passed as pk for the FLL join. Flags are read with getValue() into the Int
    // codes getMainQuery expects.
    val pk = if (userListModel.isAppUser()) userListModel.pk else userListModel.fUserPk
    return getUserCount(
            userListModel.isAppUser(),
            userListModel.pk,
            pk,
            userListModel.follower.getValue(),
            userListModel.following.getValue(),
            userListModel.liker.getValue(),
            userListModel.commenter.getValue(),
            userListModel.viewer.getValue(),
            userListModel.postTakenAt,
            userListModel.filter,
            userListModel.followListId,
            userListModel.orderType,
            userListModel.orderMode
    )
}

/**
 * Uses the same argument mapping as getUserCount, so a list and its count match only while the two
 * stay aligned.
 */
fun BaseFalconUserDao.getUserList(userListModel: UserListFilterModel): DataSource.Factory<Int, FalconListsUserData> {
    val pk = if (userListModel.isAppUser()) userListModel.pk else userListModel.fUserPk
    return getUserList(
            userListModel.isAppUser(),
            userListModel.pk,
            pk,
            userListModel.follower.getValue(),
            userListModel.following.getValue(),
            userListModel.liker.getValue(),
            userListModel.commenter.getValue(),
            userListModel.viewer.getValue(),
            userListModel.postTakenAt,
            userListModel.filter,
            userListModel.followListId,
            userListModel.orderType,
            userListModel.orderMode
    )
}

private fun BaseFalconUserDao.getUserCount(appUser: Boolean, pk: Long, userPk: Long, follower: Int, following: Int, liker: Int, commenter: Int, viewer: Int, postTakenAt: Long, filter: String? = null, followListId: Int, orderType: FalconListOrderType, orderMode: FalconListOrderMode): LiveData<Int> {
    // Wraps the shared tail in COUNT(*). orderType is still passed because the ORDER BY in the
    // tail needs its join aliases to resolve.
    val query =
            """
            SELECT COUNT(*) FROM ${if (appUser) "BaseFalconUserData" else "BaseFalconFUserData"} BF
            
            ${getMainQuery(appUser, pk, userPk, follower, following, liker, commenter, viewer, postTakenAt, filter, followListId, orderType, orderMode)}
        """
    // The filter LIKE clause holds the only placeholders in the tail, one for username and one for
    // full name, so the same text is bound twice.
    val bindArgs = if (!filter.isNullOrBlank()) arrayOf<Any>(filter, filter) else null
    // appUser picks both the source table and the DAO method, so app-user and other-user counts
    // never mix.
    return if (appUser) this.getUserCountViaQuery(SimpleSQLiteQuery(query, bindArgs)) else this.getFUserCountViaQuery(SimpleSQLiteQuery(query, bindArgs))
}

private fun BaseFalconUserDao.getUserList(appUser: Boolean, pk: Long, userPk: Long, follower: Int, following: Int, liker: Int, commenter: Int, viewer: Int, postTakenAt: Long, filter: String? = null, followListId: Int, orderType: FalconListOrderType, orderMode: FalconListOrderMode): DataSource.Factory<Int, FalconListsUserData> {
    // Adds userPk as a currentPk column to every row, next to all joined columns.
    val query =
            """
            SELECT *, $userPk as currentPk FROM ${if (appUser) "BaseFalconUserData" else "BaseFalconFUserData"} BF
            
            ${getMainQuery(appUser, pk, userPk, follower, following, liker, commenter, viewer, postTakenAt, filter, followListId, orderType, orderMode)}
        """
    // The arguments match the two LIKE placeholders, as in getUserCount.
    val bindArgs = if (!filter.isNullOrBlank()) arrayOf<Any>(filter, filter) else null
    return if (appUser) this.getUserViaQuery(SimpleSQLiteQuery(query, bindArgs)) else this.getFUserViaQuery(SimpleSQLiteQuery(query, bindArgs))
}

/*
 * Provides named wrappers that turn each sort choice for the app user's posts into the order flags
 * of getPostList or getPostListLimited, with getPostsWithType picking one from a StatsOrdering
 * value. Exactly one flag is nonzero in each wrapper, so each sorts by a single column.
 */
@file:JvmName("UserPostsAUDaoKt")

package fma.appdata.room.dao

import fma.app.enums.StatsOrdering

/**
 * timeOrder 1 keeps post_time positive under DESC, so the largest, newest time comes first.
 */
fun UserPostsAUDao.getNewestPosts(userPk: Long) = getPostList(userPk, timeOrder = 1, likeOrder = 0, commentOrder = 0)
fun UserPostsAUDao.getOldestPosts(userPk: Long) = getPostList(userPk, timeOrder = -1, likeOrder = 0, commentOrder = 0)
fun UserPostsAUDao.getMostLikePosts(userPk: Long) = getPostList(userPk, timeOrder = 0, likeOrder = 1, commentOrder = 0)
/**
 * likeOrder -1 turns like_count into its negative, so DESC lists the fewest likes first.
 */
fun UserPostsAUDao.getLeastLikePosts(userPk: Long) = getPostList(userPk, timeOrder = 0, likeOrder = -1, commentOrder = 0)
fun UserPostsAUDao.getMostCommentedPosts(userPk: Long) = getPostList(userPk, timeOrder = 0, likeOrder = 0, commentOrder = 1)
fun UserPostsAUDao.getLeastCommentedPosts(userPk: Long) = getPostList(userPk, timeOrder = 0, likeOrder = 0, commentOrder = -1)

/**
 * The Limit variants pass the same flags and add a cap on how many rows are returned.
 */
fun UserPostsAUDao.getNewestPostsLimit(userPk: Long, limit: Int) = getPostListLimited(userPk, timeOrder = 1, likeOrder = 0, commentOrder = 0, limit = limit)
fun UserPostsAUDao.getOldestPostsLimit(userPk: Long, limit: Int) = getPostListLimited(userPk, timeOrder = -1, likeOrder = 0, commentOrder = 0, limit = limit)
fun UserPostsAUDao.getMostLikePostsLimit(userPk: Long, limit: Int) = getPostListLimited(userPk, timeOrder = 0, likeOrder = 1, commentOrder = 0, limit = limit)
fun UserPostsAUDao.getLeastLikePostsLimit(userPk: Long, limit: Int) = getPostListLimited(userPk, timeOrder = 0, likeOrder = -1, commentOrder = 0, limit = limit)
fun UserPostsAUDao.getMostCommentedPostsLimit(userPk: Long, limit: Int) = getPostListLimited(userPk, timeOrder = 0, likeOrder = 0, commentOrder = 1, limit = limit)
fun UserPostsAUDao.getLeastCommentedPostsLimit(userPk: Long, limit: Int) = getPostListLimited(userPk, timeOrder = 0, likeOrder = 0, commentOrder = -1, limit = limit)


/**
 * Any StatsOrdering value not listed here falls back to newest first.
 */
fun UserPostsAUDao.getPostsWithType(userPk: Long, type: StatsOrdering) = when (type) {
    StatsOrdering.NEWEST -> getNewestPosts(userPk)
    StatsOrdering.OLDEST -> getOldestPosts(userPk)
    StatsOrdering.MOST_LIKED -> getMostLikePosts(userPk)
    StatsOrdering.LEAST_LIKED -> getLeastLikePosts(userPk)
    StatsOrdering.MOST_COMMENTED -> getMostCommentedPosts(userPk)
    StatsOrdering.LEAST_COMMENTED -> getLeastCommentedPosts(userPk)
    else -> getNewestPosts(userPk)
}

package fma.appdata.room.dao

import fma.app.enums.StatsOrdering

// Order flags: 1 sorts descending, -1 ascending, 0 leaves that column out of the ordering.
fun UserPostsFUDao.getNewestPosts(userId: Long) = getPostList(userId, 1, 0, 0)

fun UserPostsFUDao.getOldestPosts(userId: Long) = getPostList(userId, -1, 0, 0)

fun UserPostsFUDao.getMostLikePosts(userId: Long) = getPostList(userId, 0, 1, 0)

fun UserPostsFUDao.getLeastLikePosts(userId: Long) = getPostList(userId, 0, -1, 0)

fun UserPostsFUDao.getMostCommentedPosts(userId: Long) = getPostList(userId, 0, 0, 1)

fun UserPostsFUDao.getLeastCommentedPosts(userId: Long) = getPostList(userId, 0, 0, -1)

/**
 * Orderings with no post mapping fall back to newest first instead of failing, so a caller asking
 * for a view-based order silently gets date order.
 */
fun UserPostsFUDao.getPostsWithType(userId: Long, type: StatsOrdering) = when (type) {
    StatsOrdering.NEWEST -> getNewestPosts(userId)
    StatsOrdering.OLDEST -> getOldestPosts(userId)
    StatsOrdering.MOST_LIKED -> getMostLikePosts(userId)
    StatsOrdering.LEAST_LIKED -> getLeastLikePosts(userId)
    StatsOrdering.MOST_COMMENTED -> getMostCommentedPosts(userId)
    StatsOrdering.LEAST_COMMENTED -> getLeastCommentedPosts(userId)
    else -> getNewestPosts(userId)
}

/**
 * The limited variants use the same flags as the unlimited ones; only the row cap differs.
 */
fun UserPostsFUDao.getNewestPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 1, 0, 0, limit)

fun UserPostsFUDao.getOldestPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, -1, 0, 0, limit)

fun UserPostsFUDao.getMostLikePostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, 1, 0, limit)

fun UserPostsFUDao.getLeastLikePostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, -1, 0, limit)

fun UserPostsFUDao.getMostCommentedPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, 0, 1, limit)

fun UserPostsFUDao.getLeastCommentedPostsLimit(userId: Long, limit: Int) =
    getPostListLimited(userId, 0, 0, -1, limit)

/*
 * Maps StatsOrdering values onto the dateOrder/viewOrder flag pairs that the DAO's CASE ordering
 * accepts, for both the paging factory and the offset/limit list. Each wrapper sets exactly one
 * flag to a nonzero value, and only such pairs give a sort key.
 */
@file:JvmName("UserStoriesAUDaoKt")

package fma.appdata.room.dao

import fma.app.enums.StatsOrdering
import fma.appdata.room.tables.appuser.UserStoriesAU

// Order flags: 1 sorts descending, -1 ascending, 0 leaves that column out of the ordering.
fun UserStoriesAUDao.getNewestStoriesList(userId: Long, offset: Int, limit: Int) =
    getStoryListNoPaging(userId, 1, 0, offset, limit)

fun UserStoriesAUDao.getOldestStoriesList(userId: Long, offset: Int, limit: Int) =
    getStoryListNoPaging(userId, -1, 0, offset, limit)

/**
 * The flags (0, 1) sort by realViewCount, highest first; stories with equal counts have no defined
 * order among themselves.
 */
fun UserStoriesAUDao.getMostViewStoriesList(userId: Long, offset: Int, limit: Int) =
    getStoryListNoPaging(userId, 0, 1, offset, limit)

fun UserStoriesAUDao.getLeastViewStoriesList(userId: Long, offset: Int, limit: Int) =
    getStoryListNoPaging(userId, 0, -1, offset, limit)

/**
 * limit defaults to 200, and any StatsOrdering other than the four listed returns an empty list
 * without running a query.
 */
fun UserStoriesAUDao.getStoriesListWithType(
    userId: Long,
    type: StatsOrdering,
    offset: Int,
    limit: Int = 200,
): List<UserStoriesAU> = when (type) {
    StatsOrdering.NEWEST -> getNewestStoriesList(userId, offset, limit)
    StatsOrdering.OLDEST -> getOldestStoriesList(userId, offset, limit)
    StatsOrdering.MOST_VIEWED -> getMostViewStoriesList(userId, offset, limit)
    StatsOrdering.LEAST_VIEWED -> getLeastViewStoriesList(userId, offset, limit)
    else -> listOf()
}

fun UserStoriesAUDao.getNewestStories(userId: Long) = getStoryList(userId, 1, 0)

fun UserStoriesAUDao.getOldestStories(userId: Long) = getStoryList(userId, -1, 0)

fun UserStoriesAUDao.getMostViewStories(userId: Long) = getStoryList(userId, 0, 1)

fun UserStoriesAUDao.getLeastViewStories(userId: Long) = getStoryList(userId, 0, -1)

/**
 * Unlike getStoriesListWithType, any other StatsOrdering falls back to newest first.
 */
fun UserStoriesAUDao.getStoriesWithType(userId: Long, type: StatsOrdering) = when (type) {
    StatsOrdering.NEWEST -> getNewestStories(userId)
    StatsOrdering.OLDEST -> getOldestStories(userId)
    StatsOrdering.MOST_VIEWED -> getMostViewStories(userId)
    StatsOrdering.LEAST_VIEWED -> getLeastViewStories(userId)
    else -> getNewestStories(userId)
}

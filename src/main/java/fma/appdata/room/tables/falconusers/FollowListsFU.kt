/*
 * Holds a follow-list counts row for one owner and user pair, passed unchanged to FollowListsAU.
 * Every count starts at 0, rank is nullable but defaults to 0, and both timestamps default to now.
 */
package fma.appdata.room.tables.falconusers

import fma.appdata.room.tables.appuser.FollowListsAU

class FollowListsFU (
    ownerPk: Long,
    userPk: Long,
    followerCount: Int = 0,
    followingCount: Int = 0,
    mutualCount: Int = 0,
    blockedCount: Int = 0,
    mutedCount: Int = 0,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis(),
    rank: Int? = 0
): FollowListsAU(
    ownerPk, userPk, followerCount, followingCount, mutualCount, blockedCount, mutedCount, createdAt, updatedAt, rank
)

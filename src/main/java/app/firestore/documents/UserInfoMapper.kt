/*
 * Copies profile fields from an AppUsers row into a new UserInfo and returns null when no row is
 * given.
 */
@file:JvmName("UserInfoMapper")

package app.firestore.documents

import fma.appdata.room.tables.appuser.AppUsers

fun toUserInfo(users: AppUsers?): FalconUserDocument.UserInfo? = users?.let {
    FalconUserDocument.UserInfo().apply {
        hd_profile_pic_url_info = it.hdProfilePic
        biography = it.biography
        follower_count = it.followerCount
        following_count = it.followingCount
        media_count = it.mediaCount
    }
}

/*
 * Builds app-user rows from the API's full user output. The constructor passes every value
 * straight to AppUsers, and the companion factory maps API fields onto that constructor. Only pk
 * is required, and every other profile field may stay null. Timestamps default to construction
 * time, and signature and popularity data get fresh default objects.
 */
package fma.appdata.room.tables.falconusers

import fma.appdata.room.models.PopularityDataRM
import fma.appdata.room.models.SignatureDataRM
import fma.appdata.room.tables.appuser.AppUsers
import retro.falconapi.models.output.FalconUserFullOutput

class FalconUsers @JvmOverloads constructor(
    pk: Long,
    username: String? = null,
    fullName: String? = null,
    followerCount: Long? = null,
    followingCount: Long? = null,
    hdProfilePicUrl: String? = null,
    mediaCount: Long? = null,
    isPrivate: Boolean? = null,
    isVerified: Boolean? = null,
    profilePicId: String? = null,
    profilePicUrl: String? = null,
    biography: String? = null,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis(),
    signatureData: SignatureDataRM = SignatureDataRM("", ""),
    popularityInfo: PopularityDataRM = PopularityDataRM()
) : AppUsers(
    pk, username, fullName, followerCount, followingCount, hdProfilePicUrl, mediaCount,
    isPrivate, isVerified, profilePicId, profilePicUrl, biography, createdAt, updatedAt,
    signatureData, popularityInfo
) {
    companion object {
        @JvmStatic
        fun fromFalconUserFullOutput(user: FalconUserFullOutput): FalconUsers {
            // Only profile fields are mapped, so timestamps, signatureData and popularityInfo keep
            // their defaults. The HD URL comes from findHdProfilePicUrl rather than a plain field.
            return FalconUsers(
                pk = user.pk.toLong(),
                username = user.username,
                fullName = user.full_name,
                followerCount = user.follower_count,
                followingCount = user.following_count,
                hdProfilePicUrl = user.findHdProfilePicUrl(),
                mediaCount = user.media_count,
                isPrivate = user.is_private,
                isVerified = user.is_verified,
                profilePicId = user.profile_pic_id,
                profilePicUrl = user.profile_pic_url,
                biography = user.biography
            )
        }

    }

}

/*
 * Converts an API feed item into a stored post row and forwards every value to UserPostsAU. The
 * factory takes the id, code, owner pk, counts and low-res URL directly from the item. It reads
 * the size and high-res URL from the optional high-res image info.
 */
package fma.appdata.room.tables.falconusers

import fma.appdata.room.tables.appuser.UserPostsAU
import retro.falconapi.models.output.Containers.FalconImageInfo
import retro.falconapi.models.output.FalconFeed.FalconItemOutput

class UserPostsFU @JvmOverloads constructor(
    postId: String,
    postCode: String,
    userPk: Long,
    takenAt: Long,
    commentCount: Long,
    likeCount: Long,
    lowImageUrl: String,
    highImageUrl: String,
    width: Int = 0,
    height: Int = 0,
    mediaType: Int = 0,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis()
): UserPostsAU(
    postId, postCode, userPk, takenAt, commentCount, likeCount,
    lowImageUrl, highImageUrl, width, height, mediaType, createdAt, updatedAt
) {
    companion object {
        @JvmStatic
        fun fromFalconItemOutput(item: FalconItemOutput): UserPostsFU {
            // When highImageInfo is null, highImageUrl becomes an empty string and width and
            // height become 0, which matches the constructor defaults.
            val highImageInfo: FalconImageInfo? = item.highImageInfo

            // Numeric API fields are converted with toLong, or with toInt for media_type. Both
            // timestamps default to now.
            return UserPostsFU(
                postId = item.id,
                postCode = item.code,
                userPk = item.user.pk.toLong(),
                takenAt = item.taken_at.toLong(),
                commentCount = item.comment_count.toLong(),
                likeCount = item.like_count.toLong(),
                lowImageUrl = item.lowResImageUrl,
                highImageUrl = highImageInfo?.url ?: "",
                width = highImageInfo?.width ?: 0,
                height = highImageInfo?.height ?: 0,
                mediaType = item.media_type.toInt()
            )
        }
    }
}

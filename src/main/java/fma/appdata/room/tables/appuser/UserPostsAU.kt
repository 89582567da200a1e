/*
 * Stores one user post's identity, counts, image URLs, size and timestamps, built from a
 * FalconItemOutput by the companion factory and later refreshed in place from a newer item by
 * updateFromFalconItemOutput.
 */
package fma.appdata.room.tables.appuser

import retro.falconapi.models.output.FalconFeed.FalconItemOutput

/**
 * The val fields (postId, postCode, pk, takenAt, creationTime) are set once at construction, and
 * the var fields are the ones an update rewrites.
 */
open class UserPostsAU (
    val postId: String,
    val postCode: String,
    val pk: Long,
    val takenAt: Long,
    var commentCount: Long,
    var likeCount: Long,
    var lowImageUrl: String,
    var highImageUrl: String,
    var width: Int = 0,
    var height: Int = 0,
    var mediaType: Int = 0,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    fun updateFromFalconItemOutput(item: FalconItemOutput) {
        val highImageInfo = item.highImageInfo

        commentCount = item.comment_count.toLong()
        likeCount = item.like_count.toLong()
        lowImageUrl = item.lowResImageUrl
        // Keep the current image values when the item has no high-resolution info
        highImageUrl = highImageInfo?.url ?: highImageUrl
        width = highImageInfo?.width ?: width
        height = highImageInfo?.height ?: height
        mediaType = item.media_type.toInt()
        // Only updateTime is reset on refresh, so creationTime keeps the original construction
        // time.
        updateTime = System.currentTimeMillis()
    }

    companion object {
        @JvmStatic
        fun fromFalconItemOutput(item: FalconItemOutput): UserPostsAU {
            val highImageInfo = item.highImageInfo

            // Without highImageInfo the post starts with an empty highImageUrl and 0 width and
            // height, and both timestamps take the current time.
            return UserPostsAU(
                postId = item.id,
                postCode = item.code,
                pk = item.user.pk.toLong(),
                takenAt = item.taken_at.toLong(),
                commentCount= item.comment_count.toLong(),
                likeCount = item.like_count.toLong(),
                lowImageUrl = item.lowResImageUrl,
                highImageUrl = highImageInfo?.url ?: "",
                width = (highImageInfo?.width ?: 0),
                height = highImageInfo?.height ?: 0,
                mediaType = item.media_type.toInt()
            )
        }
    }
}

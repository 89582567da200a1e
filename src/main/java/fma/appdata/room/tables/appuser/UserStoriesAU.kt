/*
 * Turns one story item from a story feed response into a flat record, and later refreshes that
 * record from a newer copy of the same item. fromStoryOutput copies every field and falls back to
 * defaults where the item has no value. It reads the high image candidate and the first video
 * version. updateFromStoryItemOutput then overwrites only the mutable media, size and view-count
 * fields, keeping stored values wherever the new item has none.
 */
package fma.appdata.room.tables.appuser

import retro.falconapi.models.output.Containers.UserStoryFeedOutput

data class UserStoriesAU(
    val storyId: String,
    val userPk: Long = 0L,
    val storyIdWithPk: String = "",
    val takenAt: Long = 0L,
    val expiringAt: Long = 0L,
    val mediaType: Int = 0,
    val code: String = "",
    var mediaUrl: String = "",
    var mediaLowUrl: String = "",
    var mediaWidth: Int = 0,
    var mediaHeight: Int = 0,
    val hasAudio: Int = 0,
    val videoDuration: Int = 0,
    val videoType: Int = 0,
    var videoUrl: String = "",
    val videoId: String = "",
    // -1 when the story reports no viewer count
    var viewCount: Int = 0,
    var videoWidth: Int = 0,
    var videoHeight: Int = 0,
    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis()
) {
    companion object {
        @JvmStatic
        fun fromStoryOutput(story: UserStoryFeedOutput.Item, itemUserId: Long?): UserStoriesAU {
            // Looked up once so that the URL, width and height all come from the same candidate.
            val highImg = story.image_versions2.getHighImageCandidate()
            return UserStoriesAU(
                storyId = story.pk,
                userPk = itemUserId ?: story.user.getPk(),
                storyIdWithPk = story.id,
                takenAt = story.taken_at,
                expiringAt = story.expiring_at,
                mediaType = story.media_type,
                code = story.code,
                mediaUrl = highImg?.url ?: "",
                mediaLowUrl = story.image_versions2.getLowResImageUrl(),
                mediaWidth = highImg?.width ?: 0,
                mediaHeight = highImg?.height ?: 0,
                hasAudio = if (story.has_audio) 1 else 0,
                videoDuration = story.video_duration.toInt(),
                videoType = story.video_versions?.get(0)?.type ?: 0,
                videoUrl = story.video_versions?.get(0)?.url ?: "",
                videoId = story.video_versions?.get(0)?.id ?: "",
                viewCount = story.viewer_count?.toInt() ?: -1,
                videoWidth = story.video_versions?.get(0)?.width ?: 0,
                videoHeight = story.video_versions?.get(0)?.height ?: 0
            )
        }

    }

    fun updateFromStoryItemOutput(item: UserStoryFeedOutput.Item) {
        // Inside apply, this is the nullable candidate, so a missing candidate keeps the old URL
        // and sizes. The low-res URL and updateTime are replaced on every call.
        item.image_versions2.getHighImageCandidate().apply {
            mediaUrl = this?.url ?: mediaUrl
            mediaLowUrl = item.image_versions2.getLowResImageUrl()
            mediaWidth = this?.width ?: mediaWidth
            mediaHeight = this?.height ?: mediaHeight
            updateTime = System.currentTimeMillis()
        }
        item.video_versions.apply {
            videoUrl = this?.get(0)?.url ?: videoUrl
            videoWidth = this?.get(0)?.width ?: videoWidth
            videoHeight = this?.get(0)?.height ?: videoHeight
        }

        // The count never drops once positive. For example, stored 5 with an incoming null or 0
        // stays 5, while stored 0 becomes -1. Incoming 8 raises 5 to 8, and incoming 3 leaves it
        // at 5.
        item.viewer_count.apply {
            when {
                this == null || this.toInt() == 0 -> {
                    if (viewCount <= 0) viewCount = -1
                }
                else -> if (this > viewCount) viewCount = this.toInt()
            }

        }
    }
}

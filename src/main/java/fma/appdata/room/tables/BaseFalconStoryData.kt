/*
 * Flattens one story feed item into a single immutable record of image and first-video fields,
 * using zero or empty defaults where data is absent. The ratio helpers turn the stored sizes into
 * "width:height" strings.
 */
package fma.appdata.room.tables

import retro.falconapi.models.output.Containers.UserStoryFeedOutput

data class BaseFalconStoryData(
    val storyId : String,

    val fUserPk: Long = 0L,
    val storyIdWithPk: String = "",
    val takenAt : Long = 0L,
    val expiringAt : Long = 0L,
    val mediaType : Int = 0,
    val code : String = "",

    //media data:
    val mediaUrl : String = "",
    val mediaWidth : Int = 0,
    val mediaHeight : Int = 0,

    //video data:
    val hasAudio : Int = 0,
    val videoDuration : Int = 0,
    val videoType : Int = 0,
    val videoUrl : String = "",
    val videoId : String = "",
    val videoWidth : Int = 0,
    val videoHeight : Int = 0,

    //timestamps:
    val creationTimeB: Long = System.currentTimeMillis(),
    var updateTimeB: Long = System.currentTimeMillis()
) {

    /**
     * Builds the ratio from stored image size, e.g. 1080 by 1920 gives "1080:1920"; if either side
     * is 0 it returns the fixed "565:1000".
     */
    fun getMediaRatio(): String {
         if(mediaWidth != 0 && mediaHeight != 0){
            return "$mediaWidth:$mediaHeight"
        }else{
            return "565:1000"
        }
    }

    /**
     * Same rule as getMediaRatio, but uses the video size, so it can differ from the image ratio.
     */
    fun getVideoRatio(): String {
        if(videoWidth != 0 && videoHeight != 0){
            return "$videoWidth:$videoHeight"
        }else{
            return "565:1000"
        }
    }

    companion object{
        /**
         * Throws if story.user or its pk is null. Only the first video version is read, and get(0)
         * throws if that collection is present but empty.
         */
        fun fromStoryOutput(story: UserStoryFeedOutput.Item): BaseFalconStoryData {
            // A null candidate leaves url empty and size 0, so getMediaRatio falls back to its
            // default.
            val bestImage = story.image_versions2.highImageCandidate

            // Arguments are positional in constructor order, so reordering the parameters would
            // silently swap values. video_duration is truncated by toInt, and both timestamps take
            // their defaults.
            return BaseFalconStoryData(
                story.pk.toString(),
                story.user?.pk!!.toLong(),
                story.id,
                story.taken_at,
                story.expiring_at,
                story.media_type,
                story.code,
                bestImage?.url ?: "",
                bestImage?.width ?: 0,
                bestImage?.height?: 0,
                if(story.has_audio) 1 else 0,
                story.video_duration.toInt(),
                story.video_versions?.get(0)?.type ?: 0,
                story.video_versions?.get(0)?.url ?: "",
                story.video_versions?.get(0)?.id ?: "",
                story.video_versions?.get(0)?.width ?: 0,
                story.video_versions?.get(0)?.height ?: 0
            )

        }

    }

}

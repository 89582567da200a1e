/*
 * Carries one page of story viewers with a next-page cursor, the total viewer count and the
 * refreshed story item.
 */
package retro.falconapi.models.output.kt

import retro.falconapi.models.output.BaseFalconOutput
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

data class StoryViewersRootObject(
    val users: List<FalconUserShortOutput>,
    val next_max_id: String,
    val total_viewer_count: Float,
    val updated_media: UserStoryFeedOutput.Item
) : BaseFalconOutput()

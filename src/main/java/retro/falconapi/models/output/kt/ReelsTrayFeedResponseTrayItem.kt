package retro.falconapi.models.output.kt

import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

/**
 * One tray entry. media_ids lists the story pks; items is null when the tray leaves the stories
 * out, and seen is the time in seconds up to which the account has seen them.
 */
data class ReelsTrayFeedResponseTrayItem(
    val user: FalconUserShortOutput?,
    val media_ids: List<String>,
    val ranked_position: Long,
    val seen: Long,
    val items: List<UserStoryFeedOutput.Item>?
)

package retro.falconapi.models.output.kt

import retro.falconapi.models.output.BaseFalconOutput
import retro.falconapi.models.output.Containers.UserStoryFeedOutput

/**
 * Answer of the reels media call: the stories of each asked id, keyed by that id.
 */
data class ReelsMediaFeedResponseRootObject(
    val reels: Map<String, Reel>
) : BaseFalconOutput() {
    data class Reel(
        val items: List<UserStoryFeedOutput.Item>
    )
}

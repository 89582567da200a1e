package retro.falconapi.models.output.kt

import retro.falconapi.models.output.BaseFalconOutput

/**
 * Answer of the reels tray call: one entry per user with stories.
 */
data class ReelsTrayFeedResponseRootObject(
    val tray: List<ReelsTrayFeedResponseTrayItem>
) : BaseFalconOutput()

/*
 * Starts a user story feed request for one reels-tray item through FalconUserClient, using the
 * item's user pk converted to Long, and passes the caller's three mutable lists straight to the
 * client.
 */
package app.falcon

import app.falcon2.FalconUserClient
import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.StoryTrayAU
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseTrayItem

/**
 * A tray item whose user is null throws NullPointerException before the client is called.
 */
internal suspend fun storyTrayUpdateCoroutine(
    falconUserClient: FalconUserClient,
    reelsTrayFeedResponseTrayItem: ReelsTrayFeedResponseTrayItem,
    addToDb: MutableList<StoryTrayAU>,
    addToDbStoryData: MutableList<BaseFalconStoryData>,
    addToDbUserData: MutableList<BaseFalconUserData>
) {
    // The trailing flag is left at its default value
    falconUserClient.callUserStoryFeedListsForRoom(
        reelsTrayFeedResponseTrayItem.user!!.pk.toLong(),
        addToDb,
        addToDbStoryData,
        addToDbUserData
    )
}

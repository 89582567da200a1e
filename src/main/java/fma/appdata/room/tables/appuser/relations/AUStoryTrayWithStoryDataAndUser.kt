/*
 * Groups a story tray entry with its story and user data, either of which may be null.
 */
package fma.appdata.room.tables.appuser.relations

import fma.appdata.room.tables.BaseFalconStoryData
import fma.appdata.room.tables.BaseFalconUserData
import fma.appdata.room.tables.appuser.StoryTrayAU

data class AUStoryTrayWithStoryDataAndUser(
    val tray: StoryTrayAU,
    val story: BaseFalconStoryData?,
    val fUser: BaseFalconUserData?
)

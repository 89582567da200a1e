/*
 * Wraps a list of story trays so a viewer page can receive it as JSON.
 */
package fma.app.fragments.story

import androidx.annotation.Keep
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

@Keep
class StoryViewFragmentData(val list: List<AUStoryTrayWithStoryDataAndUser>)

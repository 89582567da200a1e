/*
 * Makes the same call as insertStoryTrayCoroutine, passing the list to the tray DAO's list insert.
 */
package app.falcon

import fma.appdata.room.tables.appuser.StoryTrayAU

internal suspend fun insertUserStoryTrayCoroutine(addToDb: List<StoryTrayAU>) {
    App.getInstance().mDb.storyTrayAUDao().insertStoryTrayList(addToDb)
}

/*
 * Hands a list of story tray rows to the app database's tray DAO list insert.
 */
package app.falcon

import fma.appdata.room.tables.appuser.StoryTrayAU

internal suspend fun insertStoryTrayCoroutine(addToDb: List<StoryTrayAU>) {
    App.getInstance().mDb.storyTrayAUDao().insertStoryTrayList(addToDb)
}

/*
 * Makes the same DAO call as insertStoryDataCoroutine: the whole list goes to the story-data list
 * insert.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconStoryData

internal suspend fun insertUserStoryDataCoroutine(addToDbStoryData: List<BaseFalconStoryData>) {
    App.getInstance().mDb.baseStoryDataDao().insertStoryDataList(addToDbStoryData)
}

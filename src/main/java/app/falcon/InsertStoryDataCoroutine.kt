/*
 * Hands a list of story records to the app database's story-data DAO list insert.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconStoryData

internal suspend fun insertStoryDataCoroutine(addToDbStoryData: List<BaseFalconStoryData>) {
    App.getInstance().mDb.baseStoryDataDao().insertStoryDataList(addToDbStoryData)
}

/*
 * Suspending Room access that writes BaseFalconStoryData batches, given as an array or a list, and
 * deletes stored rows by entity.
 */
package fma.appdata.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import fma.appdata.room.tables.BaseFalconStoryData

@Dao
interface BaseStoryDataDao {
    /**
     * REPLACE overwrites any stored row whose key clashes with an incoming one, so inserting the
     * same story again updates it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryDataList(stories: Array<BaseFalconStoryData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStoryDataList(stories: List<BaseFalconStoryData>)

    @Delete
    suspend fun deleteStoryData(stories: Array<BaseFalconStoryData>)
}

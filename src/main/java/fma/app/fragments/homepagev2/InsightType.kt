/*
 * Enumerates the two media insight kinds, each with its thumbnail style and grid column count, and
 * selects which DAO query supplies paged MediaOrderData.
 */
package fma.app.fragments.homepagev2

import androidx.paging.DataSource

import app.falcon.App
import fma.app.customview.MediaThumbnailType
import fma.app.enums.StatsOrdering
import fma.app.models.MediaOrderData
import fma.appdata.room.dao.getPostsWithType
import fma.appdata.room.dao.getStoriesWithType

enum class InsightType(
        val thumbnailType: MediaThumbnailType,
        val columnCount: Int
) {
    POST(
            MediaThumbnailType.POST,
            3
    ),
    STORY(
            MediaThumbnailType.STORY,
            4
    );

    /**
     * Returns a paging factory for the user's posts or stories ordered by type; the when lists
     * both constants, so a new constant needs its own branch here.
     */
    fun getWithType(userPk: Long, type: StatsOrdering): DataSource.Factory<Int, MediaOrderData> {
        return when (this) {
            POST -> {
                val dao = App.getInstance().mDb.userPostsAUDao()
                dao.getPostsWithType(userPk, type)
            }
            STORY -> {
                val dao = App.getInstance().mDb.userStoriesAUDao()
                dao.getStoriesWithType(userPk, type)
            }
        }
    }
}

package fma.app.fragments.homepagev2

import c.p.d_2

import app.falcon.App
import fma.app.customview.MediaThumbnailType
import fma.app.enums.StatsOrdering
import fma.app.models.MediaOrderData
import fma.appdata.room.dao.getPostsWithType
import fma.appdata.room.dao.getStoriesWithType

/**
 * columnCount is 3 for posts and 4 for stories.
 */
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
     * Picks the posts or stories DAO by this value and queries userPk's media in the given
     * ordering.
     */
    fun getWithType(userPk: Long, type: StatsOrdering): d_2.b_2<Int, MediaOrderData> {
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

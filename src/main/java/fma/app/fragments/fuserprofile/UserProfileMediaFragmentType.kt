/*
 * Describes each media list on a user profile. For each type it sets a header string, whether pro
 * is needed (every type except POSTS), a grid column count, a cell height for a given width, and
 * the database query behind its paged list.
 */
package fma.app.fragments.fuserprofile

import androidx.annotation.StringRes
import androidx.paging.DataSource
import app.falcon.App
import fma.app.R
import fma.app.models.MediaOrderData
import app.util.AppUtil
import fma.appdata.room.dao.getNewestPosts

enum class UserProfileMediaFragmentType(
    @StringRes val header: Int,
    val proNeeded: Boolean = true,
    val columns: Int = 3
) {
    POSTS(R.string.f_post_header, false),
    COMMENT(R.string.f_comment_header),
    LIKE(R.string.f_like_header),
    STORY(R.string.f_story_header, columns = 4);


    /**
     * Every type adds 8dp of padding to the given width. For STORY, a width of 90 px gives about
     * 160 px before padding, and toInt truncates the fraction.
     */
    fun findHeight(width: Int): Int {
        return when (this) {
            POSTS -> width + AppUtil.dpToPx(8)
            LIKE -> width + AppUtil.dpToPx(8)
            COMMENT -> width + AppUtil.dpToPx(8)
            // stories are 9:16, so the height is width * 16 / 9
            STORY -> (width * 1.7777777777777777).toInt() + AppUtil.dpToPx(8)
        }
    }


    /**
     * POSTS reads from userPostsAUDao when pk equals fUserPk and from userPostsFUDao otherwise.
     * The other types query records shared by pk and fUserPk.
     */
    fun getLivePagedList(pk: Long, fUserPk: Long): DataSource.Factory<Int, MediaOrderData> {
        return when (this) {
            POSTS -> if (pk == fUserPk) {
                App.getInstance().mDb.userPostsAUDao().getNewestPosts(fUserPk)
            } else {
                App.getInstance().mDb.userPostsFUDao().getNewestPosts(fUserPk)
            }

            LIKE -> App.getInstance().mDb.userPostsAUDao().getCommonLike(pk, fUserPk)
            COMMENT -> App.getInstance().mDb.userPostsAUDao().getCommonComment(pk, fUserPk)


            STORY -> App.getInstance().mDb.userStoriesAUDao().getCommonStory(pk, fUserPk)
        }
    }
}

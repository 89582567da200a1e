/*
 * Describes the three insight kinds on a post. Each one has a label and a plural resource for a
 * count heading, such as a likers count.
 */
package fma.app.enums

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import fma.app.R

enum class MediaInsightTypes(
    val value: Int,
    @StringRes val type:Int,
    @PluralsRes val title:Int
) {
    LIKER(0, R.string.likers, R.plurals.number_likers),
    COMMENTER(1,  R.string.commenters, R.plurals.number_commenters),
    VIEWER(2, R.string.viewers, R.plurals.number_viewers);
}

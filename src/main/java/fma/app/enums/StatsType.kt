/*
 * Describes the stats tabs, each with a type code, a label, an icon and a card size in dp.
 */
package fma.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fma.app.R

enum class StatsType(
    val type: Int,
    @StringRes val text: Int,
    @DrawableRes val drawableRes: Int,
    val heightDp: Int = 158,
    val widthDp: Int = 150
){
    STORY(1, R.string.story, R.drawable.tab_stat_story, 208, 112),
    ACCOUNT(2, R.string.account, R.drawable.tab_stat_account),
    POST(3, R.string.post, R.drawable.tab_stat_post);
}

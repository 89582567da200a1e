/*
 * Lists the account chart kinds, each with a numeric value, string resources for its count label
 * and chart name, and whether it needs pro; only FOLLOWING overrides the pro default to false.
 */
package fma.app.enums

import fma.app.R

enum class AccountChartTypes(val value: Int,
                             val text: Int,
                             val graphName: Int,
                             val proNeeded: Boolean = true) {
    FOLLOWING(0, R.string.number_of_followings, R.string.chart_followings, false),
    LIKES(1, R.string.number_of_likes, R.string.chart_likes),
    FOLLOWERS(2, R.string.number_of_followers, R.string.chart_followers),
    COMMENTS(3, R.string.number_of_comments, R.string.chart_comments),
    MEDIA(4, R.string.number_of_media, R.string.chart_media)
}

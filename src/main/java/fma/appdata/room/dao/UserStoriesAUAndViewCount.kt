/*
 * Pairs a story row with its counted number of viewer rows.
 */
package fma.appdata.room.dao

import androidx.room.Embedded
import fma.appdata.room.tables.appuser.UserStoriesAU

data class UserStoriesAUAndViewCount(
    @Embedded val storyAU: UserStoriesAU,
    val realViewCount: Int,
)

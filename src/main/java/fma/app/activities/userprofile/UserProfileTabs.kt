/*
 * Defines the profile tabs in declaration order, each with an icon resource and a pro-unlock flag
 * that defaults to true.
 */
package fma.app.activities.userprofile

import fma.app.R

enum class UserProfileTabs constructor(val icon: Int, val showUnlockPro: Boolean = true) {
    POSTS(R.drawable.icon_profile_posts, showUnlockPro = false),
    INTERACTIONS(R.drawable.icon_profile_interactions),
    LISTS(R.drawable.icon_profile_lists),
    TRACKING(R.drawable.pin_filled_24dp, showUnlockPro = false)
}

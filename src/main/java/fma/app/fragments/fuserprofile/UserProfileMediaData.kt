/*
 * Account ids, media type and username handed to UserProfileMediaFragment.newInstance.
 */
package fma.app.fragments.fuserprofile

import androidx.annotation.Keep

@Keep
data class UserProfileMediaData(
    val pk: Long,
    val fUserPk: Long,
    val type: UserProfileMediaFragmentType,
    val username: String
)

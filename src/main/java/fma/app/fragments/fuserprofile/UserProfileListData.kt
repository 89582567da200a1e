/*
 * Account ids and username, passed to UserProfileListFragment as Gson JSON.
 */
package fma.app.fragments.fuserprofile

import androidx.annotation.Keep

@Keep
data class UserProfileListData(val pk: Long, val fUserPk: Long, val username: String)

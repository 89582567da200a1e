/*
 * Makes the same call as insertUserStoryUsersCoroutine: the list goes straight to the user DAO's
 * insertUsers.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconUserData

internal suspend fun insertUsersCoroutine(addToDbUserData: List<BaseFalconUserData>) {
    App.getInstance().mDb.baseFalconUserDao().insertUsers(addToDbUserData)
}

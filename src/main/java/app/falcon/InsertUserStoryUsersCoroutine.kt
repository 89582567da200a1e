/*
 * Hands a list of user records to the app database's user DAO insertUsers call.
 */
package app.falcon

import fma.appdata.room.tables.BaseFalconUserData

internal suspend fun insertUserStoryUsersCoroutine(addToDbUserData: List<BaseFalconUserData>) {
    App.getInstance().mDb.baseFalconUserDao().insertUsers(addToDbUserData)
}

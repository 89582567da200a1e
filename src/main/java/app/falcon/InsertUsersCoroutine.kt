package app.falcon

import fma.appdata.room.tables.BaseFalconUserData

internal suspend fun insertUsersCoroutine(addToDbUserData: List<BaseFalconUserData>) {
    // Suspends until the user rows are written through the DAO.
    App.getInstance2().database2.baseFalconUserDao().insertUsers(addToDbUserData)
}

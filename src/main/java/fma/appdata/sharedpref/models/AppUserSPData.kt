/*
 * Tracks a per-user timestamp of the last spam for each FalconAction and saves the whole object
 * synchronously after every change.
 */
package fma.appdata.sharedpref.models

import fma.app.enums.FalconAction
import fma.appdata.sharedpref.AppDataSharedPrefManager
import app.util.AppRemoteConfig
import fma.app.util.extensions.getOrPut
import java.util.concurrent.TimeUnit

class AppUserSPData(id: String) : AppDataSharedPrefManager.BaseSharedPrefData(id) {
    private val pk: Long = id.toLong()

    private val falconActionLastSpams = mutableMapOf<FalconAction, Long>()
    /**
     * Critical while the last mark falls inside the remote-config wait in minutes; with a 5-minute
     * wait, an action marked 3 minutes ago is critical, and unmarked actions default to 0L.
     */
    fun isActionCritical(action: FalconAction): Boolean =
        falconActionLastSpams.getOrPut(
            action,
            0L
        ) > System.currentTimeMillis() - (AppRemoteConfig.getSpamOperationWaitTimer() * TimeUnit.MINUTES.toMillis(1L))

    fun resetActionCritical(action: FalconAction) {
        falconActionLastSpams[action] = 0L
        cache()
    }

    fun setActionCritical(action: FalconAction) {
        falconActionLastSpams[action] = System.currentTimeMillis()
        cache()
    }
}

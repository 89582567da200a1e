/*
 * Holds app-wide context under the fixed id "UserContext": the current user, rate-popup time, a
 * device id built from ANDROID_ID, and a random UUID.
 */
package fma.appdata.sharedpref.models

import android.provider.Settings
import app.falcon.App
import fma.appdata.sharedpref.AppDataSharedPrefManager
import java.util.UUID

class AppContextSPData : AppDataSharedPrefManager.BaseSharedPrefData(ID) {

    var currentUser: Long = 0L
    var ratePopupShownTime: Long = 0L
    val deviceId: String = "android-" + (Settings.Secure.getString(
        App.getInstance().contentResolver,
        Settings.Secure.ANDROID_ID
    ))
    val appUUID: String = UUID.randomUUID().toString()
    var creationTime = System.currentTimeMillis()

    // Polynomial hash over the characters of the device id
    val deviceIdHash: Long
        get() {
            // Example for the string "ab": (17*61+97)*61+98 = 69272; long strings can overflow
            // Long and wrap.
            var hash: Long = 17
            val len = deviceId.length
            for (i in 0 until len) {
                hash = hash * 61 + deviceId[i].toLong()
            }
            return hash
        }

    companion object {
        const val ID = "UserContext"
    }
}

package retro.falconapi.models.output.singletons

import android.os.Build
import app.falcon2.ApiConfig

/**
 * The User-Agent the app sends on every request. toString() is read per request, so values
 * SplashActivity puts into ApiConfig later are picked up.
 */
class UserAgent private constructor() {

    override fun toString(): String =
        "Falcon ${ApiConfig.apiVersion} Android (${Build.VERSION.SDK_INT}/${Build.VERSION.RELEASE}; " +
            "${Build.MANUFACTURER}; ${Build.MODEL}; ${Build.DEVICE}; en_US; ${ApiConfig.appVersionCode})"

    companion object {
        private val instance = UserAgent()

        @JvmStatic
        fun getInstance(): UserAgent = instance
    }
}

/*
 * Decides, when the app opens, whether a refresher's last run is old enough to need another. It
 * looks up that refresher's settings in the list, then compares the current time with the stored
 * last refresh time.
 */
package fma.app.models

import androidx.annotation.Keep
import fma.app.works.refreshers.util.RefreshPrefs
import app.util.GeneralUtil

@Keep
data class AppOpenRefreshChecksContainer constructor(
    val list: List<AppOpenRefreshChecksData> = listOf(),
    val enabled: Boolean = false,
) {
    suspend fun isRefreshRequired(re: RefreshPrefs.RefresherEnum, userId: Long, userIdTwoSeventh: Long = 0L): AppOpenRefreshChecksData? {
        if (re == RefreshPrefs.RefresherEnum.TRACKER)
            return null // no auto refresh for tracker
        
        val conf = list.firstOrNull {
            it.id == re.id
        } ?: return null
        // A disabled entry or an interval below 1 ms means no refresh.
        if (!conf.enabled || conf.timeMs < 1L)
            return null
        val lastRefreshTime = RefreshPrefs.get().getLastRefreshTimeForId(re, userId, userIdTwoSeventh)
        // If no refresh time is recorded (zero or less), it returns null rather than forcing a
        // first refresh.
        if (lastRefreshTime <= 0L)
            return null
        // Example: timeMs 60000, now 1000000, last 900000; 940000 > 900000, so conf is returned.
        return if (GeneralUtil.getRealTimeStampSync() - conf.timeMs> lastRefreshTime)
            conf
        else
            null
    }
}

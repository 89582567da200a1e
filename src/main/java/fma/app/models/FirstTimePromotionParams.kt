/*
 * Works out how long a first-time promotion has left, counting from the device's first open time.
 * The window is yearlyPromoteTimeMinutes plus an optional delay. The notification titles,
 * descriptions and minute values are only carried here.
 */
package fma.app.models

import androidx.annotation.Keep
import app.util.AppUtil
import app.util.GeneralUtil
import java.util.concurrent.TimeUnit

@Keep
class FirstTimePromotionParams(
    val yearlyPromoteTimeMinutes: Long = 0,
    val yearlyPromoteDelayMinutes: Long = 0,
    val yearlyPromoteNotificationMinutes: Long = 0,
    val yearlyPromoteNotificationEndMinutes: Long = 0,
    val titleNotificationStart: String = "",
    val descNotificationStart: String = "",
    val titleNotificationEnd: String = "",
    val descNotificationEnd: String = "",
) : PromoParamsAbstract() {
    /**
     * Whole hours are truncated, so 90 minutes gives 1.
     */
    override fun timeInHours(): Int =
        TimeUnit.MINUTES.toHours(yearlyPromoteTimeMinutes).toInt()

    override suspend fun calculateRemainingTime(): Long {
        val curTimeMillis = GeneralUtil.getRealTimeStampSync(TimeUnit.SECONDS.toMillis(1))
        val firstOpenTime = AppUtil.getDeviceFirstOpenTime()
        val passedTime = curTimeMillis - firstOpenTime
        // A zero or negative delay counts as none.
        val delay = if (yearlyPromoteDelayMinutes > 0)
            TimeUnit.MINUTES.toMillis(yearlyPromoteDelayMinutes)
        else 0

        // With 60 minutes, a 30 minute delay and 2,000,000 ms passed, this gives 3,600,000 +
        // 1,800,000 - 2,000,000 = 3,400,000 ms; the result goes negative once the window has
        // passed.
        return TimeUnit.MINUTES.toMillis(yearlyPromoteTimeMinutes) + delay - passedTime
    }
}

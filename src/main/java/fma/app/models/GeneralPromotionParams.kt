/*
 * A promotion with a fixed start and end time, whose length and time left come from the base
 * class's start and end times.
 */
package fma.app.models

import androidx.annotation.Keep
import app.util.GeneralUtil
import java.util.concurrent.TimeUnit

@Keep
class GeneralPromotionParams(
    val prioritize: Boolean = false
) : PromoParamsAbstract() {
    override fun timeInHours(): Int =
        TimeUnit.MILLISECONDS.toHours(getEndTimeInMillis() - getStartTimeInMillis()).toInt()

    /**
     * Subtracts the current timestamp from the end time, so the result is negative once the end
     * has passed.
     */
    override suspend fun calculateRemainingTime(): Long {
        val getEndTimeInMillis = getEndTimeInMillis()
        val curTimeMillis = GeneralUtil.getRealTimeStampSync(TimeUnit.SECONDS.toMillis(1))
        return getEndTimeInMillis - curTimeMillis
    }
}

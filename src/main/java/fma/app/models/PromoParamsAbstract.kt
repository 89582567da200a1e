package fma.app.models

import androidx.annotation.Keep
import app.util.GeneralUtil

/**
 * Base of the promotion parameters that remote config serves as JSON. Start and end are date
 * strings in GeneralUtil.dateFormat; a missing or unreadable one counts as 0 (not set).
 */
@Keep
abstract class PromoParamsAbstract {
    val yearlyPromoteSku: String? = null
    val bannerText: String = ""
    val headerText: String = ""
    val descriptionText: String = ""
    val discountDefault: Int = 0
    val showBanner: Boolean = true
    val startTime: String? = null
    val endTime: String? = null

    abstract fun timeInHours(): Int

    abstract suspend fun calculateRemainingTime(): Long

    open fun isDummy(): Boolean = false

    fun getStartTimeInMillis(): Long = toMillis(startTime)

    fun getEndTimeInMillis(): Long = toMillis(endTime)

    private fun toMillis(date: String?): Long = try {
        date?.let { GeneralUtil.dateFormat?.parse(it)?.time } ?: 0L
    } catch (e: Exception) {
        0L
    }
}

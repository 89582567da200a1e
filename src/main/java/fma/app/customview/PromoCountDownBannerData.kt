package fma.app.customview

import androidx.annotation.Keep

@Keep
data class PromoCountDownBannerData(
    val remainingTimeInMillis: Long,
    /**
     * Header text, may contain HTML.
     */
    val headerText: String
)

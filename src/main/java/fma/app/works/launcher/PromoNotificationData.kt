/*
 * Holds a promo notification's title, description and type, and @Keep preserves its members from
 * shrinking.
 */
package fma.app.works.launcher

import androidx.annotation.Keep

@Keep
data class PromoNotificationData(
    val title: String,
    val desc: String,
    val type: String
)

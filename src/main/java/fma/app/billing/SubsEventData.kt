/*
 * Purchase details sent with a token's verification result and logged through
 * App.logSubscriptionPurchase when present.
 */
package fma.app.billing

import androidx.annotation.Keep

@Keep
data class SubsEventData(
    val latestNotificationType: Int,
    val sku: String,
    val paymentState: Int,
    val lastPaymentState: Int?,
    val purchaseType: Int?,
    val priceMicros: Long,
    val priceCode: String,
    val orderId: String,
    val purchaseTime: Long
)

/*
 * Gson target for verification messages, whose token list is empty by default.
 */
package fma.app.billing

import androidx.annotation.Keep

import fma.app.models.ProguardExemptObject

import java.util.ArrayList

@Keep
class SubscriptionNotificationModel : ProguardExemptObject() {
    val tokens: List<TokenInformation> = ArrayList()
}

package fma.app.callables.input

import androidx.annotation.Keep

/**
 * The notification token, when known, lets the verification result come back as a push message.
 */
@Keep
class PurchaseInputContainer(val purchases: List<PurchaseInputData>) : BaseInput() {
    private var notificationToken: String? = null

    fun setNotificationToken(token: String) {
        notificationToken = token
    }

    override fun manualMap() = super.manualMap().apply {
        put("purchases", purchases.map { it.manualMap() })
        put("notificationToken", notificationToken)
    }
}

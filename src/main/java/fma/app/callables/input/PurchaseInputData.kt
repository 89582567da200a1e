package fma.app.callables.input

import androidx.annotation.Keep

/**
 * One purchase to verify or restore: its (sanitized) token and the sku it bought.
 */
@Keep
data class PurchaseInputData(val purchaseToken: String, val sku: String?) {
    fun manualMap(): Map<String, Any?> = mapOf("purchaseToken" to purchaseToken, "sku" to sku)
}

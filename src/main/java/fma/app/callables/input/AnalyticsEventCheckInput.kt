/*
 * Callable payload sending one analytics event id beside the device id.
 */
package fma.app.callables.input

import androidx.annotation.Keep

@Keep
data class AnalyticsEventCheckInput(val eventId: String) : BaseInput() {
    override fun manualMap() = super.manualMap().apply { put("eventId", eventId) }
}

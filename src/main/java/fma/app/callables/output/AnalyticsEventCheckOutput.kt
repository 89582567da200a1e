/*
 * Result of an analytics-event check, saying whether the event was saved.
 */
package fma.app.callables.output

import androidx.annotation.Keep

@Keep
data class AnalyticsEventCheckOutput(val eventSaved : Boolean = false): BaseOutput()

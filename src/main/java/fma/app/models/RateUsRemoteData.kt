package fma.app.models

import androidx.annotation.Keep

/**
 * When the rate-us prompt may show: after startFromDays days and startFromSessions sessions, and
 * again only coolDownFromDays days after the last prompt.
 */
@Keep
data class RateUsRemoteData(
    val startFromDays: Int,
    val startFromSessions: Int,
    val coolDownFromDays: Int
)

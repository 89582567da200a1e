/*
 * Default follower-count limits for tracked and app users, plus a five-minute wait.
 */
package fma.app.models

import androidx.annotation.Keep
import java.util.concurrent.TimeUnit

@Keep
data class WebApiUsageRules(
    val trackerUserFollowerLimit: Int = 150,
    val appUserFollowerLimit: Int = 5000,
    // ms
    val waitTimeMs: Long = TimeUnit.MINUTES.toMillis(5)
)

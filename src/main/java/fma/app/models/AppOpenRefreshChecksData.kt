/*
 * Settings for one refresher check: its id, an interval in milliseconds, an enabled flag, and
 * extra ints.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
data class AppOpenRefreshChecksData constructor(
    val id: String,
    val timeMs: Long,
    val enabled: Boolean,
    val data1: Int = 0,
    val data2: Int = 0,
    val data3: Int = 0,
)

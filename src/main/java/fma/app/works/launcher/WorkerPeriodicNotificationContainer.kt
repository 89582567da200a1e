/*
 * Parsed by enqueueRemoteWork: type picks the worker, and data1 and data2 become its input.
 */
package fma.app.works.launcher

import androidx.annotation.Keep

@Keep
data class WorkerPeriodicNotificationContainer(
    val type: String,
    val data1: String?,
    val data2: String?
)

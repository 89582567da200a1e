/*
 * Wraps a list of refresh notification entries, kept intact under shrinking by @Keep.
 */
package fma.app.works.launcher

import androidx.annotation.Keep

@Keep
data class WorkerRefreshNotificationContainer(val workList: List<WorkerRefreshNotificationData>)

/*
 * Result of a device check, carrying the device's creation time.
 */
package fma.app.callables.output

import androidx.annotation.Keep

@Keep
data class DeviceCheckOutput (val creationTime: Long) : BaseOutput()

package fma.app.callables.input

import androidx.annotation.Keep

/**
 * Carries only the device id.
 */
@Keep
class DeviceCheckInput : BaseInput()

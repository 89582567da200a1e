package fma.app.callables.input

import androidx.annotation.Keep
import app.falcon.App

/**
 * Every callable payload names the device it comes from; manualMap builds the plain map the
 * callable is sent.
 */
@Keep
abstract class BaseInput {
    open fun manualMap(): MutableMap<String, Any?> =
        mutableMapOf("deviceId" to App.getInstance().dataRepository.appContextData.deviceId)
}

/*
 * Holds login credentials plus device identifiers. Device id defaults from app context data, and
 * guid and phone_id get a fresh UUID on each construction.
 */
package fma.appdata.room.models

import app.falcon.App
import app.util.GeneralUtil

data class SignatureDataRM @JvmOverloads constructor(
    val username: String,
    val password: String,
    val device_id: String = App.getInstance().dataRepository
        .appContextData.deviceId,
    val guid: String = GeneralUtil.generateUuid(),
    val login_attempt_count: String = "0",
    val phone_id: String = GeneralUtil.generateUuid()
)

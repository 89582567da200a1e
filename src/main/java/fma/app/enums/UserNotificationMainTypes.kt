package fma.app.enums

import androidx.annotation.StringRes
import app.falcon.App
import fma.app.R

/**
 * The kind of a user notification; each kind posts on its own channel.
 */
enum class UserNotificationMainTypes(@StringRes private val channelId: Int) {
    INTERACTION(R.string.not_channel_interaction_id);

    val notificationChannelId: String
        get() = App.getInstance().getString(channelId)
}

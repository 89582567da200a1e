/*
 * Describes the interaction notifications. Each one has a value, a main type, an optional activity
 * type and header and description strings. createNotification shows a notification on the main
 * type's channel.
 */
package fma.app.enums

import androidx.annotation.StringRes
import fma.app.R
import fma.app.notification.NotificationHelper

enum class UserNotifications(
    val value: Int,
    val mainType: UserNotificationMainTypes,
    val activityType: ActivityTypes? = null,
    @StringRes val header: Int = 0,
    @StringRes val desc: Int = 0
) {
    PROFILE_VIEW(0, UserNotificationMainTypes.INTERACTION, ActivityTypes.PROFILE_VIEWERS, R.string.profile_view_not_header, R.string.profile_view_not_desc),
    BLOCK(1, UserNotificationMainTypes.INTERACTION, ActivityTypes.BLOCKED_BY, R.string.blocker_not_header, R.string.blocker_not_desc),
    NEW_UNFOLLOWERS(2, UserNotificationMainTypes.INTERACTION, ActivityTypes.UNFOLLOWED_BY, R.string.unfollower_not_header, R.string.unfollower_not_desc),
    BASE_INTERACTION(3, UserNotificationMainTypes.INTERACTION, null, R.string.base_interact_not_header, R.string.base_interact_not_desc);

    /**
     * Takes message before title but passes title first to NotificationHelper; keep that order.
     * Every entry uses the same messageNotificationId and the same icon. Only the channel varies,
     * taken from mainType, and header and desc are not read here.
     */
    fun createNotification(message:String, title:String){
        NotificationHelper.showNotificationForSplash(
            NotificationHelper.messageNotificationId,
            R.drawable.ic_notification,
            title,
            message,
            mainType.notificationChannelId
        )
    }

}

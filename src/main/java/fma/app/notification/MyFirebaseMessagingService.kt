/*
 * Receives FCM data messages and dispatches on their keys to a notification, a subscription check,
 * work scheduling or a config refresh flag. It also stores each new push token in the app context
 * document. Only the first matching key in the when order is handled, so a message carrying
 * several keys triggers one action. Failed token saves are reported to Crashlytics through a
 * shared listener.
 */
package fma.app.notification

import app.falcon.App
import app.util.AppUtil
import app.firestore.sync.AppContextSync
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fma.app.R
import fma.app.billing.SubsVerifier
import fma.app.works.launcher.PeriodicWorkScheduler
import fma.app.works.launcher.WorkerUtil

class MyFirebaseMessagingService() : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Order matters: a payload with both "refresh" and "periodic" only reaches
        // WorkerUtil.processRemoteData.
        when {
            remoteMessage.data.containsKey("showNotification") -> {
                showNotification(remoteMessage)
            }
            remoteMessage.data.containsKey("subsVerify") -> {
                SubsVerifier.handleRemoteMessage(
                        remoteMessage.data.get("subsVerify") as String)
            }
            remoteMessage.data.containsKey("refresh") -> {
                WorkerUtil.processRemoteData(
                        remoteMessage.data.get("refresh") as String)
            }
            remoteMessage.data.containsKey("periodic") -> {
                PeriodicWorkScheduler.enqueueRemoteWork(
                        remoteMessage.data.get("periodic") as String)
            }
            remoteMessage.data.containsKey("promoNotification") -> {
                WorkerUtil.processPromoNotification(
                        remoteMessage.data.get("promoNotification") as String)
            }
            remoteMessage.data.containsKey("refreshConfig") -> {
                AppUtil.setRemoteRefresh(true)
            }
        }
    }

    private fun showNotification(remoteMessage: RemoteMessage) {
        // Missing notification fields fall back to empty text and the default message channel from
        // resources.
        val title: String = remoteMessage.notification?.title ?: ""
        val body: String = remoteMessage.notification?.body ?: ""
        val channelId: String = remoteMessage.notification?.channelId ?: App.getInstance().getString(
                R.string.not_channel_message_id)
        // Uses 0 when notificationId is absent; when present it must be numeric text.
        NotificationHelper.showNotificationForSplash(remoteMessage.data["notificationId"]?.toInt() ?: 0,
                R.drawable.ic_notification, title, body,
                channelId)

    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is committed through the app context document's builder, with a listener
        // called after the save.
        AppContextSync.getAppContextDocument().createBuilder()
                .withNotificationToken(token)
                .commit(TokenSaveFailureListener)
    }

    /**
     * Singleton callback shared by every token save; it records only a non-null exception.
     */
    private object TokenSaveFailureListener : Function1<Exception?, Unit> {
        override fun invoke(ex: Exception?) {
            ex?.let {
                FirebaseCrashlytics.getInstance().recordException(
                        Exception("Cannot save notification token", it))
            }
        }
    }


}

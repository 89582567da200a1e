/*
 * Builds and posts notifications through the app-wide context from App.Companion.getInstance().
 * Three channel specs, for general, message and interaction, become Android channels through
 * createNotificationChannels. On Android 8 and later this must run before posting, or
 * notifications sent to those channel ids are not shown. Each show method ends in
 * postNotification. showNotification uses the general channel and opens SplashActivity;
 * showNotificationForSplash lets the caller pick the channel. showNotificationWithIntent posts on
 * the general channel with the caller's PendingIntent.
 */
package fma.app.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.falcon.App;
import fma.app.R;
import fma.app.activities.publicpage.SplashActivity;

public class NotificationHelper {

    /**
     * Fixed notification ids; posting again with the same id replaces the earlier notification
     * instead of adding another.
     */
    public static int generalNotificationId = 100123;

    public static int messageNotificationId = 100124;

    public static int interactionNotificationId = 100125;

    /**
     * Holds resource ids rather than strings; they are resolved through the App instance only when
     * toNotificationChannel runs.
     */
    private static class ChannelSpec {
        public ChannelSpec(int idRes, int nameRes, int descriptionRes, int importance, boolean showLights) {
            this.idRes = idRes;
            this.nameRes = nameRes;
            this.descriptionRes = descriptionRes;
            this.importance = importance;
            this.showLights = showLights;
        }

        public int idRes, nameRes, descriptionRes;
        public int importance;
        public boolean showLights;

        @TargetApi(Build.VERSION_CODES.O)
        public NotificationChannel toNotificationChannel() {
            final String name = App.Companion.getInstance().getString(nameRes);
            final String description = App.Companion.getInstance().getString(descriptionRes);
            final String id = App.Companion.getInstance().getString(idRes);

            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Sound is cleared on every channel, so even default-importance channels alert
            // silently. Channels at IMPORTANCE_DEFAULT also vibrate, and those with showLights get
            // a blue light.
            channel.setSound(null, null);

            if (showLights) {
                channel.enableLights(true);
                channel.setLightColor(Color.BLUE);
            }
            if (importance == NotificationManager.IMPORTANCE_DEFAULT) {
                channel.enableVibration(true);
            }
            return channel;
        }
    }

    /**
     * On API 24 and above, general is low importance while message and interaction are default;
     * below 24 all three use IMPORTANCE_MIN. Channels are only created from API 26, so the MIN
     * branch never reaches createNotificationChannel.
     */
    private static final ChannelSpec[] channelSpecs = {
            new ChannelSpec(R.string.not_channel_general_id,
                    R.string.not_channel_general_name,
                    R.string.not_channel_general_description,
                    Build.VERSION.SDK_INT >= 24 ? NotificationManager.IMPORTANCE_LOW
                            : NotificationManager.IMPORTANCE_MIN, false
            ),
            new ChannelSpec(R.string.not_channel_message_id,
                    R.string.not_channel_message_name,
                    R.string.not_channel_message_description,
                    Build.VERSION.SDK_INT >= 24 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_MIN,
                    true
            ),
            new ChannelSpec(R.string.not_channel_interaction_id,
                    R.string.not_channel_interaction_name,
                    R.string.not_channel_interaction_description,
                    Build.VERSION.SDK_INT >= 24 ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_MIN,
                    true
            )
    };

    /**
     * Resolves titleRes to a string and always posts on the general channel with the caller's
     * PendingIntent.
     */
    public static void showNotificationWithIntent(int id, int iconOf, int titleRes, String message, PendingIntent pendingIntent) {
        postNotification(
                id,
                iconOf,
                App.Companion.getInstance().getString(titleRes),
                message,
                App.Companion.getInstance().getString(R.string.not_channel_general_id),
                pendingIntent
        );
    }

    public static void showNotification(int id, int iconOf, String appName, String message) {
        showNotificationForSplash(id, iconOf, appName, message, App.Companion.getInstance().getString(R.string.not_channel_general_id));
    }


    public static void showNotificationForSplash(int id, int iconOf, String appName, String message, String channelId) {
        // Tapping the notification opens SplashActivity. FLAG_ACTIVITY_CLEAR_TOP clears the
        // activities above an existing SplashActivity rather than stacking another instance.
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent.
        Intent intent = new Intent(App.Companion.getInstance(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(App.Companion.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        postNotification(id, iconOf, appName, message, channelId, pendingIntent);
    }

    public static void postNotification(int id, int iconOf, String appName, String message, String channelId, PendingIntent pendingIntent) {
        // setAutoCancel removes the notification when tapped, and BigTextStyle lets a long message
        // expand past one line. NotificationCompat ignores channelId on versions before Android 8.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(App.Companion.getInstance(), channelId)
                .setSmallIcon(iconOf)
                .setContentTitle(appName)
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(App.Companion.getInstance(), R.color.color_secondary))
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        NotificationManager notificationManager = (NotificationManager) App.Companion.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * getSystemService(Class) and channel creation need API 23 and 26, hence the version check.
     * Creating a channel that already exists only updates its name and description and keeps the
     * user's settings, so this can run on every start.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (ChannelSpec channelSpec : channelSpecs) {
                NotificationManager notificationManager = App.Companion.getInstance().getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channelSpec.toNotificationChannel());
            }
        }
    }
}

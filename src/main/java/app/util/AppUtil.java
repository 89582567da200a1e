/*
 * Keeps app-wide flags, counters and timestamps in one private SharedPreferences file, and adds
 * display, view, JSON and network-time helpers. Each setter writes one key and calls apply(). The
 * key is a fixed prefix, plus an argument for some setters. The matching getter reads that key
 * with its own default, so both must be given the same argument string. The interaction
 * notification getter schedules a time itself when none is stored. NTP lookups run on a new thread
 * per call and share the last result through two volatile fields.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.falcon.App;
import fma.app.enums.UserNotifications;
import fma.app.models.InteractionNotificationParameters;
import fma.resources.callback.ResultCallback;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class AppUtil {

    /**
     * Every getter and setter below reads and writes this one "generalutil" file, which is opened
     * when the class is first loaded.
     */
    public static SharedPreferences prefs = App.Companion.getInstance().getSharedPreferences("generalutil", Context.MODE_PRIVATE);

    /**
     * One of these four hosts is picked at random on each NTP attempt.
     */
    private static final String[] ntpServers = {"0.pool.ntp.org",
            "1.pool.ntp.org",
            "2.pool.ntp.org",
            "3.pool.ntp.org"
    };
    /**
     * The last NTP receive time and the local clock when it was obtained. They are volatile so
     * that a lookup on another thread sees values written by an earlier one. Both start at 0, so
     * with the ten-minute default the first lookup goes to the network.
     */
    private static volatile long lastNtpTime = 0;
    private static volatile long lastNtpCheckTime = 0;


    public static SimpleDateFormat dateFormat;

    /**
     * True for null, empty or whitespace-only strings, because trim() removes leading and trailing
     * spaces and control characters.
     */
    public static boolean isBlank(String str) {
        return str == null || ("".equals(str.trim()));
    }

    /**
     * Stores -1 rather than removing the key. scheduleFirstDayNotification writes only when the
     * stored value is 0, so it does not reschedule after a reset.
     */
    public static void resetFirstDayNotificationTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("firstDayNotificationTime2", -1);
        editor.apply();
    }

    public static void setDeviceFirstOpenTime(Long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("deviceFirstOpenTime", time);
        editor.apply();
    }

    /**
     * Writes now plus the remote-config minute count only when the key is absent (read as 0). For
     * example, 30 minutes gives a time 1,800,000 ms ahead.
     */
    public static void scheduleFirstDayNotification() {
        if (getFirstDayNotificationTime() == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("firstDayNotificationTime2", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(RemoteConfigParam.FirstDayNotificationMinutesParam.INSTANCE.getValue()));
            editor.apply();
        }
    }

    /**
     * Reads the per-season count (0 if absent) and stores it plus one, so the first call stores 1.
     */
    public static void incrementDbBannCount(String seasonYear) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fdbdbann" + seasonYear, getDbBannCount(seasonYear) + 1);
        editor.apply();
    }

    /**
     * Picks the next interaction notification time; null parameters fall back to remote config.
     * When both a type and a user id are given, now is also recorded as the last shown time for
     * that pair.
     */
    public static void scheduleInteractionNotification(UserNotifications lastNotificationType, Long userId, InteractionNotificationParameters interactionNotificationParameters) {
        if (interactionNotificationParameters == null) {
            interactionNotificationParameters = AppRemoteConfig.getInteractionNotificationParams();
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Math.random() is in [0,1), so with minHour 2 and maxHour 5 the offset is 2 h plus up to
        // just under 3 h.
        editor.putLong("inter_notif_next__", System.currentTimeMillis() + Double.valueOf(Math.random() * (TimeUnit.HOURS.toMillis(interactionNotificationParameters.getMaxHour() - interactionNotificationParameters.getMinHour()))).longValue() + TimeUnit.HOURS.toMillis(interactionNotificationParameters.getMinHour()));
        if (lastNotificationType != null && userId != null) {
            editor.putLong("inter_notif_lastshown__" + lastNotificationType.getValue() + "_" + userId, System.currentTimeMillis());
        }
        editor.apply();
    }

    public static void setCommenterTime(String commenterIG, Long commentTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("commenterrr" + commenterIG, commentTime);
        editor.apply();
    }

    public static void setLikerTime(String likerIG, Long likeTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("likerrr" + likerIG, likeTime);
        editor.apply();
    }

    public static void setAsdvbbShown(String uid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("asdvbb" + uid, true);
        editor.apply();
    }


    public static void setPromoNotifyEndShown() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("promoNotifyyEnd", true);
        editor.apply();
    }

    public static void setPromoNotifyShown() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("promoNotifyy", true);
        editor.apply();
    }

    public static void setRemoteConfigLastAppVersionCode(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("remoteConfigLastAppVersionCode", version);
        editor.apply();
    }

    public static void setRemoteRefresh(Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("remoteRefresh", value);
        editor.apply();
    }

    public static void setTopicShown(String seasonYear) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("topicssss" + seasonYear, true);
        editor.apply();
    }

    public static void setVersionCodeApp(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("versionCodeApp", versionCode);
        editor.apply();
    }

    public static void setAsdvaabbShown(String seasonYear) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("asdvaabb" + seasonYear, true);
        editor.apply();
    }

    /**
     * The key is the prefix plus the passed value, and the stored value is the current clock.
     * getWebRequestLimitError reads it back only when given the same value.
     */
    public static void setWebRequestLimitError(Long errorTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("webReuestLimitError__" + errorTime, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Treats the input as sp units and converts it to pixels with the app's display metrics,
     * including font scale. The cast truncates toward zero.
     */
    public static int dpToSp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, App.Companion.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * Serializes with the object's runtime class. A null argument throws NullPointerException at
     * getClass().
     */
    public static String toJson(Object object) {
        return GeneralUtil.INSTANCE.getGson().toJson(object, object.getClass());
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * The wait has elapsed only when strictly more than the remote-config wait has passed since
     * the stored time. With nothing stored, the default 0 makes the difference the whole current
     * epoch time.
     */
    public static boolean isWaitTimeElapsed(Long userId) {
        return (System.currentTimeMillis() - getWebRequestLimitError(userId)) > RemoteConfigParam.WebApiUsageRulesParam.INSTANCE.getValue().getWaitTimeMs();
    }

    /**
     * Uses the system density, not the app context. The cast truncates, so 10 dp at density 2.75
     * gives 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getAppName() {
        return "Instagram";
    }

    /**
     * When the name contains "dev", each ".dev" becomes ".app", so "x.y.dev" gives "x.y.app".
     * Other names are returned unchanged.
     */
    public static String getAppPackageName() {
        String packageName = App.Companion.getInstance().getPackageName();
        return packageName.contains("dev")?packageName.replace(".dev",".app"):packageName;
    }

    /**
     * Captures the view's current drawing through its drawing cache, or returns null when no cache
     * is built. Focus and pressed state are cleared so they are not drawn, and they are not
     * restored afterwards. The cache flag and background color are restored on both return paths.
     */
    public static Bitmap getViewBitmap(View v) {
        v.clearFocus();
        v.setPressed(false);

        boolean willNotCache = v.willNotCacheDrawing();
        v.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = v.getDrawingCacheBackgroundColor();
        v.setDrawingCacheBackgroundColor(0);

        // A cache built with a non-transparent background would be reused as is, so it is
        // destroyed to force a rebuild with the transparent one.
        if (color != 0) {
            v.destroyDrawingCache();
        }
        v.buildDrawingCache();
        Bitmap cacheBitmap = v.getDrawingCache();
        if (cacheBitmap == null) {
            v.setWillNotCacheDrawing(willNotCache);
            v.setDrawingCacheBackgroundColor(color);
            return null;
        }

        // This runs before destroyDrawingCache below, which releases the cache bitmap the result
        // is made from.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        // Restore the view
        v.destroyDrawingCache();
        v.setWillNotCacheDrawing(willNotCache);
        v.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    /**
     * -1 means no version code has been stored yet.
     */
    public static int getVersionCodeApp() {
        return prefs.getInt("versionCodeApp", -1);
    }

    public static Long getDeviceFirstOpenTime() {
        return prefs.getLong("deviceFirstOpenTime", 0);
    }

    public static Long getFirstDayNotificationTime() {
        return prefs.getLong("firstDayNotificationTime2", 0);
    }

    public static int getDbBannCount(String season) {
        return prefs.getInt("fdbdbann" + season, 0);
    }

    public static Long getInterNotifLastShown(UserNotifications lastNotificationType, Long userId) {
        return prefs.getLong("inter_notif_lastshown__" + lastNotificationType.getValue() + "_" + userId, 0);
    }

    /**
     * A missing value (0) first triggers scheduling from remote-config parameters. apply() updates
     * the in-memory preferences at once, so the second read sees the new time.
     */
    public static Long getInterNotifNext() {
        if (prefs.getLong("inter_notif_next__", 0) == 0) {
            scheduleInteractionNotification(null, null, null);
        }
        return prefs.getLong("inter_notif_next__", 0);
    }

    /**
     * -1 is returned when nothing is stored for this id, which is distinct from a stored 0.
     */
    public static long getCommenterTime(String commenterIG) {
        return prefs.getLong("commenterrr" + commenterIG, -1);
    }

    public static long getLikerTime(String likerIG) {
        return prefs.getLong("likerrr" + likerIG, -1);
    }

    public static boolean isAsdvbbShown(String uId) {
        return prefs.getBoolean("asdvbb" + uId, false);
    }


    public static boolean isPromoNotifyEnd() {
        return prefs.getBoolean("promoNotifyyEnd", false);
    }

    public static boolean isPromoNotifyShown() {
        return prefs.getBoolean("promoNotifyy", false);
    }

    /**
     * Same as fetchNtpTime with a maximum cached age of ten minutes.
     */
    public static void getNtpTime(ResultCallback<Long> resultCallback) {

        fetchNtpTime(resultCallback, TimeConstants.INSTANCE.getMINUTE_MILLIS() * 10L);

    }

    /**
     * Returns at once; the callback, if given, runs on a new background thread. A result fetched
     * less than maxTimeAgeMillis ago is reused without any network access. When every attempt
     * fails, the local clock is passed instead.
     */
    public static void fetchNtpTime(ResultCallback<Long> resultCallback, Long maxTimeAgeMillis) {

        new Thread(() -> {
            try {

                if (System.currentTimeMillis() - lastNtpCheckTime < maxTimeAgeMillis) {
                    if (resultCallback != null) {
                        resultCallback.onResult(lastNtpTime);
                    }
                    return;
                }

                NTPUDPClient timeClient = new NTPUDPClient();
                // Each request waits at most 1000 ms, so when all attempts fail the timeouts alone
                // add up to about eight seconds.
                timeClient.setDefaultTimeout(1000);

                // Up to eight attempts against randomly chosen pool servers
                for (int i = 7; i >= 0; i--) {
                    try {
                        // Each attempt draws a host independently, so the same host can be tried
                        // more than once.
                        InetAddress inetAddress = InetAddress.getByName(ntpServers[(int) (Math.random() * (ntpServers.length))]);
                        TimeInfo timeInfo = timeClient.getTime(inetAddress);
                        long returnTime = timeInfo.getMessage().getReceiveTimeStamp().getTime();

                        lastNtpTime = returnTime;
                        lastNtpCheckTime = System.currentTimeMillis();
                        timeClient.close();

                        if (resultCallback != null) {
                            resultCallback.onResult(returnTime);
                        }
                        return;
                    } catch (Throwable t) {

                    }
                }

                // Reached only when all eight attempts threw. The local clock is reported, and the
                // cached NTP fields keep their previous values.
                timeClient.close();

                if (resultCallback != null) {
                    resultCallback.onResult(System.currentTimeMillis());
                }


            } catch (Throwable t) {
                // A failure outside the attempt loop also falls back to the local clock.
                if (resultCallback != null) {
                    resultCallback.onResult(System.currentTimeMillis());
                }
            }
        }).start();
    }


    /**
     * 0 is returned before any version code has been stored.
     */
    public static int getRemoteConfigLastAppVersionCode() {
        return prefs.getInt("remoteConfigLastAppVersionCode", 0);
    }

    public static boolean isRemoteRefresh() {
        return prefs.getBoolean("remoteRefresh", false);
    }

    /**
     * Screen size in pixels from system resources, independent of any activity window.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns {x, y} of the view's top-left corner in its window's coordinates.
     */
    public static int[] getLocationInWindow(View v) {
        int[] locationToCheckShow = new int[2];
        v.getLocationInWindow(locationToCheckShow);
        return locationToCheckShow;
    }

    /**
     * Reads the key written by setAsdvaabbShown, so the argument must match the string passed
     * there.
     */
    public static boolean isAsdvaabbShown(String uid) {
        return prefs.getBoolean("asdvaabb" + uid, false);
    }

    public static Long getWebRequestLimitError(Long errorTime) {
        return prefs.getLong("webReuestLimitError__" + errorTime, 0);
    }
}

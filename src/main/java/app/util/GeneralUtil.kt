/*
 * Holds no state or logic of its own: each member hands its arguments to GeneralKTUtil or AppUtil
 * and returns what they return. Results, threading, storage and failures are therefore those of
 * the target. The properties are read through on every access rather than cached, so a change made
 * directly on GeneralKTUtil or AppUtil shows up here at once, and a value set here is seen there.
 */
package app.util

import android.graphics.Bitmap
import android.view.View
import app.util.GeneralKTUtil.toJpegByteArray
import com.google.gson.Gson
import fma.app.activities.BaseActivity
import fma.app.enums.DarkLightModes
import fma.app.enums.UserNotifications
import fma.app.models.InteractionNotificationParameters
import fma.resources.callback.ResultCallback
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * The general helpers under one name: the members GeneralKTUtil (Kotlin) and AppUtil (Java
 * statics) hold, reached from Java as GeneralUtil.INSTANCE.
 */
object GeneralUtil {

    val gson: Gson
        get() = GeneralKTUtil.gson

    /**
     * Reads and writes the dateFormat field held by AppUtil, so a format set here is the one every
     * AppUtil caller sees; null may be stored and returned.
     */
    var dateFormat: SimpleDateFormat?
        get() = AppUtil.dateFormat
        set(value) {
            AppUtil.dateFormat = value
        }

    fun randomString(len: Int) = GeneralKTUtil.randomString(len)

    fun generateUuid() = GeneralKTUtil.generateUuid()

    /**
     * The default timeout is 10 minutes, which is 600000 ms; as a suspend function it must be
     * called from a coroutine.
     */
    suspend fun getRealTimeStampSync(timeout: Long = TimeUnit.MINUTES.toMillis(10)) =
        GeneralKTUtil.getRealTimeStampSync(timeout)

    fun formatCount(value: Long) = GeneralKTUtil.formatCount(value)

    /**
     * Forwards to formatBigDecimalCount, which takes a BigDecimal rather than the Long that
     * formatCount takes.
     */
    fun formatDecimal(count: BigDecimal) = GeneralKTUtil.formatBigDecimalCount(count)

    /**
     * Reads the isDarkMode property on each call, so the answer follows any later
     * setDarkLightMode.
     */
    fun isDarkMode() = GeneralKTUtil.isDarkMode

    fun getDarkLightMode() = GeneralKTUtil.getDarkLightMode()

    fun setDarkLightMode(mode: DarkLightModes) = GeneralKTUtil.setDarkLightMode(mode)

    fun showDialog(text: String, activity: BaseActivity, actionText: String?) =
        GeneralKTUtil.showDialog(text, activity, actionText)

    fun updateDeviceFirstOpenTimeIfRequired() = GeneralKTUtil.updateDeviceFirstOpenTimeIfRequired()

    fun saveToGallery(baseActivity: BaseActivity, bytes: ByteArray, fileType_: String, name: String) =
        GeneralKTUtil.saveToGallery(baseActivity, bytes, fileType_, name)

    /**
     * Uses the toJpegByteArray extension imported from GeneralKTUtil instead of calling a
     * GeneralKTUtil method.
     */
    fun toJpegByte(bitmap: Bitmap) = bitmap.toJpegByteArray()

    fun loadAndSaveImage(
        baseActivity: BaseActivity, url: String?, name: String, isVideo: Boolean, subscriptionRequired: Boolean
    ) = GeneralKTUtil.loadAndSaveImage(baseActivity, url, name, isVideo, subscriptionRequired)

    fun getStatusBarHeight() = GeneralKTUtil.statusBarHeight

    fun dpToPx(dp: Int) = AppUtil.dpToPx(dp)

    fun getScreenWidth() = AppUtil.getScreenWidth()

    /**
     * Forwards to AppUtil.getViewBitmap, whose result may be null, so callers must handle a view
     * that yields no bitmap.
     */
    fun getBitmapFromView(v: View): Bitmap? = AppUtil.getViewBitmap(v)

    fun getAppName(): String = AppUtil.getAppName()

    /**
     * The callback is nullable and is passed to AppUtil unchanged.
     */
    fun getNtpTime(resultCallback: ResultCallback<Long>?) = AppUtil.getNtpTime(resultCallback)

    fun getVersionCodeApp() = AppUtil.getVersionCodeApp()

    fun setVersionCodeApp(versionCode: Int) = AppUtil.setVersionCodeApp(versionCode)

    fun getRemoteConfigLastAppVersionCode() = AppUtil.getRemoteConfigLastAppVersionCode()

    fun isRemoteRefresh() = AppUtil.isRemoteRefresh()

    fun setRemoteRefresh(value: Boolean) = AppUtil.setRemoteRefresh(value)

    fun setTopicShown(topic: String) = AppUtil.setTopicShown(topic)

    fun scheduleFirstDayNotification() = AppUtil.scheduleFirstDayNotification()

    fun getFirstDayNotificationTime(): Long = AppUtil.getFirstDayNotificationTime()

    fun resetFirstDayNotificationTime() = AppUtil.resetFirstDayNotificationTime()

    fun getInterNotifLastShown(type: UserNotifications, userId: Long): Long = AppUtil.getInterNotifLastShown(type, userId)

    fun getInterNotifNext(): Long = AppUtil.getInterNotifNext()

    fun scheduleInteractionNotification(
        type: UserNotifications?, userId: Long?, params: InteractionNotificationParameters?
    ) = AppUtil.scheduleInteractionNotification(type, userId, params)

    fun isPromoNotifyShown() = AppUtil.isPromoNotifyShown()

    fun isPromoNotifyEnd() = AppUtil.isPromoNotifyEnd()

    fun setPromoNotifyShown() = AppUtil.setPromoNotifyShown()

    fun setPromoNotifyEndShown() = AppUtil.setPromoNotifyEndShown()
}

/*
 * Collects app-wide helpers: a shared Gson instance, random IDs and strings, network time with a
 * device-clock fallback, dark/light mode kept in AppUtil.prefs, count formatting, and saving media
 * to the gallery. Saving runs in this order: loadAndSaveImage, then a Glide download into
 * SaveImageTarget, then saveToGallery. On Android Q and later saveToGallery writes through
 * MediaStore. Before Q it writes to a public folder and runs a media scan. Either way it then
 * posts a notification that opens the file. setDarkLightMode and getDarkLightMode share the
 * "darklightpref" key, and isDarkMode reads that key on each access.
 */
package app.util

import android.Manifest.permission
import android.app.PendingIntent
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.DarkLightModes
import fma.app.notification.NotificationHelper
import fma.app.callables.CallablesServices
import fma.resources.callback.ResultCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.ln
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GeneralKTUtil {

    /**
     * Built once and shared through the gson getter, so every caller gets the same configuration;
     * HTML escaping is off, so characters such as < and & are written as they are.
     */
    private val GS = GsonBuilder().excludeFieldsWithModifiers(8).setDateFormat(0, 0).disableHtmlEscaping()
        .create()

    val gson: Gson
        get() = GS

    @JvmStatic
    fun generateUuid(): String = UUID.randomUUID().toString()

    // Falls back to the device clock if the lookup fails
    suspend fun getRealTimeStampSync(timeout: Long = TimeUnit.MINUTES.toMillis(10)): Long {
        // If the callback delivers null, the !! throws and the catch returns
        // System.currentTimeMillis(), the same as when fetchNtpTime itself fails; the default
        // timeout is ten minutes in milliseconds.
        return try {
            suspendCoroutine<Long?> { continuation ->
                AppUtil.fetchNtpTime(TimestampCallback(continuation), timeout)
            }!!

        } catch (e: Throwable) {
            System.currentTimeMillis()
        }
    }


    /**
     * The 62 characters randomString draws from: lowercase, then uppercase, then digits.
     */
    private val ALPHANUMERIC_CHARS = mutableListOf('a'..'z', 'A'..'Z', '0'..'9').flatten()

    /**
     * Bridges ResultCallback to the suspended getRealTimeStampSync; the first result resumes it,
     * and a Continuation may be resumed only once.
     */
    private class TimestampCallback(private val continuation: Continuation<Long?>) : ResultCallback<Long> {
        override fun onResult(rs: Long?) {
            deliverTimestamp(rs as Long?)
        }

        fun deliverTimestamp(timestampNanos: Long?) {
            continuation.resume(timestampNanos)
        }
    }

    /**
     * Picks len independent random indexes into ALPHANUMERIC_CHARS; a len of 0 or less gives an
     * empty string because 1..len is empty.
     */
    @JvmStatic
    fun randomString(len: Int) = (1..len).map { Random.nextInt(ALPHANUMERIC_CHARS.size) }
        .map { ALPHANUMERIC_CHARS[it] }
        .joinToString("")

    @JvmStatic
    fun updateDeviceFirstOpenTimeIfRequired() {
        val deviceFirstOpenTime: Long? = AppUtil.getDeviceFirstOpenTime()
        // Runs only when a stored time exists and is exactly 0; null leaves it alone. The device
        // check runs on GlobalScope, so it is not tied to any screen and its result is stored
        // whenever it returns.
        if (deviceFirstOpenTime != null && deviceFirstOpenTime == 0L) {
            GlobalScope.launch {
                AppUtil.setDeviceFirstOpenTime(CallablesServices.callDeviceCheck())
            }

        }
    }

    /**
     * Applies the night mode to AppCompat first, then persists it under the key getDarkLightMode
     * reads; apply() writes asynchronously.
     */
    fun setDarkLightMode(mode: DarkLightModes) {
        AppCompatDelegate.setDefaultNightMode(mode.toNightModeValue())
        val editor = AppUtil.prefs.edit()
        editor.putString("darklightpref", mode.value)
        editor.apply()
    }

    /**
     * Encodes at JPEG quality 100 and then recycles the receiver, so the bitmap must not be drawn
     * or reused after this call.
     */
    fun Bitmap.toJpegByteArray(): ByteArray {
        val stream = ByteArrayOutputStream()
        this.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray: ByteArray = stream.toByteArray()
        this.recycle()
        return byteArray
    }

    /**
     * Reached only for files written directly to public storage before Q; scan errors are
     * swallowed and the completion callback does nothing.
     */
    private fun scanMediaFile(activity: BaseActivity, imagePath: String) {
        try {
            MediaScannerConnection.scanFile(
                activity, arrayOf(imagePath), null
            ) { path: String, uri: Uri -> this.onMediaScanned(path, uri) }
        } catch (ignored: Throwable) {

        }
    }

    fun loadAndSaveImage(
        baseActivity: BaseActivity, url: String?,
        name: String,
        isVideo: Boolean,
        subscriptionRequired: Boolean,

        ) {
        // Without a subscription, the buy dialog is shown instead of the download.
        if (subscriptionRequired && !SubscriptionStore.hasSubscriptionSkus()) {
            baseActivity.showBuyProDialog()
            return
        }
        // A null url does nothing. Below Q the download starts only if ensurePermission returns
        // true; from Q on no storage permission is checked.
        if (url != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || baseActivity.ensurePermission(
                permission.WRITE_EXTERNAL_STORAGE,
                112
            ))
        ) {
            Glide.with(baseActivity)
                .asFile()
                .load(url)
                .into(SaveImageTarget(isVideo, baseActivity, name))
        }
    }

    /**
     * Receives the file Glide downloaded and passes its bytes to saveToGallery, choosing mp4 or
     * jpg from isVideo; the whole file is read into memory.
     */
    class SaveImageTarget(
        private val isVideo: Boolean,
        private val activity: BaseActivity,
        private val name: String,
    ) : CustomTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            saveToGallery(
                activity,
                resource.readBytes(),
                if (isVideo) "mp4" else "jpg",
                name
            )
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Shortens counts with a suffix for each power of 1000. For example, 12345 gives exp 1,
     * integer 12, pattern 0.# and 12.3k, and 1500 gives 1.5k. Negatives give -, and values under
     * 1000 print unchanged.
     */
    fun formatCount(value: Long): String {
        if (value < 0L) return "-"

        if (value < 1000L) {
            return "$value"
        }
        val value1 = value.toDouble()
        // exp is the power of 1000. The bump below moves values that would round up to 1000 into
        // the next unit: 999600 becomes exp 2 and prints 1m, not 1000k. It also covers a logarithm
        // landing just under a whole number for exact powers such as 1000000.
        var exp = (ln(value1) / ln(1000.0)).toInt()
        if (value1 / (1000.0).pow(exp) >= 999.5) exp++
        val exp1 = exp.toDouble()
        val integer = (value1 / (1000.0).pow(exp1)).toInt()
        val numberFormat: DecimalFormat = if (integer < 10) {
            DecimalFormat("0.##")
        } else if (integer < 100) {
            DecimalFormat("0.#")
        } else {
            DecimalFormat("0")
        }
        // The suffix index is exp - 1, so k means thousands; Long.MAX_VALUE reaches exp 6, the
        // last letter e. DecimalFormat and String.format both use the default locale, so the
        // decimal separator can vary.
        return String.format(
            "%s%c", numberFormat.format(value / (1000.0).pow(exp1)), "kmbtpe"[exp - 1]
        )
    }

    /**
     * Zero gives -. toInt() truncates, so 1000.7 is not above 1000; it goes to the last branch and
     * prints 1001. 2500 goes to formatCount as 2.5k, 0.456 prints 0.46 and 5.37 prints 5.4.
     * Negative values fall into the first decimal branch.
     */
    fun formatBigDecimalCount(count: BigDecimal): String {
        val result: String
        if (count.compareTo(BigDecimal.ZERO) == 0) {
            result = "-"
        } else if (count.toInt() > 1000) {
            result = formatCount(count.toLong())
        } else if (count.toInt() < 1) {
            result = DecimalFormat("#0.##").format(count)
        } else if (count.toInt() < 10) {
            result = DecimalFormat("#0.#").format(count)
        } else {
            result = DecimalFormat("#0").format(count)
        }
        return result
    }

    private fun onMediaScanned(path: String?, uri: Uri?) {}

    fun saveToGallery(
        baseActivity: BaseActivity,
        bytes: ByteArray,
        fileType_: String,
        name: String,
    ) {
        // Below Q nothing is saved unless ensurePermission returns true; from Q on no storage
        // permission is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || baseActivity.ensurePermission(
                permission.WRITE_EXTERNAL_STORAGE,
                112
            )
        ) {

            var imagePath: String? = null
            val uri: Uri
            val stream: OutputStream?
            val isVideo = fileType_ == "mp4"
            val mime = if (isVideo) "video/mp4" else "image/jpeg"
            val fileExt = if (isVideo) "mp4" else "jpg"
            // The random six-character suffix keeps repeated saves under the same name from
            // colliding, and it also gives each file a different notification id.
            val imageName = "${name}_${randomString(6)}.${fileExt}"
            val addToFolder = baseActivity.getString(R.string.app_name_)
            val parentFolder =
                if (isVideo) Environment.DIRECTORY_DCIM else Environment.DIRECTORY_PICTURES
            val collection =
                if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // From Q on, the file is registered through MediaStore under the relative folder, and
            // the content uri it returns is what the notification opens; if insert returns null,
            // the !! throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = App.getInstance().contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
                    put(MediaStore.Images.Media.MIME_TYPE, mime)
                    put(
                        MediaStore.Images.Media.RELATIVE_PATH,
                        parentFolder + File.separator + addToFolder
                    )
                }
                uri = resolver.insert(collection, contentValues)!!
                stream = resolver.openOutputStream(uri)
            } else {
                // Before Q the file is written straight into the public folder, so imagePath is
                // set only here and the media scan runs only in this case. The FileProvider uri
                // uses the fma.app authority, which must match a declared provider.
                val imagesDir: String =
                    Environment.getExternalStoragePublicDirectory(parentFolder).toString()

                val folderFile = File(imagesDir, addToFolder)
                folderFile.mkdirs()
                val file = File(folderFile, imageName)
                imagePath = file.absolutePath
                uri = FileProvider.getUriForFile(baseActivity, "fma.app", file)
                stream = FileOutputStream(file)
            }
            // A failed write returns before the scan and the notification, so the user sees
            // nothing; a null stream skips the write but still notifies.
            try {
                stream?.use {
                    it.write(bytes)
                    it.flush()
                }
            } catch (e: Exception) {
                return
            }
            imagePath?.let { scanMediaFile(baseActivity, it) }
            val viewIntent = Intent(Intent.ACTION_VIEW, uri)
            // Read access is granted only for the FileProvider uri, which is used only before Q.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val pendingIntent = PendingIntent.getActivity(
                baseActivity,
                0,
                viewIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
            // One notification per saved file, keyed by its name.
            NotificationHelper.showNotificationWithIntent(
                imageName.hashCode(),
                R.drawable.ic_notification,
                R.string.download,
                baseActivity.getString(R.string.download_desc),
                pendingIntent
            )
        }
    }

    @JvmStatic
    fun showDialog(text: String, activity: BaseActivity, actionText: String?) {
        // The positive button only dismisses the dialog; a null actionText falls back to the ok
        // string.
        val dialogClickListener = { dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                }
            }
        }
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(text)
            .setPositiveButton(
                actionText ?: activity.getString(R.string.ok),
                dialogClickListener
            )
            .show()
    }

    fun DarkLightModes.toNightModeValue(): Int = when (this) {
        DarkLightModes.LIGHT -> {
            MODE_NIGHT_NO
        }
        DarkLightModes.DARK -> {
            MODE_NIGHT_YES
        }

        // DEFAULT follows the system setting from Android P on and uses battery-saver night mode
        // below it.
        DarkLightModes.DEFAULT -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MODE_NIGHT_FOLLOW_SYSTEM
        } else MODE_NIGHT_AUTO_BATTERY
    }

    /**
     * Compares the stored string with each mode's value; a missing or unknown value gives DEFAULT.
     */
    fun getDarkLightMode(): DarkLightModes {
        return DarkLightModes.values().firstOrNull {
            it.value == AppUtil.prefs
                .getString("darklightpref", DarkLightModes.DEFAULT.value)
        }
            ?: DarkLightModes.DEFAULT
    }

    val isDarkMode: Boolean
        get() {
            // True for DARK, or for DEFAULT when the app configuration reports night; LIGHT is
            // always false. Each access reads preferences, up to twice.
            return (GeneralKTUtil.getDarkLightMode() == DarkLightModes.DEFAULT && (App.getInstance().resources.configuration.uiMode
                    and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    || GeneralKTUtil.getDarkLightMode() == DarkLightModes.DARK)

        }

    val statusBarHeight: Int
        get() {
            var result = 0
            // Looks up the platform's status_bar_height dimension; returns 0 when the resource id
            // is not found.
            val resourceId: Int =
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = Resources.getSystem().getDimensionPixelSize(resourceId)
            }
            return result
        }
}

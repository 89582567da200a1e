/*
 * Prepares a home page banner from remote config. The overlay is read once at construction, and
 * text, URL and background colour are derived from it; each is null when the overlay is missing or
 * not consistent. init posts visibility, and showing also bumps a counter keyed by the overlay
 * key. dismissOverlay hides the banner, and openUrl and openHomePage handle taps.
 */
package fma.app.viewmodels

import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.SpannedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.activities.BaseActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.models.HomePageInfoOverLay
import app.util.AppRemoteConfig
import app.util.AppUtil
import app.util.IntentLauncher

class HomePageOverlayViewModel: ViewModel() {
    private val overlay: HomePageInfoOverLay? = AppRemoteConfig.getHomeInfo()
    val overlayVisible = MutableLiveData<Boolean>()
    val overlayText = readOverlayText()
    private val overlayUrl = readOverlayUrl()
    val overlayBackgroundColor = readBackgroundColor()
    private var dismissed = false

    init {
        // A non-null overlayText implies the overlay exists and is consistent, which is what the
        // !! relies on.
        if (overlayText != null && !dismissed) {
            AppUtil.incrementDbBannCount(overlay!!.key)
            overlayVisible.postValue(true)
        }
        else {
            overlayVisible.postValue(false)
        }
    }

    private fun readBackgroundColor(): String? {
        if (overlay == null || !overlay.isConsistent()) {
            return null
        }

        return overlay.backgroundColor
    }

    private fun readOverlayText(): Spanned? {
        if (dismissed)
            return null

        // With the html flag, the message is parsed as HTML, in compact mode on API N and up and
        // with the single-argument form below that; without it, the message stays plain text.
        return if (overlay == null || !overlay.isConsistent())
            null
        else if (overlay.html)
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                Html.fromHtml(overlay.message, Html.FROM_HTML_MODE_COMPACT)
            else
                Html.fromHtml(overlay.message))
        else
            SpannedString(overlay.message)
    }

    private fun readOverlayUrl(): String? {
        return if (overlay == null || !overlay.isConsistent()) null else overlay.url
    }

    fun dismissOverlay() {
        dismissed = true
        overlayVisible.postValue(false)
    }

    fun openUrl(activity: BaseActivity) {
        if (overlayUrl != null)
            IntentLauncher.openUrl(activity, overlayUrl)
    }

    fun openHomePage(activity: BaseActivity) {
        val intent = Intent(App.getInstance(), HomePageV2Activity::class.java)
        // Clears the existing task so the home page becomes the root activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }
}

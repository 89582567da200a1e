/*
 * Shows one web page, taken from the intent's "url" and "title" extras, in a WebView under a title
 * toolbar. onCreate reads the extras and finds the view. onPostCreate then attaches the clients,
 * enables JavaScript, clears cache, history and cookies, and starts the load with the view hidden.
 * When the page finishes, PageClient injects scripts that remove the header and footer elements,
 * then shows the view and hides progress. Navigation triggered from inside the page is cancelled.
 */
package fma.app.activities.webview

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ToolbarMode
import app.util.GeneralUtil

class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var url: String

    override fun toolbarMode(): ToolbarMode {
        return ToolbarMode.TITLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Missing extras fall back to empty strings, so the lateinit url is always set before
        // onPostCreate loads it.
        url = intent.extras?.getString("url") ?: ""
        title = intent.extras?.getString("title") ?: ""
        webView = findViewById(R.id.web_view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        webView.webViewClient = PageClient()
        webView.webChromeClient = ChromeClient()
        // JavaScript must be on for the javascript: URLs injected in onPageFinished to run.
        webView.settings.javaScriptEnabled = true
        webView.clearCache(true)
        webView.clearHistory()
        // CookieManager is shared by the whole app, so this also removes cookies set by any other
        // WebView.
        clearCookies()
        webView.loadUrl(url)
        attachViewModelToLayout()
        // The view stays hidden until onPageFinished, so the page is not shown before its header
        // and footer are removed.
        webView.visibility = View.GONE
        // Force dark follows the app's dark mode only when the installed WebView supports the
        // feature; otherwise the setting is left unchanged.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (GeneralUtil.isDarkMode()) {
                WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
            } else {
                WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_OFF)
            }

        }
    }


    private class ChromeClient : WebChromeClient()

    private inner class PageClient : WebViewClient() {

        /**
         * Returning true cancels every link navigation the page starts, so the view stays on the
         * loaded URL.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Strip the page's header and footer elements
            view.loadUrl("javascript:document.getElementById('header').parentElement.removeChild(document.getElementById('header'));")
            // If no element with that id exists, the script fails inside the page, but the view is
            // still shown on the next line.
            view.loadUrl("javascript:document.getElementById('footer').parentElement.removeChild(document.getElementById('footer'));")
            view.visibility = View.VISIBLE
            hideProgress()
        }

    }

    private fun clearCookies() {
        // API 22 and above removes cookies asynchronously and then flushes. Older versions go
        // through CookieSyncManager, which is created before any CookieManager call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncManager =
                CookieSyncManager.createInstance(App.getInstance())
            cookieSyncManager.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncManager.stopSync()
            cookieSyncManager.sync()
        }
    }

}

package fma.app.activities.falconwebview

import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.falcon.App
import app.falcon.callUserInfoUpdateRoom
import app.falcon2.ApiConfig
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.ToolbarMode
import fma.appdata.room.models.SignatureDataRM
import fma.appdata.room.tables.appuser.AppUsers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Signs an account in through the network's login page in a WebView. Once the page leaves the login
 * address, the cookies it set are tried on the current-user call; on success they are kept for that
 * account, the account row is stored and refreshed, and the result carries "loginsuccess" and "pk".
 * A relogin passes the account's "pk" and "username" extras.
 */
class FalconLoginWebViewActivity : BaseActivity() {

    private lateinit var webView: WebView
    private var checking = false

    override fun toolbarMode(): ToolbarMode = ToolbarMode.WEB_VIEW

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        title = intent.getStringExtra("username") ?: ""
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        // Another account's session must not sign this one in.
        CookieManager.getInstance().removeAllCookies(null)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (!url.startsWith(ApiConfig.loginUrl)) {
                    checkLogin()
                }
            }
        }
        webView.loadUrl(ApiConfig.loginUrl)
    }

    private fun checkLogin() {
        val header = CookieManager.getInstance().getCookie(ApiConfig.baseUrl)
        if (checking || header.isNullOrBlank()) {
            return
        }
        checking = true
        attachViewModelToLayout()
        val url = ApiConfig.baseUrl.toHttpUrl()
        val cookies = header.split(";").mapNotNull { Cookie.parse(url, it.trim()) }
        val registry = App.getInstance().falconApiController
        // The account is not known yet, so the cookies are tried under a client of their own.
        registry.getCookiePersistor(PENDING_PK).clear()
        registry.getCookiePersistor(PENDING_PK).saveAll(cookies)
        registry.forUser(PENDING_PK).getCurrentUser({ response ->
            registry.getCookiePersistor(PENDING_PK).clear()
            val user = response.body()?.get("user") as? Map<*, *>
            val pk = (user?.get("pk") as? Number)?.toLong() ?: (user?.get("pk") as? String)?.toLongOrNull()
            // A relogin (a "pk" extra) accepts only that account.
            val reloginPk = intent.getLongExtra("pk", 0L)
            if (pk == null || pk == 0L || (reloginPk != 0L && pk != reloginPk)) {
                onLoginFailed()
            } else {
                registry.getCookiePersistor(pk).clear()
                registry.getCookiePersistor(pk).saveAll(cookies)
                onLoggedIn(pk, user?.get("username") as? String ?: "")
            }
        }, {
            registry.getCookiePersistor(PENDING_PK).clear()
            onLoginFailed()
        })
    }

    private fun onLoggedIn(pk: Long, username: String) {
        lifecycleScope.launch {
            val dao = App.getInstance().mDb.appUserDao()
            if (dao.getAppUserWithPk(pk) == null) {
                // Counts start at 0 until the info below lands; the refreshes that a new account queues read them.
                App.getInstance().dataRepository.insertUsers(arrayOf(AppUsers(pk, username, followerCount = 0, followingCount = 0,
                    mediaCount = 0, signatureData = SignatureDataRM(username, ""))))
            }
            App.getInstance().falconApiController.forUser(pk).callUserInfoUpdateRoom(dontUseCache = true)
            // A relogin ends the account's logged-out state.
            App.getInstance().mDb.logsRMDao().deleteLoggedOut(pk)
            // setCurrentUser picks from the loaded users, which Room's observer fills after the insert.
            App.getInstance().dataRepository.usersLiveData.asFlow().first { users -> users?.any { it.pk == pk } == true }
            App.getInstance().dataRepository.setCurrentUser(pk)
            hideProgress()
            setResult(RESULT_OK, Intent().putExtra("loginsuccess", true).putExtra("pk", pk))
            finish()
        }
    }

    private fun onLoginFailed() {
        checking = false
        hideProgress()
        webView.loadUrl(ApiConfig.loginUrl)
    }

    companion object {
        const val requestCodeLogin = 1201
        const val requestCodeRelogin = 1202
        const val requestCodeAddAccount = 1203
        const val requestCodeRemoveAccount = 1204

        // Client id under which cookies are tried before the account is known.
        private const val PENDING_PK = -1L
    }
}

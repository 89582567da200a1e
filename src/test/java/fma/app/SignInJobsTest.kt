package fma.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import app.falcon.App
import app.falcon2.ApiConfig
import app.falcon2.ClientRegistry
import falconstub.FalconStubServer
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.activities.publicpage.PublicPageActivity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.walkthrough.WalkthroughActivity
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import kotlin.concurrent.thread

/**
 * Signing in against the social network stand-in (stubs/falconstub): connect an account, the
 * session check on start, relogin, and managing accounts, each from the screen that starts it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    companion object {
        private lateinit var server: FalconStubServer

        /** The client registry keeps its clients for the process's life, so a later class reuses the port. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = FalconStubServer.start(System.getProperty("falcon.baseUrl")?.let { URL(it).port } ?: 0)
            System.setProperty("falcon.baseUrl", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val account get() = server.world().account
    private val db get() = App.getInstance().mDb

    /** The database outlives a test in this process: each test starts with no account. */
    @Before
    fun noAccounts() {
        thread { db.clearAllTables() }.join()
        idleUntil { App.getInstance().dataRepository.usersLiveData.value.isNullOrEmpty() }
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /** Screens left open would go on observing the app's state in the next test. */
    @After
    fun closeScreens() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The request the activity started for a screen of this class. */
    private fun startedFor(activity: Activity, cls: Class<*>): Intent {
        while (true) {
            val next = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("${cls.name} not started")
            if (next.intent.component?.className == cls.name) return next.intent
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /**
     * Opens the login web view for the intent, signs in on the stand-in's login page as that
     * user, and lets the page that follows the login finish, as the web view would. Returns the
     * finished activity.
     */
    private fun signIn(intent: Intent, username: String): Activity {
        val login = open(FalconLoginWebViewActivity::class.java, intent)
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(ApiConfig.loginUrl)
                .post(FormBody.Builder().add("username", username).add("password", "stub").build()).build()
        ).execute()
        response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(ApiConfig.baseUrl, it) }
        response.close()
        val webView = login.findViewById<WebView>(R.id.web_view)
        shadowOf(webView).webViewClient.onPageFinished(webView, response.header("Location")!!)
        idleUntil { login.isFinishing }
        return login
    }

    @Test
    fun connectAnAccountFromThePublicPageOpensHome() {
        val public = open(PublicPageActivity::class.java)
        public.findViewById<View>(R.id.connect_falcon).performClick()
        val started = startedFor(public, FalconLoginWebViewActivity::class.java)
        val login = signIn(started, server.world().users[account]!!.username)
        shadowOf(public).receiveResult(started, shadowOf(login).resultCode, shadowOf(login).resultIntent)

        assertEquals(HomePageV2Activity::class.java.name, shadowOf(public).nextStartedActivity.component!!.className)
        val stored = runBlocking { db.appUserDao().getAppUserWithPk(account) }!!
        assertEquals(server.world().users[account]!!.fullName, stored.fullName)
        assertEquals(account, App.getInstance().dataRepository.appContextData.currentUser)
        assertTrue(ClientRegistry.getCookiePersistor(account).getCookieValue("sessionid").isNotEmpty())
    }

    private fun connect(username: String) =
        signIn(Intent(App.getInstance(), FalconLoginWebViewActivity::class.java), username)

    /**
     * Runs the splash screen until it opens the home page (the first-run walkthrough hands straight
     * back), and opens that home page.
     */
    private fun startToHome(): HomePageV2Activity {
        val splash = open(SplashActivity::class.java)
        var home: Intent? = null
        idleUntil {
            val next = shadowOf(splash).nextStartedActivity
            if (next?.component?.className == WalkthroughActivity::class.java.name) {
                shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null)
            }
            if (next?.component?.className == HomePageV2Activity::class.java.name) home = next
            home != null
        }
        return open(HomePageV2Activity::class.java, home)
    }

    private fun loggedOutLog() = runBlocking { db.logsRMDao().getLoggedOutLog(account) }

    private fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    @Test
    fun startWithARevokedSessionMarksTheAccountLoggedOutAndOffersRelogin() {
        connect(server.world().users[account]!!.username)
        server.revokeSession(account)
        val home = startToHome()
        idleUntil { shownDialog() != null }
        assertTrue(loggedOutLog() != null)
        assertEquals(home.getString(R.string.relog_or_logout_now, server.world().users[account]!!.username),
            shownDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun reloginFromTheLoggedOutDialogRestoresTheSession() {
        connect(server.world().users[account]!!.username)
        server.revokeSession(account)
        val home = startToHome()
        idleUntil { shownDialog() != null }
        shownDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val started = startedFor(home, FalconLoginWebViewActivity::class.java)
        assertEquals(account, started.getLongExtra("pk", 0))
        val login = signIn(started, server.world().users[account]!!.username)
        shadowOf(home).receiveResult(started, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        idleUntil { loggedOutLog() == null }
        assertFalse(shownDialog() != null)
    }
}

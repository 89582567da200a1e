package fma.app

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.text.Spanned
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.falcon.App
import app.falcon2.ApiConfig
import app.util.AppRemoteConfig
import app.util.AppUtil
import app.util.GeneralKTUtil.toNightModeValue
import app.util.GeneralUtil
import falconstub.FalconStubServer
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.activities.publicpage.PublicPageActivity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.walkthrough.WalkthroughActivity
import fma.app.activities.webview.WebViewActivity
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.models.SignatureDataRM
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/**
 * The program's start (issue 3) from App and the launcher SplashActivity, as the app joins its
 * activities. App-wide state (the general prefs, the repository, the database) outlives a test
 * here, so the fresh-install test runs first and the signed-in one last (methods run in name order).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartJobsTest {

    companion object {
        private lateinit var server: FalconStubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // the same port as an earlier class's server: the clients the app made keep its base URL
            server = FalconStubServer.start(System.getProperty("falcon.baseUrl")?.let { URL(it).port } ?: 0)
            System.setProperty("falcon.baseUrl", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * The repository's posts to the main looper outlive a test here (a pending post dropped with
     * the looper would hold its LiveData for good), so each test lets them land, as the process would.
     */
    @After
    fun settle() {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // screens left open would go on observing the app's state in the next test
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        noAccounts()
    }

    /** The database outlives a test here: each test starts and ends with no account. */
    @Before
    fun noAccounts() {
        thread { App.getInstance().mDb.clearAllTables() }.join()
        while (!App.getInstance().dataRepository.usersLiveData.value.isNullOrEmpty()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    private fun remote(vararg values: Pair<String, Any>) =
        App.getInstance().mFirebaseRemoteConfig.setDefaultsAsync(mapOf(*values))

    /** Turns the main looper (the start also runs on threads) until the activity starts another. */
    private fun started(activity: Activity): Intent {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    private fun shownDialog(): AlertDialog {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no dialog shown")
    }

    /** A dialog button's listener runs from the dialog's handler, on the main looper. */
    private fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun splash(intent: Intent? = null) = open(SplashActivity::class.java, intent)

    // App.onCreate sets up what the program needs.
    @Test
    fun a_appStartUpSetsUpTheProgram() {
        val app = App.getInstance()
        assertTrue(app === RuntimeEnvironment.getApplication())
        assertEquals("https://example.com/terms", app.mFirebaseRemoteConfig.getString("terms_url"))
        assertTrue(app.mDb.isOpen || app.mDb.openHelper.writableDatabase.isOpen)
        assertEquals(server.url, ApiConfig.baseUrl)
        assertTrue(app.getSystemService(NotificationManager::class.java).notificationChannels.isNotEmpty())
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("TAG_PERIODIC").get().any { it.state == WorkInfo.State.ENQUEUED })
        assertEquals(GeneralUtil.getDarkLightMode().toNightModeValue(), AppCompatDelegate.getDefaultNightMode())
        // once remote config is fetched and activated, its rate-us values replace the 3 / 10 / 2 of onCreate
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 3, 2), app.socRateManager.run { listOf(startFromDays, startFromSessions, coolDownFromDays) })
    }

    // Jobs 2 and 3: a fresh install opens the walkthrough (1106); its end continues to the public page.
    @Test
    fun b_freshStartShowsTheWalkthroughThenThePublicPage() {
        AppUtil.prefs.edit().clear().commit()
        val splash = splash()
        val walk = started(splash)
        assertEquals(WalkthroughActivity::class.java.name, walk.component!!.className)
        assertEquals(1106, shadowOf(splash).nextStartedActivityForResult.requestCode)
        val walkthrough = open(WalkthroughActivity::class.java, walk)
        assertEquals(3, walkthrough.adapter.count)
        assertEquals(AppRemoteConfig.getWalkthrough().models[0].text, walkthrough.findViewById<TextView>(R.id.tv_step).text.toString())
        val skip = walkthrough.findViewById<TextView>(R.id.bt_skip)
        assertEquals(text(R.string.skip), skip.text.toString())
        walkthrough.findViewById<ViewPager>(R.id.pager).currentItem = 2
        assertEquals(text(R.string.done), skip.text.toString())
        skip.performClick()
        assertTrue(walkthrough.isFinishing)
        shadowOf(splash).receiveResult(walk, Activity.RESULT_CANCELED, null)
        assertEquals(PublicPageActivity::class.java.name, started(splash).component!!.className)
        assertTrue(splash.isFinishing)
    }

    // The kill switch stops the start at its dialog, whose only way out closes the app.
    @Test
    fun c_appWorkingNStopsAtTheKillSwitchDialog() {
        remote("appWorking_v2" to "N")
        val splash = splash()
        val dialog = shownDialog()
        assertEquals(App.getInstance().mFirebaseRemoteConfig.getString("appWorkingMessage_v2"), dialog.message())
        assertNull(shadowOf(splash).nextStartedActivity)
        dialog.click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(splash.isFinishing)
    }

    // The public page's terms and privacy links open the in-app web page on their URLs.
    @Test
    fun d_publicPageLinksOpenTheWebPage() {
        val page = open(PublicPageActivity::class.java)
        val terms = page.findViewById<TextView>(R.id.terms)
        val spans = (terms.text as Spanned).getSpans(0, terms.text.length, PublicPageActivity.TermsClickableSpan::class.java)
        val opened = spans.map { it.onClick(terms); shadowOf(page).nextStartedActivity }
        assertTrue(opened.all { it.component!!.className == WebViewActivity::class.java.name })
        assertEquals(setOf("https://example.com/terms", "https://example.com/privacy"), opened.map { it.getStringExtra("url") }.toSet())
        page.findViewById<TextView>(R.id.connect_falcon).performClick()
        val login = shadowOf(page).nextStartedActivity
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, Intent().putExtra("loginsuccess", true))
        assertEquals(HomePageV2Activity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        val termsIntent = opened.first { it.getStringExtra("url") == "https://example.com/terms" }
        val web = open(WebViewActivity::class.java, termsIntent)
        assertEquals(page.getString(R.string.terms), web.title.toString())
        assertEquals("https://example.com/terms", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    // Rules: a walkthrough once shown, or appWorking "P", is skipped; opened outside the start it reads Done.
    @Test
    fun e_walkthroughShowsOnlyOnTheFirstStart() {
        AppUtil.prefs.edit().clear().commit()
        remote("appWorking_v2" to "P")
        assertEquals(PublicPageActivity::class.java.name, started(splash()).component!!.className)
        remote("appWorking_v2" to "Y")
        val revisit = open(WalkthroughActivity::class.java)
        assertEquals(text(R.string.done), revisit.findViewById<TextView>(R.id.bt_skip).text.toString())
        open(WalkthroughActivity::class.java, started(splash()))
        assertEquals(PublicPageActivity::class.java.name, started(splash()).component!!.className)
    }

    private fun text(id: Int) = App.getInstance().getString(id)

    // Rules: a remote popup acts by its type: information continues, one-time shows once, a forced update closes.
    @Test
    fun f_remotePopupActsByItsType() {
        remote("splashPopup_v2" to """{"type":"INFORMATION","message":"Info","positiveButton":"OK"}""")
        val informed = splash()
        shownDialog().apply { assertEquals("Info", message()) }.click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(PublicPageActivity::class.java.name, started(informed).component!!.className)

        remote("splashPopup_v2" to """{"type":"ONE_TIME","key":"k1","message":"Once","positiveButton":"OK"}""")
        val once = splash()
        shownDialog().apply { assertEquals("Once", message()) }.click(DialogInterface.BUTTON_POSITIVE)
        started(once)
        assertEquals(PublicPageActivity::class.java.name, started(splash()).component!!.className)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        remote("splashPopup_v2" to """{"type":"FORCE_UPDATE","message":"Update","positiveButton":"Update"}""")
        val forced = splash()
        shownDialog().click(DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=" + App.getInstance().packageName, shadowOf(forced).nextStartedActivity.dataString)
        assertTrue(forced.isFinishing)
    }

    // Rules: offline, the start waits at the connection dialog; its Retry continues once connected.
    @Test
    fun g_offlineStartWaitsForTheConnection() {
        val cm = shadowOf(App.getInstance().getSystemService(ConnectivityManager::class.java))
        val network = App.getInstance().getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        val splash = splash()
        val dialog = shownDialog()
        assertEquals(text(R.string.connection_check), dialog.message())
        cm.setActiveNetworkInfo(network)
        dialog.click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(PublicPageActivity::class.java.name, started(splash).component!!.className)
    }

    // A signed-in account is re-validated and goes to the home page with the deep link.
    @Test
    fun z_signedInAccountGoesHomeWithTheDeepLink() {
        val pk = server.world().account
        val user = server.world().users[pk]!!
        runBlocking {
            App.getInstance().dataRepository.insertUsers(arrayOf(AppUsers(pk, user.username, user.fullName, 10, 10,
                signatureData = SignatureDataRM(user.username, ""))))
        }
        val deadline = System.currentTimeMillis() + 30_000
        while (App.getInstance().dataRepository.usersLiveData.value.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        App.getInstance().dataRepository.setCurrentUser(pk)
        val splash = splash(Intent().putExtra("page_deep_link", "graphs"))
        val home = started(splash)
        assertEquals(HomePageV2Activity::class.java.name, home.component!!.className)
        assertEquals("graphs", home.getStringExtra("page_deep_link"))
    }
}

/*
 * Drives the sign-in flows end to end under Robolectric against a FalconStubServer that is started
 * once per class and whose URL is published through the falcon.baseUrl system property. Each test
 * opens its screens through open(), which records their controllers so closeScreens can tear them
 * down in reverse order, cancel queued work and clear the database again. Network answers and
 * repository posts land on the main looper while WorkManager runs on other threads, so helpers
 * such as idleUntil and answer keep turning the looper until a condition holds. Login bypasses the
 * page: submit posts the form with OkHttp, copies the cookies into CookieManager and reports the
 * redirect target as finished to the web view client.
 */
package fma.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkManager
import app.falcon.App
import app.falcon2.ApiConfig
import app.falcon2.ClientRegistry
import falconstub.FalconStubServer
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.activities.publicpage.PublicPageActivity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.walkthrough.WalkthroughActivity
import fma.app.fragments.dialogs.AccountsDialogFragment
import java.net.URL
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import retro.falconapi.errors.FalconError
import retro.falconapi.errors.LoginRequiredError
import retro.falconapi.errors.NotAuthorizedError
import retro.falconapi.errors.NotFoundError
import retro.falconapi.errors.RequestLimitError
import retro.falconapi.errors.RequestLimitWebError
import retro.falconapi.models.output.FollowersFalconOutput
import retrofit2.Response

/**
 * Signing in against the social network stand-in (stubs/falconstub): connect an account, the
 * session check on start, relogin, and managing accounts, each from the screen that starts it.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    companion object {
        /**
         * Shared by every test in the class; set in startServer before any test runs and read
         * through world() for users, follows and the signed-in account.
         */
        private lateinit var server: FalconStubServer

        /** The client registry keeps its clients for the process's life, so a later class reuses the port. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = FalconStubServer.start(System.getProperty("falcon.baseUrl")?.let { URL(it).port } ?: 0)
            // Set only after start so the property holds the server's real URL, which the next
            // class reads back for its port.
            System.setProperty("falcon.baseUrl", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    /**
     * A getter, so each use asks the server's world afresh rather than caching a value from before
     * the server started.
     */
    private val account get() = server.world().account
    private val db get() = App.getInstance().mDb

    /** The database outlives a test in this process: each test starts, and leaves, with no account. */
    @Before
    fun noAccounts() {
        // Run on another thread and joined, because Room refuses this call on the main thread,
        // which is the test's thread here.
        thread { db.clearAllTables() }.join()
        // The users LiveData is updated through the main looper, so the table being empty is not
        // enough; wait until the observed list is empty or null too.
        idleUntil { App.getInstance().dataRepository.usersLiveData.value.isNullOrEmpty() }
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /** Screens left open would go on observing the app's state in the next test. */
    @After
    fun closeScreens() {
        // Newest screen first; runCatching keeps one failing teardown from leaving the older
        // screens alive.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Work is cancelled before the tables are cleared, so a refresh still running cannot write
        // rows back after the clear.
        QueuedWork.cancel()
        noAccounts()
    }

    /** The request the activity started for a screen of this class. */
    private fun startedFor(activity: Activity, cls: Class<*>): Intent {
        while (true) {
            // Each call consumes one queued start, so starts for other classes are dropped on the
            // way; once the queue is empty the test fails with the class name.
            val next = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("${cls.name} not started")
            if (next.intent.component?.className == cls.name) return next.intent
        }
    }

    private fun idleUntil(condition: () -> Boolean) {
        // A wall-clock limit of 30 seconds, since the condition often waits on the server's
        // answers from other threads.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One more pass after the condition holds lets the posts that its change queued land
        // before the caller asserts.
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
        submit(login, username)
        idleUntil { login.isFinishing }
        return login
    }

    private fun submit(login: Activity, username: String) {
        // Redirects are not followed so the login answer's Location header stays readable; it is
        // handed to the web view client below as the page that finished.
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(ApiConfig.loginUrl)
                .post(FormBody.Builder().add("username", username).add("password", "stub").build()).build()
        ).execute()
        // Stores each cookie under the base URL, as the web view would have, so the app finds the
        // new session when the page finishes.
        response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(ApiConfig.baseUrl, it) }
        response.close()
        val webView = login.findViewById<WebView>(R.id.web_view)
        // Fails with a NullPointerException if the login answer carries no Location header.
        shadowOf(webView).webViewClient.onPageFinished(webView, response.header("Location")!!)
    }

    @Test
    fun connectAnAccountFromThePublicPageOpensHome() {
        val public = open(PublicPageActivity::class.java)
        public.findViewById<View>(R.id.connect_falcon).performClick()
        val started = startedFor(public, FalconLoginWebViewActivity::class.java)
        val login = signIn(started, server.world().users[account]!!.username)
        // Hands the login's result back to the public page as Android would, which is what makes
        // it start the home page.
        shadowOf(public).receiveResult(started, shadowOf(login).resultCode, shadowOf(login).resultIntent)

        assertEquals(HomePageV2Activity::class.java.name, shadowOf(public).nextStartedActivity.component!!.className)
        val stored = runBlocking { db.appUserDao().getAppUserWithPk(account) }!!
        assertEquals(server.world().users[account]!!.fullName, stored.fullName)
        assertEquals(account, App.getInstance().dataRepository.appContextData.currentUser)
        // A non-empty sessionid in the account's own cookie store shows the session moved from the
        // web view to the API client.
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
            // The walkthrough is answered at once; the loop goes on until a home intent appears,
            // kept in home because nextStartedActivity consumes it.
            if (next?.component?.className == WalkthroughActivity::class.java.name) {
                shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null)
            }
            if (next?.component?.className == HomePageV2Activity::class.java.name) home = next
            home != null
        }
        return open(HomePageV2Activity::class.java, home)
    }

    private fun loggedOutLog() = runBlocking { db.logsRMDao().getLoggedOutLog(account) }

    /**
     * Null unless the latest dialog is an AlertDialog that is still showing, so a dismissed one
     * counts as none.
     */
    private fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    @Test
    fun aSignInWhoseAccountInfoFailsStillGetsItsListsRefreshed() {
        // the login's own account info call fails: the account is stored with no counts yet
        server.failNext("users/$account/info", 500, "stub error", 1)
        connect(server.world().users[account]!!.username)
        // the refresh that a new account queues still lands its lists
        idleUntil { WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork("TAG_REFRESH_LIST${account}_0").get().isNotEmpty() }
        QueuedWork.finish()
        val rows = runBlocking { db.followListsAUDao().allListPagingManual(account, 10_000, 0L) }
        // Every follower on the server must be stored with followerListNow set to 1, though the
        // account info call failed.
        assertEquals(server.world().followers(account).size, rows.count { it.followerListNow == 1 })
    }

    @Test
    fun startWithARevokedSessionMarksTheAccountLoggedOutAndOffersRelogin() {
        connect(server.world().users[account]!!.username)
        server.revokeSession(account)
        val home = startToHome()
        idleUntil { shownDialog() != null }
        // A logged-out log row for the account is how the app records the revoked session.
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
        shadowOf(Looper.getMainLooper()).idle()
        val started = startedFor(home, FalconLoginWebViewActivity::class.java)
        // getLongExtra falls back to 0 when the extra is missing, which can never equal the
        // account.
        assertEquals(account, started.getLongExtra("pk", 0))
        // the relogin page refuses another account and stays on the login page
        val login = open(FalconLoginWebViewActivity::class.java, started)
        val other = server.world().users.values.first { it.pk != account }
        submit(login, other.username)
        // Nothing is expected to happen, so there is no condition to wait for; a fixed 40 rounds
        // of about 50 ms give the app time to act wrongly.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertFalse(login.isFinishing)
        // The refused account must not have been stored either.
        assertNull(runBlocking { db.appUserDao().getAppUserWithPk(other.pk) })
        submit(login, server.world().users[account]!!.username)
        idleUntil { login.isFinishing }
        // Passing the login's result back to home is what lets it clear the logged-out state.
        shadowOf(home).receiveResult(started, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        idleUntil { loggedOutLog() == null }
        assertNull(shownDialog())
    }

    /** Opens the accounts dialog from the home page's account row, and returns its rows by user name. */
    private fun openAccounts(home: HomePageV2Activity): Map<String, View> {
        idleUntil { home.findViewById<View>(R.id.rel_user) != null }
        home.findViewById<View>(R.id.rel_user).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = home.supportFragmentManager.findFragmentByTag("AccountsDialogFragment") as AccountsDialogFragment
        val list = dialog.rootView.findViewById<RecyclerView>(R.id.rv_accounts)
        // Without a measure and layout the RecyclerView creates no child rows and childCount stays
        // 0; the width is exactly 1080 and the height at most 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Rows are keyed "+" for the add-account row and by user name otherwise; for duplicate
        // names associateBy keeps the last row.
        return (0 until list.childCount).map { list.getChildAt(it) }.associateBy {
            if (it.findViewById<View>(R.id.add_account).visibility == View.VISIBLE) "+"
            else it.findViewById<TextView>(R.id.user_name).text.toString()
        }
    }

    /** Checks that the pro page is open, and closes it. */
    private fun closeProPage(home: HomePageV2Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        // The cast throws if the page was never added, so a tap that skipped the pro page fails
        // here.
        val page = home.supportFragmentManager.findFragmentByTag("BuyProDialogFragment") as DialogFragment
        assertTrue(page.isAdded)
        page.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing it lets the next tap open the pro page again.
        home.clearBuyProDialog()
    }

    @Test
    fun manageAccountsAddAndSwitchAreProTheCurrentOneStaysAndRemoveDropsOne() {
        val me = server.world().users[account]!!
        val other = server.world().users.values.first { it.pk != account }
        connect(other.username)
        connect(me.username)
        val repository = App.getInstance().dataRepository
        idleUntil { repository.usersLiveData.value?.size == 2 && repository.currentUserLiveData.value?.pk == account }
        val home = open(HomePageV2Activity::class.java)

        val rows = openAccounts(home)
        rows["+"]!!.findViewById<View>(R.id.add_account).performClick()
        // Adding an account and switching to another one each open the pro page instead of acting.
        closeProPage(home)
        rows[other.username]!!.findViewById<View>(R.id.rl_account).performClick()
        closeProPage(home)

        // the current account: its session is checked and it stays the current one
        rows[me.username]!!.findViewById<View>(R.id.rl_account).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("AccountsDialogFragment") == null }
        assertEquals(account, repository.currentUserLiveData.value?.pk)
        assertEquals(2, repository.usersLiveData.value?.size)

        openAccounts(home)[other.username]!!.findViewById<View>(R.id.remove_account).performClick()
        // Removal asks first; the positive button confirms it.
        shownDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { repository.usersLiveData.value?.map { it.pk } == listOf(account) }
        assertEquals(account, repository.currentUserLiveData.value?.pk)
    }

    /** Waits for the call's answer: the response on success, the FalconError on failure. */
    private fun answer(call: ((Any) -> Unit, (FalconError) -> Unit) -> Unit): Any {
        var result: Any? = null
        // Both callbacks write the same slot, so the result is the response on success or the
        // error, whichever arrives.
        call({ result = it }, { result = it })
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun theServersErrorAnswersMapToTheirErrors() {
        connect(server.world().users[account]!!.username)
        val client = App.getInstance().falconApiController.forUser(account)
        // first throws if no private user lies outside the account's following, so the server's
        // world must hold one.
        val hidden = server.world().users.values.first { it.isPrivate && server.world().following(account).none { f -> f.pk == it.pk } }
        fun followersOf(pk: Long) = answer { ok, err -> client.getFollowers("rank", null, pk, ok, err) }

        assertTrue(followersOf(1L) is NotFoundError)
        assertTrue(followersOf(hidden.pk) is NotAuthorizedError)
        // A 429 on the friendships call maps to RequestLimitError, but the same status on
        // web/query maps to RequestLimitWebError.
        server.failNext("friendships", 429, "Please wait a few minutes before you try again.", 1)
        assertTrue(followersOf(account) is RequestLimitError)
        server.failNext("web/query", 429, "rate limited", 1)
        assertTrue(answer { ok, err -> client.getWebFollowers("hash", account, null, ok, err) } is RequestLimitWebError)
        // Once the session is revoked, the same call maps to LoginRequiredError.
        server.revokeSession(account)
        assertTrue(followersOf(account) is LoginRequiredError)
    }

    @Test
    fun followersPageByMaxIdToTheEnd() {
        connect(server.world().users[account]!!.username)
        val client = App.getInstance().falconApiController.forUser(account)
        val pks = ArrayList<Long>()
        var cursor: String? = null
        var pages = 0
        do {
            @Suppress("UNCHECKED_CAST")
            val page = (answer { ok, err -> client.getFollowers("rank", cursor, null, ok, err) } as Response<FollowersFalconOutput>).body()!!
            pks.addAll(page.users.map { it.pk })
            // A null next_max_id marks the last page; the first request goes out with a null
            // cursor.
            cursor = page.next_max_id
            pages++
        } while (cursor != null)
        assertTrue(pages > 1)
        // Equality of the lists checks both that no follower is lost or repeated across pages and
        // that the server's order is kept.
        assertEquals(server.world().followers(account).map { it.pk }, pks)
    }
}

/*
 * Drives the app end to end under Robolectric against FalconStubServer. Before each test it
 * restarts the server on the same port and wipes Room. It then signs in by posting the login form
 * and handing the redirect to the login web view, and waits for the refresh work to be queued and
 * for the splash screen to start home. Tests open screens through open(), which records each
 * controller so that closeScreens can tear them down newest first. They keep the main looper
 * turning with idleUntil while refresh runs suspend work on IO threads. Assertions compare what
 * the screens and DAO queries show with the server world's followers, followings, posts and
 * likers.
 */
package fma.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.paging.LimitOffsetDataSource
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import app.falcon2.ApiConfig
import falconstub.FalconStubServer
import fma.app.activities.activitylist.FalconActivityListActivity
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.graphs.GraphsActivity
import fma.app.activities.heatmap.PostHeatMapActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.activities.homepagev2.HomePageV2TabBarLayout
import fma.app.activities.settings.SettingsActivity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.walkthrough.WalkthroughActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.activities.webview.WebViewActivity
import fma.app.customview.ActivityButtonsView
import fma.app.customview.CountBadgeView
import fma.app.customview.SettingsListItemView
import fma.app.customview.TrackedUsersView
import fma.app.enums.ActivityTypes
import fma.app.enums.FalconAction
import fma.app.enums.FalconActionResult
import app.network.logging.FalconActionRunner
import fma.app.enums.DarkLightModes
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListOrderType
import fma.app.enums.PageDeepLinks
import fma.app.enums.SettingsListItem
import fma.app.fragments.dialogs.buypro.BuyProDialogFragment
import fma.app.fragments.homepagev2.DashboardFragment
import fma.app.fragments.homepagev2.SearchTrackV2Fragment
import fma.app.fragments.homepagev2.StatsV2Fragment
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import fma.app.customview.getButtonTitleRes
import fma.app.models.UserListFilterModel
import fma.app.works.refreshers.core.LikerRefresher
import fma.app.works.refreshers.core.ListRefresher
import androidx.work.WorkManager
import fma.app.works.refreshers.core.PostListRefresher
import fma.appdata.room.dao.getUserList
import app.util.GeneralUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

/**
 * Home and the screens it opens, each job from the start: the account signs in on the social
 * network stand-in (stubs/falconstub) through the login web view, its lists are refreshed into
 * Room, and the job runs through the app's own screens. Each test gets the stand-in's data afresh.
 */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    companion object {
        private lateinit var server: FalconStubServer

        /** The client registry keeps its clients for the process's life, so every test uses one port. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reuses the port of an existing falcon.baseUrl. Otherwise port 0 lets the server pick
            // a free port, and its url is written back so every restart in signInAndRefresh reuses
            // that port.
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
     * Getters rather than stored values: the world and the database are read afresh on each use,
     * which matters because the server object is replaced before every test.
     */
    private val account get() = server.world().account
    private val db get() = App.getInstance().mDb
    /**
     * Every controller built by open(), in opening order.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    @Before
    fun signInAndRefresh() {
        // A restart on the recorded port gives each test fresh world data at the same url the
        // long-lived clients already use.
        server.stop()
        server = FalconStubServer.start(URL(System.getProperty("falcon.baseUrl")).port)
        // Run on a separate thread and joined, because Room's clearAllTables refuses to run on the
        // main thread.
        thread { db.clearAllTables() }.join()
        QueuedWork.forgetPostCounts()
        // The login screen must exist before its web view client gets the page-finished call
        // below.
        val login = open(FalconLoginWebViewActivity::class.java, Intent(App.getInstance(), FalconLoginWebViewActivity::class.java))
        // Redirects are not followed, so the Location header of the login answer stays readable;
        // it is the url passed to onPageFinished.
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(ApiConfig.loginUrl).post(
                FormBody.Builder().add("username", server.world().users[account]!!.username).add("password", "stub").build()
            ).build()
        ).execute()
        // Copies the session cookies into CookieManager under the base url, where the app reads
        // them as if the web view had received them.
        response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(ApiConfig.baseUrl, it) }
        response.close()
        val webView = login.findViewById<WebView>(R.id.web_view)
        // Calling the shadow's web view client directly plays the browser reaching the page after
        // login.
        shadowOf(webView).webViewClient.onPageFinished(webView, response.header("Location")!!)
        // Done once the login screen has finished itself and the repository's current user is the
        // server's account.
        idleUntil { login.isFinishing && App.getInstance().dataRepository.currentUserLiveData.value?.pk == account }
        // signing in queues the account's refreshes, which the app's WorkManager runs
        idleUntil { WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork("TAG_REFRESH_LIST${account}_0").get().isNotEmpty() }
        QueuedWork.finish()
        // the app starts at the splash screen (it reads the client settings), which opens home
        val splash = open(SplashActivity::class.java)
        // The splash either starts the walkthrough, which is answered RESULT_OK so the splash goes
        // on, or starts home, whose intent is kept for home() to reuse.
        idleUntil {
            val next = shadowOf(splash).nextStartedActivity
            if (next?.component?.className == WalkthroughActivity::class.java.name) {
                shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null)
            }
            if (next?.component?.className == HomePageV2Activity::class.java.name) homeIntent = next
            homeIntent != null
        }
    }

    /**
     * Set by signInAndRefresh; home() and the deep link test build their intents from it.
     */
    private var homeIntent: Intent? = null

    @After
    fun closeScreens() {
        // Newest screen first; runCatching keeps one failing teardown from skipping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        QueuedWork.cancel()
    }

    /**
     * setup() runs the activity through create, start, resume and visible before the activity is
     * returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    private fun idleUntil(condition: () -> Boolean) {
        // Up to 30 seconds of wall time. Each turn advances the main looper's clock by 100 ms,
        // running what was posted, then sleeps 5 ms so that background threads progress.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // Checked once more, so a condition that turns true right at the deadline still passes.
        assertTrue("timed out", condition())
    }

    /** Runs off the main thread while this thread keeps the main looper turning (the client answers there). */
    private fun <T> refresh(block: suspend () -> T): T {
        // Dispatchers.IO keeps the block off the main thread that idleUntil keeps turning;
        // runBlocking only collects the finished result and rethrows the block's failure.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil { job.isCompleted }
        return runBlocking { job.await() }
    }

    /**
     * Measures and lays out the whole window at 1080 by 1920 pixels, so RecyclerViews bind rows
     * that findViewHolderForAdapterPosition can return.
     */
    private fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /**
     * Depth first, parent before children; for example, a layout holding two text views yields the
     * layout, then the first text, then the second.
     */
    private fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

    private fun texts(root: View) = views<TextView>(root).map { it.text.toString() }

    /**
     * The shadow hands each started intent out once, so two calls in a row see two different
     * starts.
     */
    private fun started(activity: Activity): Intent = shadowOf(activity).nextStartedActivity ?: throw AssertionError("nothing started")

    /**
     * Idles first, so a dialog fragment committed by the click is attached before the fragment
     * list is read.
     */
    private fun proPageShown(a: androidx.fragment.app.FragmentActivity): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return a.supportFragmentManager.fragments.any { it is BuyProDialogFragment }
    }

    /**
     * Only the latest dialog counts, and only while it is showing; a dismissed dialog gives null.
     */
    private fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * Each call opens a new home activity, then lays it out so its pager and lists have real
     * sizes.
     */
    private fun home(intent: Intent? = homeIntent): HomePageV2Activity =
        open(HomePageV2Activity::class.java, intent).also { shadowOf(Looper.getMainLooper()).idle(); layout(it) }

    /**
     * Throws NoSuchElementException when no fragment of that type is attached.
     */
    private inline fun <reified T : Fragment> fragment(home: HomePageV2Activity): T =
        home.supportFragmentManager.fragments.filterIsInstance<T>().first()

    /**
     * Passes the account pk for both pk arguments, so the screen shows one of the account's own
     * lists.
     */
    private fun listScreen(item: FalconListItem): UserListNwActivity {
        val intent = Intent(App.getInstance(), UserListNwActivity::class.java)
            .putExtra("type", UserListFilterModel.getFromFalconListItem(item, account, account))
        return open(UserListNwActivity::class.java, intent)
    }

    /**
     * Builds the list query's paged data source and loads rows 0 to 10,000 in one call, inside
     * refresh so the query runs off the main thread.
     */
    @Suppress("UNCHECKED_CAST")
    private fun rows(model: UserListFilterModel): List<FalconListsUserData> = refresh {
        (db.baseFalconUserDao().getUserList(model).create() as LimitOffsetDataSource<FalconListsUserData>).loadRange(0, 10_000)
    }

    /**
     * A set, so list checks ignore order.
     */
    private fun pks(users: List<falconstub.StubWorld.User>) = users.map { it.pk }.toSet()

    // ---------------------------------------------------------------------------------- jobs

    @Test
    fun homeOpensOnTheDashboardSwitchesTabsAndFollowsADeepLink() {
        // Home resumes on the dashboard, and selecting tab 0 must move the pager to its first
        // page, the search tab.
        val home = home()
        val pager = home.findViewById<ViewPager>(R.id.pager)
        assertTrue(fragment<DashboardFragment>(home).isResumed)
        home.findViewById<HomePageV2TabBarLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertTrue(fragment<SearchTrackV2Fragment>(home).isResumed)

        // A second home opened with the deep link extra must start the list screen at once, and
        // that screen must show the pro page.
        val linked = home(Intent(homeIntent)
            .putExtra(PageDeepLinks.getIntentExtraName(), PageDeepLinks.MOST_LIKER_WITH_PRO_OPEN.value))
        val list = started(linked)
        assertEquals(UserListNwActivity::class.java.name, list.component!!.className)
        val screen = open(UserListNwActivity::class.java, list)
        assertTrue(proPageShown(screen))
    }

    @Test
    fun dashboardHeaderShowsTheAccountAndItsButtonsOpenTheLists() {
        // Posts are refreshed first, so the dashboard's total likes has data to sum.
        refresh { PostListRefresher.refreshPostList(account, null, true, 200) }
        val home = home()
        val root = fragment<DashboardFragment>(home).requireView()
        // The header is bound asynchronously; an empty followers count means it has not been
        // filled yet.
        idleUntil { root.findViewById<TextView>(R.id.followers_count).text.isNotEmpty() }
        val user = server.world().users[account]!!
        assertEquals(user.username, root.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(server.world().followers(account).size.toString(), root.findViewById<TextView>(R.id.followers_count).text.toString())
        assertEquals(server.world().following(account).size.toString(), root.findViewById<TextView>(R.id.following_count).text.toString())
        // The expected total sums likers over all the account's posts; for example, posts with 3
        // and 5 likers give 8.
        val likes = server.world().postsOf(account).sumOf { it.likers.size }
        layout(home)
        idleUntil { texts(root.findViewById(R.id.stats_view)).contains(home.getString(R.string.total_likes)) }
        val stats = texts(root.findViewById(R.id.stats_view))
        // The stat's value is the text right after its title in the depth-first text order of the
        // stats view.
        assertEquals(likes.toString(), stats[stats.indexOf(home.getString(R.string.total_likes)) + 1])

        // The followers count starts the list screen with a FOLLOWERS filter, and the settings
        // button starts SettingsActivity.
        root.findViewById<View>(R.id.followers_count).performClick()
        val followers = started(home).getSerializableExtra("type") as UserListFilterModel
        assertEquals(FalconListItem.FOLLOWERS, followers.findFalconListItemType())
        root.findViewById<View>(R.id.settings).performClick()
        assertEquals(SettingsActivity::class.java.name, started(home).component!!.className)

        // above the remote follower limit the refresh waits for the caution dialog's go-on
        val config = App.getInstance().mFirebaseRemoteConfig
        val workManager = androidx.work.WorkManager.getInstance(App.getInstance())
        fun queued() = workManager.getWorkInfosForUniqueWork("TAG_REFRESH_LIST${account}_0").get().isNotEmpty()
        // A caution threshold of one follower puts the account above it, so the refresh button
        // must ask first.
        config.setDefaultsAsync(mapOf<String, Any>("refresh_caution_info" to """{"followerCount":1}"""))
        // Earlier queued refreshes are cancelled, so queued() only reports the one this click
        // makes.
        QueuedWork.cancel()
        try {
            root.findViewById<View>(R.id.bt_refresh).performClick()
            // Nothing may be queued before the dialog's positive button is pressed.
            assertFalse(queued())
            shownDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Restores an empty setting even on failure, so the threshold does not reach later
            // tests.
            config.setDefaultsAsync(mapOf<String, Any>("refresh_caution_info" to ""))
        }
        assertTrue(queued())
        // the queued refresh runs; its progress shows in the snackbar until it ends
        idleUntil { texts(home.window.decorView).contains(home.getString(R.string.user_process_ended)) }
    }

    @Test
    fun dashboardInfoTooltipShowsItsText() {
        val home = home()
        fragment<DashboardFragment>(home).requireView().findViewById<View>(R.id.tooltip_ib).performClick()
        // The tooltip shows in a popup window, which Robolectric tracks on the application.
        val popup = shadowOf(App.getInstance() as android.app.Application).latestPopupWindow!!
        assertTrue(popup.isShowing)
        val text = texts(popup.contentView).first()
        // The text must equal the remote config's app info for the id dashboard.
        assertEquals(app.util.AppRemoteConfig.getAppInfos().getModelForId("dashboard")!!.text, text)
    }

    @Test
    fun activityFeedListsTheNewActivitiesBehindTheProGate() {
        // The test relies on advance leaving exactly two unfollows of the account, which the list
        // refresh then records.
        server.world().advance()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        refresh { ListRefresher.refreshUserList(account, null, true) }
        val home = home()
        val buttons = views<ActivityButtonsView>(fragment<DashboardFragment>(home).requireView()).first()
        // The badge is found by its title, the string resource that ActivityTypes.UNFOLLOWED_BY
        // maps to.
        val unfollows = views<CountBadgeView>(buttons).first { it.title == home.getString(ActivityTypes.UNFOLLOWED_BY.getButtonTitleRes()) }
        idleUntil { unfollows.count == 2 }
        unfollows.performClick()
        // Without pro, tapping the badge shows the buy page.
        assertTrue(proPageShown(home))

        val feed = open(FalconActivityListActivity::class.java, Intent(App.getInstance(), FalconActivityListActivity::class.java)
            .putExtra("chosenType", ActivityTypes.UNFOLLOWED_BY.value))
        val recycler = feed.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { recycler.adapter!!.itemCount == 2 }
        // The feed still lists both rows, but it shows the pro strip and draws row text with a
        // paint mask filter.
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.ly_fmpro).visibility)
        layout(feed)
        assertTrue(views<TextView>(recycler.findViewHolderForAdapterPosition(0)!!.itemView).any { it.paint.maskFilter != null })
    }

    @Test
    fun userListSearchesSortsAndGatesItsProLists() {
        val screen = listScreen(FalconListItem.FOLLOWERS)
        val recycler = screen.findViewById<RecyclerView>(R.id.rv)
        val followers = server.world().followers(account)
        // The followers list shows every follower with the pro strip hidden, so this list needs no
        // pro.
        idleUntil { recycler.adapter!!.itemCount == followers.size }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ly_fmpro).visibility)

        // Searching one follower's username narrows the list to that row; clearing the query
        // brings all rows back.
        val name = followers[3].username
        screen.findViewById<SearchView>(R.id.search_view).setQuery(name, false)
        idleUntil { recycler.adapter!!.itemCount == 1 }
        screen.findViewById<SearchView>(R.id.search_view).setQuery("", false)
        idleUntil { recycler.adapter!!.itemCount == followers.size }

        // Choosing sort entry 1 must relabel the sort button with the text of
        // FalconOrderSelections at index 1.
        screen.findViewById<View>(R.id.sort_bt_).performClick()
        shownDialog()!!.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(screen.getString(fma.app.enums.FalconOrderSelections.values()[1].text),
            screen.findViewById<TextView>(R.id.sort_bt_).text.toString())

        // Ghost followers are gated: the pro strip appears, and unlock opens the buy page.
        val ghosts = listScreen(FalconListItem.GHOST_FOLLOWERS)
        idleUntil { ghosts.findViewById<View>(R.id.ly_fmpro).visibility == View.VISIBLE }
        ghosts.findViewById<View>(R.id.unlock).performClick()
        assertTrue(proPageShown(ghosts))
    }

    @Test
    fun unfollowAndFollowFromAListReachTheServerAndTheSpamCoolDownHolds() {
        val screen = listScreen(FalconListItem.FOLLOWERS)
        val recycler = screen.findViewById<RecyclerView>(R.id.rv)
        idleUntil { recycler.adapter!!.itemCount == server.world().followers(account).size }
        layout(screen)
        // Reads the rows from the adapter's paged list to find a follower whom the account also
        // follows on the server.
        val list = (recycler.adapter as androidx.paging.PagedListAdapter<*, *>).currentList!!.map { it as FalconListsUserData }
        val position = list.indexOfFirst { server.world().isFollowing(account, it.fUser.pk) }
        val target = list[position].fUser.pk
        val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        val follow = row.findViewById<TextView>(R.id.follow_bt)
        val unfollow = row.findViewById<View>(R.id.unfollow_bt)

        // The unfollow must reach the server and turn the row's button into follow back.
        unfollow.performClick()
        idleUntil { follow.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.follow_back), follow.text.toString())
        assertTrue(!server.world().isFollowing(account, target))

        // the server takes the follow but does not apply it: the app marks the action as spam
        server.failNext("friendships/create", 200, "ok", 1)
        // failNext makes the next friendships/create answer 200 ok without applying the follow.
        // FalconActionRunner then sees the unchanged state, reports spam and shows a dialog.
        follow.performClick()
        idleUntil { shownDialog() != null }
        shownDialog()!!.dismiss()
        // A second tap during the cool-down shows the action_cooling text, and the server still
        // has no follow.
        follow.performClick()
        idleUntil { shownDialog() != null }
        assertEquals(screen.getString(R.string.action_cooling, app.util.AppUtil.getAppName()),
            shownDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(!server.world().isFollowing(account, target))
        // The positive button sends the follow, which the server now applies, and the row flips
        // back to unfollow.
        shownDialog()!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { unfollow.visibility == View.VISIBLE }
        assertTrue(server.world().isFollowing(account, target))
    }

    @Test
    fun searchTabFindsUsersOnTheServerAndTracksOne() {
        val home = home()
        home.findViewById<HomePageV2TabBarLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val root = fragment<SearchTrackV2Fragment>(home).requireView()
        val recycler = root.findViewById<RecyclerView>(R.id.rv)
        // Before any query the tab shows the account's followings, at most 30 of them.
        idleUntil { recycler.adapter!!.itemCount == minOf(30, server.world().following(account).size) }

        // Uses the first four letters of another user's name; the expected count comes from the
        // world's own search with a limit of 50 and must be above zero.
        val query = server.world().users.values.first { it.pk != account }.username.take(4)
        root.findViewById<SearchView>(R.id.search_view).setQuery(query, false)
        val expected = server.world().search(query, 50).size
        idleUntil { recycler.adapter!!.itemCount == expected && expected > 0 }

        layout(home)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        val name = views<TextView>(row).first().text.toString()
        // Tracks the first result, whose first text view is taken as its username; the tracked
        // users view must then contain it.
        views<View>(row).first { it.id == R.id.bt_track }.performClick()
        val tracked = root.findViewById<TrackedUsersView>(R.id.tracker_users_view)
        idleUntil { tracked.trackedUsers.any { it.userData.username == name } }
    }

    @Test
    fun statsTabOpensTheHeatMapAndTheGraphs() {
        val home = home()
        // Tab 2 holds the stats fragment, whose two buttons start the heat map and the graphs
        // screens.
        home.findViewById<HomePageV2TabBarLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val root = fragment<StatsV2Fragment>(home).requireView()
        root.findViewById<View>(R.id.ilb_when_to_post).performClick()
        assertEquals(PostHeatMapActivity::class.java.name, started(home).component!!.className)
        root.findViewById<View>(R.id.ilb_graphs).performClick()
        assertEquals(GraphsActivity::class.java.name, started(home).component!!.className)
    }

    @Test
    fun settingsItemsDoTheirActions() {
        val settings = open(SettingsActivity::class.java)
        // Finds a settings row by its shown text and clicks its main content view.
        fun click(item: SettingsListItem) = views<SettingsListItemView>(settings.window.decorView)
            .first { texts(it).contains(item.getText(settings)) }.findViewById<View>(R.id.main_content).performClick()

        click(SettingsListItem.TERMS)
        assertEquals(WebViewActivity::class.java.name, started(settings).component!!.className)
        click(SettingsListItem.FAQ)
        assertEquals(WebViewActivity::class.java.name, started(settings).component!!.className)
        click(SettingsListItem.PRIVACY)
        assertEquals(WebViewActivity::class.java.name, started(settings).component!!.className)
        click(SettingsListItem.RATE)
        // Rate and manage subscriptions both start ACTION_VIEW intents rather than app screens.
        assertEquals(Intent.ACTION_VIEW, started(settings).action)
        click(SettingsListItem.MANAGE_SUBS)
        assertEquals(Intent.ACTION_VIEW, started(settings).action)
        click(SettingsListItem.CONTACT)
        val chooser = started(settings)
        // Contact starts a chooser that wraps an ACTION_SENDTO intent.
        assertEquals(Intent.ACTION_SENDTO, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        click(SettingsListItem.RESTORE_SUBS)
        assertTrue(shownDialog() != null)
        shownDialog()!!.dismiss()
        click(SettingsListItem.RELOGIN)
        assertEquals(FalconLoginWebViewActivity::class.java.name, started(settings).component!!.className)

        click(SettingsListItem.DARK_LIGHT)
        // Entry 1 of the mode dialog is dark: it is stored and applied as MODE_NIGHT_YES.
        shownDialog()!!.listView.performItemClick(null, 1, 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DarkLightModes.DARK, GeneralUtil.getDarkLightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Resets the stored mode, so dark mode does not carry into later tests in the same
        // process.
        GeneralUtil.setDarkLightMode(DarkLightModes.DEFAULT)
    }

    // ------------------------------------------------------------------------------- rules

    /** The list screens' queries on the refreshed rows: relation filters, list orders, name search. */
    @Test
    fun userListQueriesFilterSortAndSearchTheRefreshedRows() {
        val posts = server.world().postsOf(account)
        // Posts and likers are refreshed, so MOST_LIKERS and GHOST_FOLLOWERS have like counts to
        // use.
        refresh { PostListRefresher.refreshPostList(account, null, true, 200) }
        refresh { LikerRefresher.refreshLikerList(account, null, true, posts.size) }
        val followers = pks(server.world().followers(account))
        val following = pks(server.world().following(account))
        fun list(item: FalconListItem) = rows(UserListFilterModel.getFromFalconListItem(item, account, account))

        // Set arithmetic on the world. For example, with followers {1,2} and following {2,3},
        // unfollowers are {3}, fans are {1} and mutual is {2}.
        assertEquals(following - followers, list(FalconListItem.UNFOLLOWERS).map { it.fUser.pk }.toSet())
        assertEquals(followers - following, list(FalconListItem.FANS).map { it.fUser.pk }.toSet())
        assertEquals(followers intersect following, list(FalconListItem.MUTUAL).map { it.fUser.pk }.toSet())

        // Counts likes per liker across all posts; a user who liked two posts counts 2.
        // MOST_LIKERS must hold exactly those users, ordered by descending count.
        val likes = posts.flatMap { it.likers }.groupingBy { it }.eachCount()
        val most = list(FalconListItem.MOST_LIKERS)
        assertEquals(likes.keys, most.map { it.fUser.pk }.toSet())
        assertEquals(likes.values.sortedDescending(), most.map { it.likeCount })
        // Ghost followers are the followers with no like.
        assertEquals(followers - likes.keys, list(FalconListItem.GHOST_FOLLOWERS).map { it.fUser.pk }.toSet())
        // a list that leaves the likers out can still be ordered by likes
        val ghostsByLikes = UserListFilterModel.getFromFalconListItem(FalconListItem.GHOST_FOLLOWERS, account, account)
            .apply { orderType = FalconListOrderType.LIKER }
        assertEquals(followers - likes.keys, rows(ghostsByLikes).map { it.fUser.pk }.toSet())
        // FOLLOWINGS must keep the world's order, so this compares lists rather than sets.
        assertEquals(server.world().following(account).map { it.pk }, list(FalconListItem.FOLLOWINGS).map { it.fUser.pk })

        val name = server.world().followers(account)[2].username
        // The filter field searches by name, and the third follower's username must match only
        // that row.
        val found = rows(UserListFilterModel.getFromFalconListItem(FalconListItem.FOLLOWERS, account, account).apply { filter = name })
        assertEquals(listOf(name), found.map { it.fUser.username })
    }

    /** Blocking a follower from the account: the server blocks, the stored row leaves both lists. */
    @Test
    fun blockClearsTheStoredRelationAfterTheServerBlocks() {
        // Picks a follower the account also follows, so the stored row sits in both lists before
        // the block.
        val follower = server.world().followers(account).first { server.world().isFollowing(account, it.pk) }.pk
        // The block must report SUCCESS and be recorded on the server.
        assertEquals(FalconActionResult.SUCCESS, refresh { FalconActionRunner.doAction(account, follower, 0, FalconAction.BLOCK) })
        assertTrue(server.world().isBlocking(account, follower))
        // The stored row remains, with both its now flags at 0.
        val row = refresh { db.followListsAUDao().getUser(account, follower) }!!
        assertEquals(0, row.followerListNow)
        assertEquals(0, row.followingListNow)
    }
}

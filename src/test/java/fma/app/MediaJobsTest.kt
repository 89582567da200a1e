/*
 * Exercises the app's media, profile, tracking, graph and heat-map screens under Robolectric,
 * against a FalconStubServer whose world holds a signed-in account. Setup signs in over HTTP and
 * stores the session cookies for the account. It then walks the splash flow to the home page and
 * runs each refresher so the local database mirrors the server. Every test opens screens through a
 * helper that records them for teardown, and waits by idling the main looper until a condition
 * holds. The server, the app singleton and its database are shared across tests, so setup restarts
 * the server and tests clean up what they insert.
 */
package fma.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkManager
import app.falcon.App
import app.falcon2.ApiConfig
import app.falcon2.ClientRegistry
import app.util.GeneralUtil
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import falconstub.FalconStubServer
import fma.app.activities.BaseActivity
import fma.app.activities.graphs.GraphsActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.activities.publicpage.SplashActivity
import fma.app.activities.walkthrough.WalkthroughActivity
import fma.app.activities.heatmap.PostHeatMapActivity
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.activities.mediadetail.MediaDetailViewActivity
import fma.app.activities.mediagrid.MediaGridActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.activities.userprofile.UserProfileActivity
import fma.app.customview.HeatMapView
import fma.app.customview.LineChartContainer
import fma.app.enums.StatsOrdering
import fma.app.fragments.homepagev2.InsightType
import fma.app.fragments.homepage.tracking.user.usercontent.TrackingUserActivitiesFragment
import fma.app.fragments.homepage.tracking.user.usercontent.TrackingUserChartsFragment
import fma.app.fragments.mediainsight.userlist.MediaInsightUserListFragment
import fma.app.works.refreshers.core.ArchivedStoryRefresher
import fma.app.works.refreshers.core.CommenterRefresher
import fma.app.works.refreshers.core.LikerRefresher
import fma.app.works.refreshers.core.ListRefresher
import fma.app.works.refreshers.core.PostListRefresher
import fma.app.works.refreshers.core.StoryViewerRefresher
import fma.app.works.refreshers.util.RefresherUtil
import fma.app.fragments.fuserprofile.UserProfileMediaFragment
import fma.appdata.room.models.SignatureDataRM
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.UserPostsAU
import fma.appdata.room.tables.trackers.TrackerUsers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import java.net.URL
import java.util.Calendar
import java.util.Locale
import com.google.gson.JsonParser

/**
 * My media, other users' profiles, tracking, graphs and the heat map (issue 7), each from an
 * account signed in on the social network stand-in (stubs/falconstub) and refreshed from it.
 * Billing reports nothing owned, so every test runs behind the pro gate.
 */
@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {

    /**
     * One server is shared by every test in the class; setup replaces it, so anything that needs
     * it reads this field afresh.
     */
    companion object {
        private lateinit var server: FalconStubServer

        /** The client registry keeps its clients for the process's life, so a later class reuses the port. */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reuses the port from a base URL an earlier class already published, so clients
            // registered then still reach a live server; otherwise passes 0 and lets the server
            // choose.
            server = FalconStubServer.start(System.getProperty("falcon.baseUrl")?.let { URL(it).port } ?: 0)
            // Publishes the chosen server's URL under falcon.baseUrl, which is where the next test
            // class reads its port from.
            System.setProperty("falcon.baseUrl", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Stops whichever server instance setup left running last, not necessarily the one
            // started in startServer.
            server.stop()
        }
    }

    /**
     * A getter rather than a stored value, because the world belongs to the current server
     * instance, which changes before every test.
     */
    private val account get() = server.world().account
    private val db get() = App.getInstance().mDb
    /**
     * Controllers of every activity opened in a test, kept so teardown can destroy them.
     */
    private val opened = ArrayList<ActivityController<out Activity>>()

    /** Signs the account in, makes it the current account and refreshes its lists, posts and stories. */
    @Before
    fun signInAndRefresh() {
        // each test starts from the data file's world, on the same port
        QueuedWork.cancel()
        QueuedWork.forgetPostCounts()
        // The restart keeps the same port, so the published base URL and any cookies scoped to it
        // stay valid.
        server.stop()
        server = FalconStubServer.start(URL(server.url).port)
        // Fails setup outright if the world has no user for the account.
        val user = server.world().users[account]!!
        // Redirects are not followed so the Set-Cookie headers come from the login response
        // itself; a followed redirect would return the headers of the last hop instead.
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(ApiConfig.loginUrl)
                .post(FormBody.Builder().add("username", user.username).add("password", "stub").build()).build()
        ).execute()
        // Cookies are parsed against the API base URL so they carry its host; any header that
        // fails to parse is dropped.
        ClientRegistry.getCookiePersistor(account)
            .saveAll(response.headers("Set-Cookie").mapNotNull { Cookie.parse(ApiConfig.apiBaseUrl.toHttpUrl(), it) })
        response.close()
        runBlocking {
            // The app user starts with zero counts; the refreshes below fill in the real figures
            // from the server.
            App.getInstance().dataRepository.insertUsers(arrayOf(AppUsers(pk = account, username = user.username,
                fullName = user.fullName, followerCount = 0, followingCount = 0, mediaCount = 0,
                signatureData = SignatureDataRM(user.username, ""))))
        }
        // Waits for the inserted row to reach the users LiveData before switching to it, so
        // setCurrentUser finds the account.
        idleUntil { !App.getInstance().dataRepository.usersLiveData.value.isNullOrEmpty() }
        App.getInstance().dataRepository.setCurrentUser(account)
        idleUntil { App.getInstance().dataRepository.currentUserLiveData.value?.pk == account }
        // the program's start (splash: remote settings, session check) up to the home page
        val splash = open(SplashActivity::class.java)
        // Robolectric hands out each started intent only once, so reaching the home page is
        // remembered across polls instead of being re-read.
        var home = false
        idleUntil {
            val next = shadowOf(splash).nextStartedActivity
            // Answers the walkthrough with RESULT_OK so the splash screen carries on towards the
            // home page.
            if (next?.component?.className == WalkthroughActivity::class.java.name) shadowOf(splash).receiveResult(next, Activity.RESULT_OK, null)
            home = home || next?.component?.className == HomePageV2Activity::class.java.name
            home
        }
        // a switch of account queues its refreshes, which the app's WorkManager runs
        QueuedWork.finish()
        // Each refresh blocks until it completes, so these run one after another in this order
        // before any test body starts.
        refresh { ListRefresher.refreshUserList(account, null, true) }
        refresh { PostListRefresher.refreshPostList(account, null, true, 200) }
        refresh { LikerRefresher.refreshLikerList(account, null, true, 3) }
        refresh { CommenterRefresher.refreshCommentersList(account, null, true, 3) }
        refresh { ArchivedStoryRefresher.refreshArchivedStories(account, true, false) }
        refresh { StoryViewerRefresher.refreshStoryViewers(account, true, emptyList()) }
    }

    /** Screens and the refresh work they queued would go on in the next test. */
    @After
    fun closeScreens() {
        // Destroys the newest screen first; runCatching lets the rest close even if one controller
        // throws, for example because its activity already finished.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        QueuedWork.cancel()
    }

    /** Runs a refresh off the main thread while the main looper turns (the client answers on it). */
    private fun <T> refresh(block: suspend () -> T): T {
        // Runs on the IO dispatcher because blocking the main thread here would stall the looper
        // that delivers the client's answers.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil { job.isCompleted }
        // The job is already complete, so await returns at once, either with the result or by
        // rethrowing the block's exception into the test.
        return runBlocking { job.await() }
    }

    /**
     * Polls for up to 30 seconds, idling the main looper and sleeping 5 ms between checks.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // A last idle and check after the loop, so a condition met on the final turn still passes
        // and a real timeout fails with "timed out" rather than letting the test run on.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /**
     * setup() drives the activity through its lifecycle up to resumed; the controller is recorded
     * so teardown can close it.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /**
     * Screens opened this way read their argument as JSON from the "data" extra.
     */
    private fun intent(cls: Class<*>, data: Any) =
        Intent(App.getInstance(), cls).putExtra("data", GeneralUtil.gson.toJson(data))

    /**
     * Returns the latest dialog only if it is an AlertDialog that is still showing; otherwise
     * null.
     */
    private fun shownDialog(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /**
     * Waits for a list dialog, then clicks the item at index as if tapped, with no item view; the
     * idle lets the click listener's effects run.
     */
    private fun pickInDialog(index: Int) {
        idleUntil { shownDialog() != null }
        val dialog = shownDialog()!!
        dialog.listView.performItemClick(null, index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Flattens the fragment tree depth-first, each fragment before its children, so nested
     * fragments such as pager tabs are found too.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /**
     * Waits until a fragment of type F exists with a view, then returns the first one in tree
     * order.
     */
    private inline fun <reified F : Fragment> fragment(activity: FragmentActivity): F {
        idleUntil { all(activity.supportFragmentManager).filterIsInstance<F>().firstOrNull()?.view != null }
        return all(activity.supportFragmentManager).filterIsInstance<F>().first()
    }

    /**
     * The account's post with the largest takenAt; fails if the account has no posts.
     */
    private fun newestPost() = server.world().postsOf(account).maxByOrNull { it.takenAt }!!

    /**
     * Builds the short user output the profile screen expects from the world's user; fromTracking
     * is passed as a separate extra.
     */
    private fun profileIntent(pk: Long, fromTracking: Boolean = false): Intent {
        val user = server.world().users[pk]!!
        val short = FalconUserShortOutput().apply { setPk(pk); username = user.username; full_name = user.fullName }
        return intent(UserProfileActivity::class.java, short).putExtra("fromTracking", fromTracking)
    }

    // My posts grid, newest first; other sorts open the pro dialog; pull to refresh queues the post refresh.
    @Test
    fun myPostsGridSortsBehindTheGateAndRefreshes() {
        val grid = open(MediaGridActivity::class.java, Intent().putExtra("type", InsightType.POST))
        val rv = grid.findViewById<RecyclerView>(R.id.rv)
        // Waits until the grid holds as many items as the server has posts for the account,
        // meaning the refresh has fully landed.
        idleUntil { rv.adapter!!.itemCount == server.world().postsOf(account).size }
        val adapter = rv.adapter as fma.app.activities.mediagrid.MediaOrderAdapter
        assertEquals(newestPost().id(), adapter.currentList!![0]!!.id)

        grid.findViewById<Button>(R.id.sort_bt_).performClick()
        // Translates MOST_LIKED into its position in the sort dialog's list for POST.
        pickInDialog(getOrdering(StatsOrdering.MOST_LIKED))
        assertTrue(grid.isBuyProDialogShown())
        // The refused sort leaves the button label on NEWEST.
        assertEquals(grid.getString(StatsOrdering.NEWEST.type), grid.findViewById<Button>(R.id.sort_bt_).text.toString())

        // The swipe gesture is not simulated; the private listener field is read by reflection and
        // called directly.
        val swipe = grid.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The unique work name is built from the account pk followed by "_0"; a queued entry shows
        // the pull started the post refresh.
        assertTrue(WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork("TAG_REFRESH_POST${account}_0").get().isNotEmpty())
    }

    private fun getOrdering(o: StatsOrdering) = fma.app.activities.mediagrid.getOrderingOptions(InsightType.POST).indexOf(o)

    // A post's likers in its detail; other list types show the pro banner; the carousel item opens the post.
    @Test
    fun mediaDetailListsLikersAndGatesOtherLists() {
        // Opens the detail for the account's posts in NEWEST order at position 0.
        val detail = open(MediaDetailViewActivity::class.java,
            intent(MediaDetailViewActivity::class.java, MediaDetailContentData(account, InsightType.POST, StatsOrdering.NEWEST, 0)))
        // Looks the fragment up on each call, so every check runs against the fragment that is
        // currently attached.
        val likers = { fragment<MediaInsightUserListFragment>(detail) }
        // Waits until the likers list size equals the newest post's liker count on the server.
        idleUntil { likers().view?.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount == newestPost().likers.size }
        assertEquals(View.GONE, likers().requireView().findViewById<View>(R.id.ly_fmpro).visibility)

        likers().requireView().findViewById<Button>(R.id.bt_filter).performClick()
        // Picking the second filter option swaps away from likers, which brings up the pro banner.
        pickInDialog(1)
        idleUntil { likers().requireView().findViewById<View>(R.id.ly_fmpro).visibility == View.VISIBLE }

        val carousel = detail.findViewById<fma.app.customview.carouselview.CarouselView>(R.id.carouselView)
        idleUntil { carousel.rv.childCount > 0 }
        // Tapping the first carousel item starts the post view, whose JSON data must carry the
        // newest post's id.
        carousel.rv.getChildAt(0).performClick()
        val post = shadowOf(detail).nextStartedActivity
        assertEquals(MediaViewActivity::class.java.name, post.component!!.className)
        assertTrue(post.getStringExtra("data")!!.contains(newestPost().id()))
    }

    // One post with the comments a user left on it.
    @Test
    fun mediaViewShowsThePostWithItsComments() {
        val post = newestPost()
        // Takes the author of the post's first comment, so at least one comment matches the filter
        // below.
        val commenter = post.comments.first().userPk
        val user = server.world().users[commenter]!!
        val view = open(MediaViewActivity::class.java, intent(MediaViewActivity::class.java,
            MediaViewActivityData(commenter, post.id(), null, false, user.username, "", true)))
        val comments = view.findViewById<RecyclerView>(R.id.rv_comments)
        // Only comments by that user count, matching a screen opened for one user's comments.
        idleUntil { comments.adapter?.itemCount == post.comments.count { it.userPk == commenter } }
        assertEquals(View.GONE, view.findViewById<View>(R.id.ly_nodata).visibility)
        assertEquals(user.username, view.title.toString())
    }

    // Another user's profile: header, tabs, unfollow/follow, block, remove follower, untrack; refresh gated.
    @Test
    fun userProfileActsOnTheUser() {
        // Needs a user followed both ways, public and with posts, so the header, the Posts tab and
        // the mutual-follow label all have something to show; first throws if none exists.
        val pk = server.world().following(account).first { server.world().isFollowing(it.pk, account) && !it.isPrivate && server.world().postsOf(it.pk).isNotEmpty() }.pk
        val profile = open(UserProfileActivity::class.java, profileIntent(pk))
        // the Posts tab loads the user's posts
        val posts = fragment<UserProfileMediaFragment>(profile).requireView().findViewById<RecyclerView>(R.id.recycler)
        idleUntil { posts.adapter!!.itemCount == server.world().postsOf(pk).size }
        // The unfollow button appears once the friendship status has loaded.
        idleUntil { profile.findViewById<View>(R.id.unfollow_bt).visibility == View.VISIBLE }
        assertEquals(server.world().users[pk]!!.fullName, profile.findViewById<TextView>(R.id.tv_full_name).text.toString())
        assertEquals(profile.getString(R.string.and_follow_each), profile.findViewById<TextView>(R.id.tv_friendship).text.toString())
        assertEquals(4, profile.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).tabCount)

        profile.findViewById<View>(R.id.unfollow_bt).performClick()
        idleUntil { profile.findViewById<View>(R.id.follow_bt).visibility == View.VISIBLE }
        // Checks the server's state as well as the button, so the click really reached the server.
        assertFalse(server.world().isFollowing(account, pk))
        profile.findViewById<View>(R.id.follow_bt).performClick()
        idleUntil { profile.findViewById<View>(R.id.unfollow_bt).visibility == View.VISIBLE }
        assertTrue(server.world().isFollowing(account, pk))

        profile.onMenuItemClick(RoboMenuItem(R.id.menu_refresh))
        shadowOf(Looper.getMainLooper()).idle()
        // Manual profile refresh is a pro feature, so it only raises the buy dialog.
        assertTrue(profile.isBuyProDialogShown())

        profile.onMenuItemClick(RoboMenuItem(R.id.menu_remove_follower))
        // Removing a follower must clear followed_by without blocking the user.
        idleUntil { profile.profileViewModel.friendshipStatus.value?.followed_by == false && !server.world().isBlocking(account, pk) }
        profile.onMenuItemClick(RoboMenuItem(R.id.menu_block))
        idleUntil { profile.profileViewModel.friendshipStatus.value?.blocking == true }
        assertTrue(server.world().isBlocking(account, pk))

        // Inserts the tracker row directly so the untrack action has something to remove.
        runBlocking { db.trackersDao().insertTrackerUsers(arrayOf(TrackerUsers(account, pk))) }
        profile.onMenuItemClick(RoboMenuItem(R.id.untrack))
        // Untracking asks for confirmation first; the positive button confirms it.
        idleUntil { shownDialog()?.findViewById<TextView>(android.R.id.message)?.text == profile.getText(R.string.sure_remove_tracker) }
        shownDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { pk !in runBlocking { db.trackersDao().trackerList(account) } }
    }

    // Track from the profile's tracking tab up to the remote free limit; the tracked user's charts are blurred and activities cut.
    @Test
    fun trackUsersUpToTheFreeLimitAndSeeTheirCharts() {
        // Sets the default for the remote setting freeTrackUserCountLimit to 1, so the second
        // tracked user crosses the free limit.
        App.getInstance().mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("freeTrackUserCountLimit" to 1))
        // a private account that I don't follow is refused
        val closed = server.world().users.values.first { it.isPrivate && !server.world().isFollowing(account, it.pk) }.pk
        val locked = open(UserProfileActivity::class.java, profileIntent(closed, true))
        // The track button is shown because these profiles are opened with fromTracking true.
        idleUntil { locked.findViewById<View>(R.id.bt_track)?.isShown == true }
        locked.findViewById<View>(R.id.bt_track).performClick()
        idleUntil { shownDialog()?.findViewById<TextView>(android.R.id.message)?.text == locked.getText(R.string.track_private_fail) }
        shownDialog()!!.dismiss()
        assertEquals(listOf<Long>(), runBlocking { db.trackersDao().trackerList(account) })

        val tracked = 48291014L
        val profile = open(UserProfileActivity::class.java, profileIntent(tracked, true))
        idleUntil { profile.findViewById<View>(R.id.bt_track)?.isShown == true }
        profile.findViewById<View>(R.id.bt_track).performClick()
        // Exactly one tracked user is stored after the first track.
        idleUntil { runBlocking { db.trackersDao().trackerList(account) } == listOf(tracked) }

        val other = open(UserProfileActivity::class.java, profileIntent(48291013L, true))
        idleUntil { other.findViewById<View>(R.id.bt_track)?.isShown == true }
        other.findViewById<View>(R.id.bt_track).performClick()
        // With one user already tracked and a limit of 1, tracking another raises the buy dialog
        // and stores nothing.
        idleUntil { other.isBuyProDialogShown() }
        assertEquals(listOf(tracked), runBlocking { db.trackersDao().trackerList(account) })

        // tracked ten minutes ago: the tracked user's lists and posts, then a new following on the server
        runBlocking { db.trackersDao().insertTrackerUsers(arrayOf(TrackerUsers(account, tracked, System.currentTimeMillis() - 600_000))) }
        refresh { ListRefresher.refreshUserList(account, tracked, true) }
        refresh { PostListRefresher.refreshPostList(account, tracked, true, 200) }
        // Applies a follow operation to the server's world so the next list refresh finds a new
        // following for the tracked user.
        server.world().apply(JsonParser.parseString("{\"op\":\"follow\",\"from\":$tracked,\"to\":48291001}").asJsonObject)
        refresh { ListRefresher.refreshUserList(account, tracked, true) }
        val charts = fragment<TrackingUserChartsFragment>(profile).requireView().findViewById<LineChartContainer>(R.id.ch_followers)
        // One data set in the followers chart means the tracked user's history has been charted.
        idleUntil { (charts.findViewById<LineChart>(R.id.chart).data as LineData?)?.getDataSetCount() == 1 }
        assertEquals(View.VISIBLE, charts.findViewById<View>(R.id.blurView).visibility)
        val activities = fragment<TrackingUserActivitiesFragment>(profile).requireView()
        idleUntil { (activities.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount ?: 0) > 0 }
        // The activities list has rows but still shows the pro banner, since free users see only
        // part of it.
        assertEquals(View.VISIBLE, activities.findViewById<View>(R.id.ly_fmpro).visibility)
    }

    // Growth graphs from the statistics table; the following chart is free and exports, the others are gated.
    @Test
    fun graphsShowTheStatisticsAndExportTheFreeChart() {
        // Read through refresh so the database query runs off the main thread; fails if no
        // statistics row exists.
        val stats = refresh { db.statisticsGeneralAUDao().latestStats(account) }!!
        val graphs = open(GraphsActivity::class.java)
        val followers = graphs.findViewById<LineChartContainer>(R.id.ch_followers)
        val followings = graphs.findViewById<LineChartContainer>(R.id.ch_followings)
        idleUntil { followings.findViewById<LineChart>(R.id.chart).data != null }
        val set = (followings.findViewById<LineChart>(R.id.chart).data as LineData).getDataSetByIndex(0)
        // The entries are private in the chart library's data set, so they are read by reflection.
        val values = LineDataSet::class.java.getDeclaredField("values").apply { isAccessible = true }.get(set) as List<Entry>
        // The first plotted point equals the stored following count.
        assertEquals(stats.followingCount.toFloat(), values.first().getY())
        assertEquals(View.GONE, followings.findViewById<View>(R.id.blurView).visibility)
        assertEquals(View.VISIBLE, followers.findViewById<View>(R.id.blurView).visibility)

        followings.findViewById<View>(R.id.iv_download).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exporting the free chart raises neither the buy dialog nor any other dialog.
        assertFalse(graphs.isBuyProDialogShown())
        assertEquals(null, shownDialog())
        followers.findViewById<View>(R.id.iv_download).performClick()
        assertTrue(graphs.isBuyProDialogShown())
    }

    /** Heat map cell of a post time: [three-hour slot][day from Monday], as the device's calendar gives it. */
    private fun cell(takenAt: Long): Pair<Int, Int> {
        // takenAt is in seconds, while Calendar works in milliseconds.
        val c = Calendar.getInstance(Locale.getDefault()).apply { timeInMillis = takenAt * 1000 }
        // HOUR_OF_DAY / 3 gives eight slots (9:30 is slot 3); (DAY_OF_WEEK + 5) % 7 maps Monday
        // (2) to 0 and Sunday (1) to 6.
        return c[Calendar.HOUR_OF_DAY] / 3 to (c[Calendar.DAY_OF_WEEK] + 5) % 7
    }

    // The best time to post from my refreshed posts' times and likes.
    @Test
    fun heatMapNamesTheBestTimeToPost() {
        // Sums likes per cell, so posts in the same slot and day add up.
        val likes = server.world().postsOf(account).groupBy { cell(it.takenAt) }.mapValues { (_, p) -> p.sumOf { it.likers.size } }
        // Among cells tied on the most likes, the lowest slot wins, then the earliest day.
        val best = likes.entries.filter { it.value == likes.values.maxOrNull() }.minWith(compareBy({ it.key.first }, { it.key.second })).key
        val map = open(PostHeatMapActivity::class.java)
        val text = map.findViewById<TextView>(R.id.tv_time)
        idleUntil { text.text.isNotEmpty() }
        val days = listOf(R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday)
        // Slot 3 prints "09.00-12.00"; slot 7 prints "21.00-00.00", since (8 * 3) % 24 is 0.
        assertEquals("%s, %02d.00-%02d.00".format(map.getString(days[best.second]), best.first * 3, (best.first + 1) * 3 % 24), text.text.toString())
    }

    // Computations on known rows: the heat map's cell shades and the popularity statistics.
    @Test
    fun heatMapAndStatisticsComputeFromKnownRows() {
        // A fixed local time on a Monday at 9:30, in seconds.
        val monday9 = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 14, 9, 30, 0) }.timeInMillis / 1000
        // The first two rows share cell [3][0] (95 + 0 likes), the third is Tuesday 9:30 in
        // [3][1], and the fourth is Wednesday 12:30 in [4][2]; in all they hold 150 likes.
        val rows = listOf(monday9 to 95L, monday9 + 3600 to 0L, monday9 + 86400 to 5L, monday9 + 2 * 86400 + 3 * 3600 to 50L)
        runBlocking {
            // Deletes the posts the setup refresh loaded (up to 1000 from offset 0), so only these
            // four rows are counted.
            db.userPostsAUDao().deletePosts(db.userPostsAUDao().allListPagingManual(account, 1000, 0L))
            db.userPostsAUDao().insertPostList(rows.mapIndexed { i, (t, l) -> UserPostsAU("p${i}_$account", "c$i", account, t, 2, l, "", "") })
        }
        val map = open(PostHeatMapActivity::class.java)
        idleUntil { map.findViewById<TextView>(R.id.tv_time).text.isNotEmpty() }
        assertEquals(map.getString(R.string.monday) + ", 09.00-12.00", map.findViewById<TextView>(R.id.tv_time).text.toString())
        val cells = HeatMapView::class.java.getDeclaredField("cellViews").apply { isAccessible = true }
            .get(map.findViewById(R.id.heat_map)) as Array<Array<View>>
        // likes 5..95 map to shades 1..10: 95 -> 1.0, 5 -> 0.1, 50 -> round(5.5) = 6 -> 0.6; no likes -> 0.02
        assertEquals(1.0f, cells[3][0].alpha, 0.001f)
        // Tuesday's 9:30 row is the smallest non-zero total.
        assertEquals(0.1f, cells[3][1].alpha, 0.001f)
        // Wednesday 12:30 falls in slot 4, day 2.
        assertEquals(0.6f, cells[4][2].alpha, 0.001f)
        // Sunday 00.00-03.00 has no rows, so it gets the empty-cell shade.
        assertEquals(0.02f, cells[0][6].alpha, 0.001f)

        // 4 posts, 150 likes, 8 comments; 100 followers, 100 followings
        val user = AppUsers(account, "me", followerCount = 100, followingCount = 100, mediaCount = 4)
        // findPopularity stores its result on the same AppUsers instance it is given, which is
        // where the checks below read it.
        refresh { RefresherUtil.findPopularity(null, user, account, account) }
        val info = user.popularityInfo
        assertEquals(15, info.eng_follower_score)        // (150 + 8) / 100 / 10
        assertEquals(100, info.like_per_score)           // 37.5 likes a post / 100 * 10 capped at 1
        assertEquals(50, info.foll_vs_foll_score)        // 100 / 200
        assertEquals(2, info.followers_score)            // 100 / 5000
        // posts counted while the follow counts are 0 (not loaded yet): the ratios read 0
        val analysis = refresh { db.userPostsAUDao().popularityInfo(account) }
        // With zero follow counts, the follower ratio comes out as BigDecimal.ZERO rather than an
        // error.
        assertEquals(java.math.BigDecimal.ZERO, RefresherUtil.computePopularity(analysis, 0, 0).followerRatio)
        // the database outlives a test in this process: the account's posts are the server's again
        runBlocking { db.userPostsAUDao().deletePosts(db.userPostsAUDao().allListPagingManual(account, 1000, 0L)) }
    }
}

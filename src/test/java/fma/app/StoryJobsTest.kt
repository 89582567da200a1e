package fma.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import app.falcon.callStoryTrayUpdateRoom
import app.falcon2.ApiConfig
import falconstub.FalconStubServer
import fma.app.activities.falconwebview.FalconLoginWebViewActivity
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.activities.mediadetail.MediaDetailViewActivity
import fma.app.activities.mediagrid.MediaGridActivity
import fma.app.activities.mediagrid.MediaOrderAdapter
import fma.app.activities.storygrid.StoryGridActivity
import fma.app.activities.storyview.StoryViewActivity
import fma.app.customview.PausableProgressView
import fma.app.customview.SecretStoryPreviewView
import fma.app.fragments.homepagev2.InsightType
import fma.app.fragments.story.StoryViewFragment
import fma.app.viewmodels.StoryViewerFragmentViewModel
import fma.app.works.refreshers.core.ArchivedStoryRefresher
import fma.app.works.refreshers.core.StoryViewerRefresher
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.net.URL
import java.time.Duration
import kotlin.concurrent.thread

/**
 * Stories against the social network stand-in (stubs/falconstub): the tray, the grid of my own
 * stories with their viewer counts, watching stories behind the pro gate, the viewers of my story,
 * and saving a story; then the rules the tray grid and the player rest on. Each test signs the
 * account in on the login web view first; billing reports nothing owned, so the account is unpaid.
 * The stand-in serves pictures only, so the video path of the player is not run here.
 */
@RunWith(RobolectricTestRunner::class)
class StoryJobsTest {

    companion object {
        private lateinit var server: FalconStubServer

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
    private val opened = ArrayList<ActivityController<out Activity>>()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /**
     * Turns the main looper until the condition holds; each step lets a frame come, which lifts a layout's barrier to the
     * messages behind it. The sandbox's clock is not the wall clock (app code moves it too), so tries are counted.
     */
    private fun idleUntil(seconds: Long = 30, stepMillis: Long = 10, condition: () -> Boolean) {
        var tries = seconds * 100
        while (!condition()) {
            assertTrue("timed out", tries-- > 0)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
            Thread.sleep(5)
        }
    }

    /** Runs app code that waits for the network client, while this thread turns the main looper. */
    private fun <T> refresh(block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        idleUntil(60) { job.isCompleted }
        return runBlocking { job.await() }
    }

    /** No account in the database, then the account signs in on the login web view and becomes current. */
    @Before
    fun signIn() {
        thread { db.clearAllTables() }.join()
        // the client's 10 s story-feed throttle is process-wide too: the cleared stories may be fetched again
        (Class.forName("app.falcon.RetroFalconExtKt").getDeclaredField("storyFeedTimestamps")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val login = open(FalconLoginWebViewActivity::class.java, Intent(App.getInstance(), FalconLoginWebViewActivity::class.java))
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(ApiConfig.loginUrl)
                .post(FormBody.Builder().add("username", server.world().users[account]!!.username).add("password", "stub").build()).build()
        ).execute()
        response.headers("Set-Cookie").forEach { CookieManager.getInstance().setCookie(ApiConfig.baseUrl, it) }
        response.close()
        val webView = login.findViewById<WebView>(R.id.web_view)
        shadowOf(webView).webViewClient.onPageFinished(webView, response.header("Location")!!)
        idleUntil { login.isFinishing && App.getInstance().dataRepository.currentUserLiveData.value?.pk == account }
    }

    @After
    fun closeScreens() {
        ShadowChoreographer.setPaused(false)
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        QueuedWork.cancel()
    }

    private fun <T : View> find(view: View, cls: Class<T>): T? = when {
        cls.isInstance(view) -> cls.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), cls) }.firstOrNull()
        else -> null
    }

    private fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** The accounts I follow that have live stories, in the order the server ranks them. */
    private fun followedWithStories() =
        server.world().following(account).map { it.pk }.filter { server.world().activeStories(it).isNotEmpty() }

    @Test
    fun storyTrayOnTheDashboardShowsTheAccountsWithStories() {
        val home = open(HomePageV2Activity::class.java)
        val tray = find(home.window.decorView, SecretStoryPreviewView::class.java)!!
        idleUntil { tray.data.isNotEmpty() }
        assertEquals(followedWithStories(), tray.data.map { it.first().tray.fUserPk })
        tray.data.forEach { row -> assertEquals(server.world().activeStories(row.first().tray.fUserPk).size, row.size) }
    }

    /** My stories and their viewers, as the refresh workers bring them. */
    private fun refreshMyStories() {
        refresh { ArchivedStoryRefresher.refreshArchivedStories(account, true, false) }
        refresh { StoryViewerRefresher.refreshStoryViewers(account, true, emptyList()) }
    }

    private fun openMyStoryGrid(): MediaGridActivity {
        val grid = open(MediaGridActivity::class.java, Intent(App.getInstance(), MediaGridActivity::class.java).putExtra("type", InsightType.STORY))
        val rv = grid.findViewById<RecyclerView>(R.id.rv)
        idleUntil { (rv.adapter as MediaOrderAdapter).itemCount == server.world().stories.count { it.ownerPk == account } }
        return grid
    }

    @Test
    fun storyGridShowsMyStoriesWithTheirViewerCounts() {
        refreshMyStories()
        val grid = openMyStoryGrid()
        val items = (grid.findViewById<RecyclerView>(R.id.rv).adapter as MediaOrderAdapter).currentList!!.toList()
        val mine = server.world().stories.filter { it.ownerPk == account }.sortedByDescending { it.takenAt }
        assertEquals(mine.map { it.viewers.size }, items.map { it.actionCount })
    }

    @Test
    fun storyViewersOfMyStoryAreListed() {
        refreshMyStories()
        val grid = openMyStoryGrid()
        val rv = grid.findViewById<RecyclerView>(R.id.rv)
        layout(grid.window.decorView)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = open(MediaDetailViewActivity::class.java, shadowOf(grid).nextStartedActivity)
        val newest = server.world().stories.filter { it.ownerPk == account }.maxByOrNull { it.takenAt }!!
        idleUntil {
            layout(detail.window.decorView)
            detail.supportFragmentManager.fragments.any { f ->
                f.view?.findViewById<RecyclerView>(R.id.recycler)?.adapter?.itemCount == newest.viewers.size
            }
        }
    }

    private fun watchFirstTray(): StoryViewActivity = watch(openTrayGrid(), 0)

    /** The tray grid: a card for each account with stories, and the explanation in the second place. */
    private fun openTrayGrid(): StoryGridActivity {
        refresh { App.getInstance().falconApiController.forUser(account).callStoryTrayUpdateRoom() }
        val grid = open(StoryGridActivity::class.java)
        val rv = grid.findViewById<RecyclerView>(R.id.rv)
        idleUntil { rv.adapter!!.itemCount > followedWithStories().size }
        layout(grid.window.decorView)
        return grid
    }

    private fun tapCard(grid: StoryGridActivity, position: Int): Intent {
        grid.findViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<View>(R.id.iv_media).performClick()
        return shadowOf(grid).nextStartedActivityForResult.intent
    }

    /**
     * Opens the player from a card of the tray grid, as a tap on it does. Once the stories are
     * shown, frames (and so the progress bars) run only as the test lets time pass.
     */
    private fun watch(grid: StoryGridActivity, position: Int): StoryViewActivity {
        val intent = tapCard(grid, position)
        ShadowChoreographer.setPaused(true)
        val player = open(StoryViewActivity::class.java, intent)
        val deadline = System.currentTimeMillis() + 30_000
        while (progressBars(player).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            layout(player.window.decorView)
            Thread.sleep(5)
        }
        return player
    }

    private fun currentPage(player: StoryViewActivity): Fragment? =
        player.supportFragmentManager.fragments.firstOrNull { it is StoryViewFragment && it.isResumed }

    private fun progressBars(player: StoryViewActivity): List<PausableProgressView> {
        val bars = currentPage(player)?.view?.findViewById<ViewGroup>(R.id.stories_ly) ?: return emptyList()
        return (0 until bars.childCount).map { bars.getChildAt(it) }.filterIsInstance<PausableProgressView>()
    }

    private fun proLayout(player: StoryViewActivity) = currentPage(player)!!.requireView().findViewById<View>(R.id.ly_fmpro)

    /** The story on screen in the current page. */
    private fun playing(player: StoryViewActivity) =
        ViewModelProvider(currentPage(player)!!).get(StoryViewerFragmentViewModel::class.java).position

    private fun passTime(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, 10f, 0))
    }

    @Test
    fun watchStoriesStepsPausesResumesAndGatesTheSecondStory() {
        val player = watchFirstTray()
        val first = followedWithStories().first()
        assertEquals(server.world().activeStories(first).size, progressBars(player).size)
        assertEquals(0, playing(player))
        assertEquals(View.GONE, proLayout(player).visibility)

        // holding the screen pauses the story; letting go resumes it
        val skip = currentPage(player)!!.requireView().findViewById<View>(R.id.skip)
        touch(skip, MotionEvent.ACTION_DOWN)
        passTime(8)
        assertEquals(0, playing(player))
        touch(skip, MotionEvent.ACTION_UP)

        // the story runs out and the next one plays, behind the pro gate
        passTime(6)
        assertEquals(1, playing(player))
        assertEquals(View.VISIBLE, proLayout(player).visibility)
    }

    @Test
    fun aVideoStoryPlaysOnceReadyForItsLengthAndSavesAsAVideo() {
        val video = server.world().stories.first { it.videoSeconds > 0 }
        val grid = openTrayGrid()
        // the grid ranks unseen accounts first; every card hands the player the accounts in its order
        val index = (tapCard(grid, 0).getSerializableExtra("pks") as Array<*>).indexOfFirst { (it as Pair<*, *>).second == video.ownerPk }
        val player = watch(grid, if (index == 0) 0 else index + 1) // the grid's second place explains
        val page = currentPage(player)!!.requireView()
        val deadline = System.currentTimeMillis() + 30_000
        while (page.findViewById<View>(R.id.player_view).visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // the picture gives way to the video once the player is ready; the bar runs for the video's length
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.player_view).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.image).visibility)
        val bar = progressBars(player).single().findViewById<View>(R.id.front_progress)
        assertEquals(video.videoSeconds * 1000L, bar.animation.duration)

        // saved, it lands among the device's videos
        player.findViewById<View>(R.id.iv_download).performClick()
        idleUntil { App.getInstance().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)?.use { it.count } == 1 }
    }

    @Test
    fun saveAStoryToTheDevice() {
        val player = watchFirstTray()
        val saved = {
            App.getInstance().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
                ?.use { it.count } ?: 0
        }
        player.findViewById<View>(R.id.iv_download).performClick()
        // the picture is downloaded and saved as time passes
        val deadline = System.currentTimeMillis() + 30_000
        while (saved() == 0 && !player.isBuyProDialogShown() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(saved() == 1 && !player.isBuyProDialogShown())

        // the second story is for subscribers: the subscription page opens instead
        currentPage(player)!!.requireView().findViewById<View>(R.id.skip).performClick()
        idleUntil { proLayout(player).visibility == View.VISIBLE }
        player.findViewById<View>(R.id.iv_download).performClick()
        idleUntil { player.isBuyProDialogShown() }
    }

    /**
     * Rules the player rests on: every account in the tray grid opens its own stories; back on the
     * first story of the first account stays there; past the last story of the last account the
     * player closes.
     */
    @Test
    fun trayGridAndPlayerNavigationRules() {
        val grid = openTrayGrid()
        val cards = (0 until grid.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount).filter { it != 1 }
        assertEquals(followedWithStories().indices.toList(), cards.map { tapCard(grid, it).getIntExtra("indexMain", -1) })

        val first = watch(grid, 0)
        currentPage(first)!!.requireView().findViewById<View>(R.id.reverse).performClick()
        passTime(1)
        assertEquals(0, first.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(0, playing(first))

        val last = watch(grid, cards.last())
        repeat(server.world().activeStories(followedWithStories().last()).size) {
            currentPage(last)!!.requireView().findViewById<View>(R.id.skip).performClick()
            passTime(1)
        }
        assertTrue(last.isFinishing)
    }
}

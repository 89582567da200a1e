package fma.app.works

import android.app.NotificationManager
import android.os.Looper
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.falcon.App
import fma.app.QueuedWork
import app.falcon2.ApiConfig
import app.util.AppUtil
import app.falcon2.ClientRegistry
import falconstub.FalconStubServer
import fma.app.R
import fma.app.billing.SubscriptionStore
import fma.app.enums.ActivityTypes
import fma.app.notification.NotificationHelper
import fma.app.works.periodics.DailyWorker
import fma.app.works.periodics.DeletionWorker
import fma.app.works.periodics.HourlyWorker
import fma.appdata.room.tables.appuser.ActivitiesAU
import fma.appdata.room.tables.falconusers.FollowListsFU
import fma.app.works.launcher.PeriodicWorkScheduler
import fma.app.works.launcher.RefreshWorkerLauncher
import fma.app.works.refreshers.worker.BaseWorker
import fma.app.works.refreshers.worker.FollowListRefreshWorker
import fma.app.works.launcher.WorkerUtil
import fma.app.works.refreshers.core.ArchivedStoryRefresher
import fma.app.works.refreshers.core.CommenterRefresher
import fma.app.works.refreshers.core.LikerRefresher
import fma.app.works.refreshers.core.ListRefresher
import fma.app.works.refreshers.core.PostListRefresher
import fma.app.works.refreshers.core.RefreshSteps
import fma.app.works.refreshers.core.StoryViewerRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * The refresh engine (fma.app.works) against the social network stand-in (stubs/falconstub): the
 * refreshers page the server's lists into Room, a changed server gives activities on the next
 * follow-list refresh, and the periodic work is scheduled. Each test starts with the server's
 * data as the data file has it.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshJobsTest {

    companion object {
        private lateinit var server: FalconStubServer

        /** The client registry keeps its clients for the process's life, so every test uses one port. */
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

    /** Signs the account in on a fresh server's login page and hands its cookies to the account's client. */
    @Before
    fun signIn() {
        QueuedWork.cancel()
        QueuedWork.forgetPostCounts()
        server.stop()
        server = FalconStubServer.start(URL(System.getProperty("falcon.baseUrl")).port)
        val user = server.world().users[account]!!
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(ApiConfig.loginUrl)
                .post(FormBody.Builder().add("username", user.username).add("password", "stub").build())
                .build()
        ).execute()
        val url = ApiConfig.apiBaseUrl.toHttpUrl()
        ClientRegistry.getCookiePersistor(account).saveAll(response.headers("Set-Cookie").mapNotNull { Cookie.parse(url, it) })
        response.close()
    }

    /**
     * The refreshers wait for the network client, whose answers arrive on the main looper, so the
     * refresh runs off the main thread while this thread keeps the main looper turning.
     */
    private fun <T> refresh(turnMillis: Long = 5, block: suspend () -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 60_000
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(turnMillis)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("refresh did not end in time", job.isCompleted)
        return runBlocking { job.await() }
    }

    private fun listStep() = App.getInstance().dataRepository.listRefreshLiveData.value?.get(account)?.value?.step

    @Test
    fun refreshMyAccountLandsEveryListInRoom() {
        // follow lists: every page of both lists, to the paging end
        refresh { ListRefresher.refreshUserList(account, null, true) }
        assertEquals(RefreshSteps.ENDED_SUCCESS, listStep())
        QueuedWork.finish() // the refreshes that a new current account queues
        QueuedWork.forgetPostCounts()
        val rows = refresh { db.followListsAUDao().allListPagingManual(account, 10_000, 0L) }
        assertEquals(server.world().followers(account).size, rows.count { it.followerListNow == 1 })
        assertEquals(server.world().following(account).size, rows.count { it.followingListNow == 1 })

        // posts, then likers and commenters of the newest posts
        val posts = server.world().postsOf(account)
        refresh { PostListRefresher.refreshPostList(account, null, true, 200) }
        assertEquals(posts.size, refresh { db.userPostsAUDao().allListPagingManual(account, 1000, 0L) }.size)
        refresh { LikerRefresher.refreshLikerList(account, null, true, 3) }
        refresh { CommenterRefresher.refreshCommentersList(account, null, true, 3) }
        val newest = refresh { db.userPostsAUDao().allListPagingManual(account, 1, 0L) }.first()
        val stubPost = posts.first { it.id() == newest.postId }
        assertEquals(stubPost.likers.size, refresh { db.postLikersAUDao().allListPagingManual(account, 1000, 0L, newest.postId) }.size)
        assertEquals(stubPost.comments.size, refresh { db.postCommentersAUDao().allListPagingManual(account, 1000, 0L, newest.postId) }.size)
        // walked a row a page, as the refresher reads its stored rows, a commenter's second comment still comes
        val walked = generateSequence(refresh { db.postCommentersAUDao().allListPagingManual(account, 1, 0L, newest.postId) }.firstOrNull()) { last ->
            refresh { db.postCommentersAUDao().allListPagingManual(account, 1, last.fUserPk, newest.postId, last.commentId) }.firstOrNull() }
        assertEquals(stubPost.comments.size, walked.count())

        // archived stories, then their viewers
        refresh { ArchivedStoryRefresher.refreshArchivedStories(account, true, false) }
        assertTrue(refresh { db.userStoriesAUDao().storyCount(account) } > 0)
        refresh { StoryViewerRefresher.refreshStoryViewers(account, true, emptyList()) }
        assertTrue(refresh { db.storyViewersAUDao().allListPagingManual(account, 10_000, 0L, "ALL") }.isNotEmpty())
    }

    /** A worker as WorkManager would build it (the work-testing helpers are not served here). */
    private fun params(input: Data, foreground: (ForegroundInfo) -> Unit = {}) = WorkerParameters(
        UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1,
        Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
        WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> done() }, { _, _, info -> foreground(info); done() }
    )

    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    @Test
    fun followListWorkerRunsTheRefresh() {
        val input = workDataOf(BaseWorker.KEY_UI to true, BaseWorker.KEY_FOREGROUND to true, BaseWorker.KEY_PK_LIST to arrayOf(account))
        var shown: ForegroundInfo? = null
        val worker = FollowListRefreshWorker(App.getInstance(), params(input) { shown = it })
        assertEquals(ListenableWorker.Result.success(), refresh { worker.doWork() })
        assertEquals(RefreshSteps.ENDED_SUCCESS, listStep())
        // in the foreground the processing notification offers Stop
        assertEquals(App.getInstance().getString(R.string.stop), shown!!.notification.actions.single().title)
    }

    @Test
    fun loginRequiredStopsTheListRefresh() {
        refresh { ListRefresher.refreshUserList(account, null, true) }
        server.revokeSession(account)
        refresh { ListRefresher.refreshUserList(account, null, true) }
        assertTrue(listStep() == RefreshSteps.FAIL_LIST || listStep() == RefreshSteps.FAIL_USER_INFO)
    }

    @Test
    fun requestLimitIsRetriedAfterTheCoolDown() {
        server.failNext("friendships", 429, "Please wait a few minutes before you try again.", 1)
        refresh { ListRefresher.refreshUserList(account, null, true) }
        assertEquals(RefreshSteps.ENDED_SUCCESS, listStep())
    }

    @Test
    fun periodicWorkIsScheduledWhenRemoteConfigAllowsIt() {
        PeriodicWorkScheduler.reschedulePeriodicWork()
        val tags = WorkManager.getInstance(App.getInstance()).getWorkInfosByTag("TAG_PERIODIC").get()
            .filter { it.state == WorkInfo.State.ENQUEUED }.flatMap { it.tags }
        assertTrue(tags.containsAll(listOf("TAG_FIFTEEN", "TAG_HOURLY", "TAG_DAILY")))

        App.getInstance().mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("periodic_daily_work" to "N"))
        PeriodicWorkScheduler.reschedulePeriodicWork()
        assertTrue(WorkManager.getInstance(App.getInstance()).getWorkInfosByTag("TAG_PERIODIC").get()
            .none { it.state == WorkInfo.State.ENQUEUED })
        App.getInstance().mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>("periodic_daily_work" to "Y"))
    }

    @Test
    fun pushRefreshEnqueuesTheOneTimeWork() {
        WorkerUtil.processRemoteData(
            """{"workList":[{"type":"list","pk":$account,"data1":"","data2":"","data3":""},
            {"type":"post","pk":$account,"data1":"20","data2":"2","data3":"2"}]}"""
        )
        val workManager = WorkManager.getInstance(App.getInstance())
        assertTrue(workManager.getWorkInfosForUniqueWork("TAG_REFRESH_LIST${account}_0").get().isNotEmpty())
        assertTrue(workManager.getWorkInfosForUniqueWork("TAG_REFRESH_POST${account}_0").get().size == 3)
    }

    @Test
    fun appOpenCheckQueuesOnlyTheRefreshesThatAreDue() {
        refresh { ListRefresher.refreshUserList(account, null, true) } // the list's refresh time is recorded
        Thread.sleep(5)
        val config = App.getInstance().mFirebaseRemoteConfig
        config.setDefaultsAsync(mapOf<String, Any>("appOpenRefreshCheck" to """{"enabled":true,"list":[
            {"id":"arcstory","timeMs":3600000,"enabled":true},{"id":"list","timeMs":1,"enabled":true}]}"""))
        QueuedWork.cancel()
        try {
            RefreshWorkerLauncher.checkRefreshesForAppOpen() // as home does when it opens
            // the archived stories are checked before the list, and are not due within the hour
            refresh { while (workManager().getWorkInfosForUniqueWork("TAG_REFRESH_LIST${account}_0").get().isEmpty()) delay(20) }
            assertFalse(allQueued("TAG_REFRESH_ARCHIVED_STORY$account"))
        } finally {
            config.setDefaultsAsync(mapOf<String, Any>("appOpenRefreshCheck" to ""))
        }
    }

    @Test
    fun followListRefreshWorksOutUnfollowersAndNewFollowers() {
        refresh { ListRefresher.refreshUserList(account, null, true) }
        QueuedWork.finish() // the refreshes that a new current account queues
        val since = System.currentTimeMillis()
        Thread.sleep(2)
        server.world().advance()
        // slow turns let both lists' last pages be answered together, so their ends race
        refresh(turnMillis = 300) { ListRefresher.refreshUserList(account, null, true) }
        fun count(fUserPk: Long, type: ActivityTypes) = refresh { db.activitiesAUDao().checkActivity(account, fUserPk, type, since) }
        assertEquals(1, count(48291005L, ActivityTypes.UNFOLLOWED_BY))
        assertEquals(1, count(48291021L, ActivityTypes.UNFOLLOWED_BY))
        assertEquals(1, count(48291035L, ActivityTypes.FOLLOWED_BY))

        // the hourly interaction notification names the new activities (the account is unpaid),
        // once the scheduled notification time (the app's own preference) has come
        AppUtil.prefs.edit().putLong("inter_notif_next__", 1L).commit()
        refresh { WorkerUtil.setupActivityNotification() }
        assertEquals(1, notifications().allNotifications.size)
    }

    private fun notifications() = shadowOf(App.getInstance().getSystemService(NotificationManager::class.java))
    private fun workManager() = WorkManager.getInstance(App.getInstance())

    /** True when every named unique work was queued since the test began; then clears the queue for the next test. */
    private fun allQueued(vararg names: String) =
        names.all { name -> workManager().getWorkInfosForUniqueWork(name).get().isNotEmpty() }.also { QueuedWork.cancel() }

    @Test
    fun hourlyWorkerQueuesPostAndStoryRefreshesAndTheNotificationCheck() {
        refresh { ListRefresher.refreshUserList(account, null, true) } // the account joins the app's users
        AppUtil.prefs.edit().putLong("inter_notif_next__", 1L).commit()
        refresh { HourlyWorker(App.getInstance(), params(workDataOf())).doWork() }
        assertTrue(allQueued("TAG_REFRESH_POST-1_0", "TAG_REFRESH_ARCHIVED_STORY-1", "TAG_REFRESH_STORY_VIEWER[$account]"))
        assertTrue(AppUtil.getInterNotifNext() > System.currentTimeMillis())
    }

    @Test
    fun dailyWorkerQueuesListArchiveAndDeletionWork() {
        refresh { ListRefresher.refreshUserList(account, null, true) }
        refresh { DailyWorker(App.getInstance(), params(workDataOf("KEY_DATA_1" to "archive"))).doWork() }
        assertTrue(allQueued("TAG_REFRESH_LIST-1_0", "TAG_REFRESH_ARCHIVED_STORY-1", "DELETIONname"))
    }

    @Test
    fun deletionWorkerPurgesOldRows() {
        val old = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(400)
        val type = ActivityTypes.FOLLOWED_BY
        refresh {
            db.activitiesAUDao().insertActivityList(arrayOf(ActivitiesAU(account, 1L, type, creationTime = old, updateTime = old), ActivitiesAU(account, 2L, type)))
            db.followListsFUDao().insertFollowList(arrayOf(FollowListsFU(account, 1L, createdAt = old, updatedAt = old), FollowListsFU(account, 2L)))
        }
        refresh { DeletionWorker(App.getInstance(), params(workDataOf())).doWork() }
        assertEquals(listOf(0, 1), refresh { listOf(1L, 2L).map { db.activitiesAUDao().checkActivity(account, it, type, 0L) } })
        assertEquals(listOf(false, true), refresh { listOf(1L, 2L).map { db.followListsFUDao().getUser(account, it) != null } })
    }

    @Test
    fun revokedSessionMarksTheAccountLoggedOutAndNotifies() {
        server.revokeSession(account)
        refresh {
            db.logsRMDao().deleteLoggedOut(account) // as a sign-in leaves it (the database outlives each test)
            ListRefresher.refreshUserList(account, null, true)
            while (db.logsRMDao().getLoggedOutLog(account) == null) delay(20)
            delay(200) // the notification follows on the main thread
        }
        val notification = notifications().getNotification(account.hashCode().absoluteValue)
        assertEquals(App.getInstance().getString(R.string.not_channel_general_id), notification.channelId)
    }

    @Test
    fun firstDayNotificationIsPostedForTheUnpaidAccountOnceDue() {
        refresh { ListRefresher.refreshUserList(account, null, true) } // the account becomes the current user
        assertFalse(SubscriptionStore.hasSubscriptionSkus())
        AppUtil.prefs.edit().putLong("firstDayNotificationTime2", 1L).commit()
        refresh { WorkerUtil.prepareFirstDayNotification() }
        val notification = notifications().getNotification(NotificationHelper.messageNotificationId)
        assertEquals(App.getInstance().getString(R.string.not_channel_interaction_id), notification.channelId)
        assertEquals(-1L, AppUtil.getFirstDayNotificationTime().toLong())
    }
}

/*
 * Tests the push handler by sending each kind of data message to MyFirebaseMessagingService as an
 * Intent with its data as extras, then waiting for that branch's visible effect. Effects can be a
 * posted notification, queued WorkManager work, stored subscription results, a Crashlytics log
 * entry or a preference flag. Because the handler finishes its work asynchronously, each check
 * polls with waitUntil and keeps the main looper turning between tries.
 */
package fma.app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.WorkManager
import app.falcon.App
import app.util.AppUtil
import app.util.GeneralUtil
import fma.app.R
import fma.app.billing.SubscriptionStore
import fma.app.enums.PageDeepLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Date

/**
 * Push dispatch: each data message reaches MyFirebaseMessagingService as Android delivers it (an
 * Intent to the service, its data as extras) and runs its branch.
 */
@RunWith(RobolectricTestRunner::class)
class PushDispatchTest {

    /**
     * Robolectric's application here is the app's own App class, so the cast gives access to its
     * config and repository.
     */
    private val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * Each pair becomes a string extra on a MESSAGING_EVENT intent; the service is created and
     * started with flags 0 and start id 1, as the system would start it.
     */
    private fun deliver(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { intent.putExtra(it.first, it.second) }
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Polls for up to 30 seconds, idling the main looper and sleeping 50 ms between tries, and
     * fails with the given label if time runs out.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Returns null when nothing has been posted under that id.
     */
    private fun notification(id: Int): Notification? =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    @Test
    fun showNotificationPostsTheMessage() {
        // The notificationId extra chooses the id the notification is posted under, and the
        // gcm.notification keys give its title and body.
        deliver(
            "showNotification" to "1", "notificationId" to "7",
            "gcm.notification.title" to "Hello", "gcm.notification.body" to "World"
        )
        waitUntil("notification 7") { notification(7) != null }
        assertEquals("Hello", notification(7)!!.extras.getString(Notification.EXTRA_TITLE))
        // A plain message goes to the message channel.
        assertEquals(app.getString(R.string.not_channel_message_id), notification(7)!!.channelId)
    }

    @Test
    fun subsVerifyStoresResultsWarnsAndKeepsTheUserUnpaid() {
        // A token with validation 2 triggers the warning notification with id 404, is not kept as
        // unverified, adds no subscription SKUs and leaves pro status false.
        deliver("subsVerify" to """{"tokens":[{"purchaseToken":"tok","validation":2}]}""")
        waitUntil("app-source warning") { notification(404) != null }
        assertFalse(SubscriptionStore.isUnverified("tok"))
        assertFalse(SubscriptionStore.hasSubscriptionSkus())
        assertEquals(false, app.dataRepository.proStatusLiveData.value)
    }

    @Test
    fun refreshEnqueuesTheNamedRefresh() {
        // The unique work name is built from the type and pk plus "_0", so pk 12 gives
        // TAG_REFRESH_LIST12_0.
        deliver("refresh" to """{"workList":[{"type":"list","pk":12,"data1":"","data2":"","data3":""}]}""")
        waitUntil("follow-list refresh work") {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("TAG_REFRESH_LIST12_0").get().isNotEmpty()
        }
    }

    @Test
    fun periodicEnqueuesTheRemoteWork() {
        // A periodic message of type hourly queues work tagged TAG_HOURLY.
        deliver("periodic" to """{"type":"hourly","data1":"","data2":""}""")
        waitUntil("hourly work") {
            WorkManager.getInstance(app).getWorkInfosByTag("TAG_HOURLY").get().isNotEmpty()
        }
    }

    @Test
    fun promoNotificationPostsTheGeneralPromoWithTheProPageLink() {
        val now = System.currentTimeMillis()
        val format = GeneralUtil.dateFormat!!
        // The general window runs from one hour ago to 1.5 hours ahead, with discountDefault 30.
        app.mFirebaseRemoteConfig.setDefaultsAsync(mapOf("generalPromotionParams" to
            """{"yearlyPromoteSku":"fma_pro_12_month_v3","discountDefault":30,"startTime":"${format.format(Date(now - 3_600_000))}","endTime":"${format.format(Date(now + 5_400_000))}"}"""))
        // The placeholders are filled in: _DISCOUNT_ becomes 30, and _TIMEINHOURS_ becomes the
        // whole hours left, so about 1.5 hours shows as 1.
        deliver("promoNotification" to """{"title":"_DISCOUNT_% off","desc":"_TIMEINHOURS_ h left","type":"general"}""")
        val id = NotificationHelper.interactionNotificationId
        waitUntil("promo notification") { notification(id) != null }
        assertEquals("30% off", notification(id)!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("1 h left", notification(id)!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(PageDeepLinks.PROMO_GENERAL_WITH_PRO_OPEN.value, shadowOf(notification(id)!!.contentIntent)
            .savedIntent.getStringExtra(PageDeepLinks.getIntentExtraName()))

        // a payload without its title is reported, not thrown out of the app
        deliver("promoNotification" to """{"desc":"_TIMEINHOURS_ h left","type":"general"}""")
        // A payload with no title ends up as a logged throwable under the FirebaseCrashlytics tag,
        // and the app keeps running.
        waitUntil("the broken promo reported") {
            ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable?.message == "Cannot process promo notification." }
        }
    }

    @Test
    fun refreshConfigAsksForAFreshConfig() {
        // The flag is cleared first so that, once waitUntil finds it set, the message is what set
        // it.
        AppUtil.setRemoteRefresh(false)
        deliver("refreshConfig" to "1")
        waitUntil("remote refresh flag") { AppUtil.isRemoteRefresh() }
        assertTrue(AppUtil.isRemoteRefresh())
    }
}

/*
 * Tests how the pro page's discount is worked out and when the yearly promos (first-open and
 * general) are offered, using remote config defaults and the stored first-open time. Each promo
 * test sets the first-open time, writes the promo JSON as config defaults and then reads
 * InAppSKUConstants.checkIfYearlyPromoAvailableSync, or runs the fifteen-minute worker and the
 * home page. A blank string for one promo key leaves only the other promo to decide. The last test
 * resets the promo LiveData before it starts, because that state is shared across the whole
 * process.
 */
package fma.app.fragments.dialogs.buypro

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.falcon.App
import app.util.AppUtil
import app.util.GeneralUtil
import com.android.billingclient.api.SkuDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fma.app.R
import fma.app.activities.homepagev2.HomePageV2Activity
import fma.app.billing.InAppSKUConstants
import fma.app.enums.PageDeepLinks
import fma.app.models.DummyPromoParams
import fma.app.models.FirstTimePromotionParams
import fma.app.models.GeneralPromotionParams
import fma.app.models.PromoParamsAbstract
import fma.app.notification.NotificationHelper
import fma.app.works.periodics.FifteenMinuteWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The pro page's discount rule and the yearly promo windows (first-open and general) from remote
 * config and the device's first-open time.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountAndPromoTest {

    /**
     * Builds a subscription SkuDetails from JSON whose display price is the micros divided by a
     * million, so 4_990_000 gives "$4.99" and price_amount_micros carries the exact value.
     */
    private fun sku(id: String, micros: Long) = SkuDetails(
        """{"productId":"$id","type":"subs","price":"$${micros / 1e6}","price_amount_micros":$micros,"price_currency_code":"USD"}"""
    )

    /**
     * Writes the pairs as remote config defaults, which are the values the promo checks read here
     * since no fetch is made.
     */
    private fun config(vararg values: Pair<String, Any>) {
        App.getInstance().mFirebaseRemoteConfig.setDefaultsAsync(mapOf(*values))
    }

    /**
     * Formats a time with the app's shared GeneralUtil.dateFormat, which gives the start and end
     * strings of a general promo window.
     */
    private fun date(ms: Long) = GeneralUtil.dateFormat!!.format(Date(ms))

    @Test
    fun discountIsTheMonthlySavingSnappedToFive() {
        // Monthly price 4.99, which the first case compares against.
        val monthly = sku(InAppSKUConstants.monthlySku, 4_990_000)
        // 35.99 a year is 2.99 a month: 40.08 % off 4.99 gives 40.
        assertEquals(40, BuyProDialogFragment.findDiscountRate(sku(InAppSKUConstants.yearlySku, 35_990_000), monthly))
        // 0.57 a month against 1.00 is 43 %, more than 2.5 over 40, so 45.
        assertEquals(45, BuyProDialogFragment.findDiscountRate(
            sku(InAppSKUConstants.yearlySku, 6_840_000), sku(InAppSKUConstants.monthlySku, 1_000_000)))
        // A SKU compared with itself saves nothing, so the rate is 0.
        assertEquals(0, BuyProDialogFragment.findDiscountRate(monthly, monthly))
        // With no monthly SKU there is nothing to compare, so the rate is 0 rather than an error.
        assertEquals(0, BuyProDialogFragment.findDiscountRate(monthly, null))
    }

    @Test
    fun firstOpenPromoRunsFromTheFirstOpenTime() = runBlocking {
        val now = System.currentTimeMillis()
        // The first open was 10 minutes ago and the window is 60 minutes, so about 50 minutes
        // should remain.
        AppUtil.setDeviceFirstOpenTime(now - TimeUnit.MINUTES.toMillis(10))
        config(
            "firstOpenPromotionParams" to """{"yearlyPromoteSku":"fma_pro_12_month_v3","yearlyPromoteTimeMinutes":60}""",
            "generalPromotionParams" to ""
        )

        val result = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
        assertTrue(result.promoValue is FirstTimePromotionParams)
        // Remaining is first open + 60 min − now = 50 min minus the time the test has taken, so
        // the range accepts up to a minute of delay.
        assertTrue(result.remainingTime in TimeUnit.MINUTES.toMillis(49)..TimeUnit.MINUTES.toMillis(50))
    }

    @Test
    fun firstOpenPromoWaitsForItsDelay() = runBlocking {
        // Only 10 minutes have passed, short of the 30-minute delay, so the promo has not started
        // yet.
        AppUtil.setDeviceFirstOpenTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10))
        config(
            "firstOpenPromotionParams" to
                """{"yearlyPromoteSku":"fma_pro_12_month_v3","yearlyPromoteTimeMinutes":60,"yearlyPromoteDelayMinutes":30}""",
            "generalPromotionParams" to ""
        )

        val result = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
        assertTrue(result.promoValue is DummyPromoParams)
        // The "no promo" result is a DummyPromoParams with remaining time −1.
        assertEquals(-1L, result.remainingTime)
    }

    @Test
    fun generalPromoRunsOnlyInsideItsWindow() = runBlocking {
        val now = System.currentTimeMillis()
        // First-open config is blank here, so only the general window decides.
        AppUtil.setDeviceFirstOpenTime(now)
        config(
            "firstOpenPromotionParams" to "",
            "generalPromotionParams" to
                """{"yearlyPromoteSku":"fma_pro_12_month_v3","startTime":"${date(now - 3_600_000)}","endTime":"${date(now + 7_200_000)}"}"""
        )
        // The window runs from one hour before now to two hours after, so now falls inside it.
        val inside = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
        assertTrue(inside.promoValue is GeneralPromotionParams)
        assertTrue(inside.remainingTime > 0)

        // The start is moved one hour into the future, so the same check now finds no promo.
        config("generalPromotionParams" to
            """{"yearlyPromoteSku":"fma_pro_12_month_v3","startTime":"${date(now + 3_600_000)}","endTime":"${date(now + 7_200_000)}"}""")
        assertTrue(InAppSKUConstants.checkIfYearlyPromoAvailableSync().promoValue is DummyPromoParams)
    }

    @Test
    fun firstOpenPromoNotifiesNonSubscribersAndCountsDownOnHome() {
        val app = App.getInstance()
        AppUtil.setDeviceFirstOpenTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10))
        // yearlyPromoteNotificationMinutes 120 lets the worker notify, and discountDefault 30
        // supplies the figure in the title.
        config(
            "firstOpenPromotionParams" to
                """{"yearlyPromoteSku":"fma_pro_12_month_v3","yearlyPromoteTimeMinutes":60,"yearlyPromoteNotificationMinutes":120,"discountDefault":30}""",
            "generalPromotionParams" to ""
        )
        // A post left pending by an earlier test dies with that test's looper queue and holds every later post of
        // this (process-wide) LiveData back, which a real process never sees: the promo state starts afresh.
        InAppSKUConstants::class.java.getDeclaredField("isYearlyPromotionAvailable").apply { isAccessible = true }
            .set(null, MutableLiveData<PromoParamsAbstract>())
        // The fifteen-minute worker, built as WorkManager would (the work-testing helpers are not served).
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1,
            Executors.newSingleThreadExecutor(), WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        // doWork is a suspend call, so runBlocking runs the worker to its end before the
        // notification is read.
        runBlocking { FifteenMinuteWorker(app, params).doWork() }
        // The worker's notification is posted under the interaction id; the !! fails the test if
        // nothing was posted.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotification(NotificationHelper.interactionNotificationId)!!
        assertEquals(app.getString(R.string.promo_notify_title, 30, "%"), notification.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the notification opens the promo with the pro page, through the
        // PROMO_WITH_PRO_OPEN deep-link extra.
        assertEquals(PageDeepLinks.PROMO_WITH_PRO_OPEN.value,
            shadowOf(notification.contentIntent).savedIntent.getStringExtra(PageDeepLinks.getIntentExtraName()))

        // The promo yearly price against the regular one, as billing would deliver them: 50 % off.
        shadowOf(Looper.getMainLooper()).idle()
        // The home banner takes its discount from these prices: 30 against 60 is a 50 % saving,
        // not the configured 30.
        val skuDetails = app.dataRepository.subscriptionSkuDetailsLiveData
        skuDetails.value = mutableMapOf(
            InAppSKUConstants.yearlySku to sku(InAppSKUConstants.yearlySku, 30_000_000),
            InAppSKUConstants.yearlySkuOriginal to sku(InAppSKUConstants.yearlySkuOriginal, 60_000_000))
        try {
            // setup() takes the home activity through create, start, resume and visible.
            val banner = Robolectric.buildActivity(HomePageV2Activity::class.java).setup().get()
                .findViewById<View>(R.id.promoBanner)
            // The banner appears only after asynchronous posts, so the test idles the main looper
            // every 50 ms for up to 30 seconds.
            val end = System.currentTimeMillis() + 30_000
            while (banner.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(app.getString(R.string.countdown_text_banner, 50, "%"),
                banner.findViewById<TextView>(R.id.tv_desc).text.toString())
            // About 50 minutes of the 60 remain, so the countdown's hour field is 00.
            assertTrue(banner.findViewById<TextView>(R.id.tv_remaining).text.startsWith("00:"))
        } finally {
            // This runs in finally, so the prices are cleared even when an assertion fails.
            skuDetails.value = mutableMapOf() // the repository lives as long as the process
        }
    }
}

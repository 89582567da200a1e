package fma.app.fragments.dialogs.buypro

import app.falcon.App
import app.util.AppUtil
import app.util.GeneralUtil
import com.android.billingclient.api.SkuDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fma.app.billing.InAppSKUConstants
import fma.app.models.DummyPromoParams
import fma.app.models.FirstTimePromotionParams
import fma.app.models.GeneralPromotionParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The pro page's discount rule and the yearly promo windows (first-open and general) from remote
 * config and the device's first-open time.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountAndPromoTest {

    private fun sku(id: String, micros: Long) = SkuDetails(
        """{"productId":"$id","type":"subs","price":"$${micros / 1e6}","price_amount_micros":$micros,"price_currency_code":"USD"}"""
    )

    private fun config(vararg values: Pair<String, Any>) {
        App.getInstance().mFirebaseRemoteConfig.setDefaultsAsync(mapOf(*values))
    }

    private fun date(ms: Long) = GeneralUtil.dateFormat!!.format(Date(ms))

    @Test
    fun discountIsTheMonthlySavingSnappedToFive() {
        val monthly = sku(InAppSKUConstants.monthlySku, 4_990_000)
        // 35.99 a year is 2.99 a month: 40.08 % off 4.99 gives 40.
        assertEquals(40, BuyProDialogFragment.findDiscountRate(sku(InAppSKUConstants.yearlySku, 35_990_000), monthly))
        // 0.57 a month against 1.00 is 43 %, more than 2.5 over 40, so 45.
        assertEquals(45, BuyProDialogFragment.findDiscountRate(
            sku(InAppSKUConstants.yearlySku, 6_840_000), sku(InAppSKUConstants.monthlySku, 1_000_000)))
        assertEquals(0, BuyProDialogFragment.findDiscountRate(monthly, monthly))
        assertEquals(0, BuyProDialogFragment.findDiscountRate(monthly, null))
    }

    @Test
    fun firstOpenPromoRunsFromTheFirstOpenTime() = runBlocking {
        val now = System.currentTimeMillis()
        AppUtil.setDeviceFirstOpenTime(now - TimeUnit.MINUTES.toMillis(10))
        config(
            "firstOpenPromotionParams" to """{"yearlyPromoteSku":"fma_pro_12_month_v3","yearlyPromoteTimeMinutes":60}""",
            "generalPromotionParams" to ""
        )

        val result = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
        assertTrue(result.promoValue is FirstTimePromotionParams)
        assertTrue(result.remainingTime in TimeUnit.MINUTES.toMillis(49)..TimeUnit.MINUTES.toMillis(50))
    }

    @Test
    fun firstOpenPromoWaitsForItsDelay() = runBlocking {
        AppUtil.setDeviceFirstOpenTime(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(10))
        config(
            "firstOpenPromotionParams" to
                """{"yearlyPromoteSku":"fma_pro_12_month_v3","yearlyPromoteTimeMinutes":60,"yearlyPromoteDelayMinutes":30}""",
            "generalPromotionParams" to ""
        )

        val result = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
        assertTrue(result.promoValue is DummyPromoParams)
        assertEquals(-1L, result.remainingTime)
    }

    @Test
    fun generalPromoRunsOnlyInsideItsWindow() = runBlocking {
        val now = System.currentTimeMillis()
        AppUtil.setDeviceFirstOpenTime(now)
        config(
            "firstOpenPromotionParams" to "",
            "generalPromotionParams" to
                """{"yearlyPromoteSku":"fma_pro_12_month_v3","startTime":"${date(now - 3_600_000)}","endTime":"${date(now + 7_200_000)}"}"""
        )
        val inside = InAppSKUConstants.checkIfYearlyPromoAvailableSync()
        assertTrue(inside.promoValue is GeneralPromotionParams)
        assertTrue(inside.remainingTime > 0)

        config("generalPromotionParams" to
            """{"yearlyPromoteSku":"fma_pro_12_month_v3","startTime":"${date(now + 3_600_000)}","endTime":"${date(now + 7_200_000)}"}""")
        assertTrue(InAppSKUConstants.checkIfYearlyPromoAvailableSync().promoValue is DummyPromoParams)
    }
}

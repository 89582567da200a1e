/*
 * Supplies the subscription and donation SKU ids used by billing, merging the built-in
 * subscription ids with ones read from remote config. checkIfYearlyPromoAvailableSync compares the
 * first-open and general promotion params against the current time, picks one of them or a
 * DummyPromoParams, and posts the choice to a LiveData. The yearly SKU getters read that LiveData,
 * so yearlySku returns a promoted SKU only after an evaluation has posted a non-dummy value.
 * Because postValue is asynchronous, a read made right after an evaluation may still see the older
 * value.
 */
package fma.app.billing

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fma.app.models.DummyPromoParams
import fma.app.models.PromoParamsAbstract
import app.util.AppUtil
import app.util.RemoteConfigParam
import app.util.GeneralUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * This class wraps all in-app SKUs
 */
@Keep
object InAppSKUConstants {

    private const val FALCON_PRO_MONTH = "fma_pro_month"
    private const val FALCON_PRO_6_MONTH = "fma_pro_6_month"
    private const val FALCON_PRO_12_MONTH = "fma_pro_12_month"

    private const val FALCON_PRO_MONTH_V2 = "fma_pro_month_v2"
    private const val FALCON_PRO_6_MONTH_V2 = "fma_pro_6_month_v2"
    private const val FALCON_PRO_12_MONTH_V2 = "fma_pro_12_month_v2"

    private const val FALCON_PRO_MONTH_V3 = "fma_pro_month_v3"
    private const val FALCON_PRO_6_MONTH_V3 = "fma_pro_6_month_v3"
    private const val FALCON_PRO_12_MONTH_V3 = "fma_pro_12_month_v3"

    const val DONATE_1_SKU = "fma_donate_1"
    const val DONATE_3_SKU = "fma_donate_3"
    const val DONATE_5_SKU = "fma_donate_5"
    const val DONATE_10_SKU = "fma_donate_10"

    const val RESULT_CODE_DONATE = 101
    const val RESULT_CODE_SUBSCRIPTION = 100

    /*is Yearly promotion available*/
    private var isYearlyPromotionAvailable = MutableLiveData<PromoParamsAbstract>()

    @Keep
    data class InAppPurchaseSkus(
        val monthlySub: String? = FALCON_PRO_MONTH_V2,
        val sixMonthSub: String? = FALCON_PRO_6_MONTH_V2,
        val yearlySub: String? = FALCON_PRO_12_MONTH_V2,
        val extraSkus: List<String> = listOf(),
    ) {
        fun getList(): List<String> {
            // A null slot becomes "" and is then dropped by the blank filter, as are blank extras;
            // e.g. monthlySub = null with extras ["x"] gives [sixMonthSub, yearlySub, "x"].
            // Duplicates are kept.
            return listOf(monthlySub ?: "", sixMonthSub ?: "", yearlySub ?: "")
                .toMutableList()
                .also {
                    it.addAll(extraSkus)
                }.filter {
                    !it.isNullOrBlank()
                }
        }
    }

    fun allDonateSkus(): List<String> = listOf(
        DONATE_1_SKU,
        DONATE_3_SKU,
        DONATE_5_SKU,
        DONATE_10_SKU
    )


    /**
     * all Subs SKUs
     */
    fun allSubsSkus(): List<String> {
        return run {
            // The set removes remote SKUs that repeat the built-in ones, and the resulting list
            // keeps insertion order.
            mutableSetOf(
                FALCON_PRO_MONTH,//Old
                FALCON_PRO_12_MONTH,//Old
                FALCON_PRO_6_MONTH,//Old

                FALCON_PRO_MONTH_V2,//V2
                FALCON_PRO_6_MONTH_V2,//V2
                FALCON_PRO_12_MONTH_V2,//V2

                FALCON_PRO_6_MONTH_V3,//V3
                FALCON_PRO_12_MONTH_V3,//V3
                FALCON_PRO_MONTH_V3,//V3
            ).apply {
                // Any failure while reading the remote SKUs is swallowed, so the list then holds
                // only the nine built-in ids.
                try {
                    addAll(
                        RemoteConfigParam.InAppPurchaseSkusParam.value.getList()
                    )
                } catch (_: Throwable) {
                }
            }
        }.toList()
    }

    val monthlySku: String
        get() = getSubsSku(SubscriptionPeriod.MONTHLY)

    val sixMonthSku: String
        get() = getSubsSku(SubscriptionPeriod.SIX_MONTH)

    val yearlySku: String
        get() = getSubsSku(SubscriptionPeriod.YEARLY)

    val yearlySkuOriginal: String
        get() = getSubsSku(SubscriptionPeriod.YEARLY, original = true)

    fun isYearlyPromotionAvailable(): LiveData<PromoParamsAbstract> = isYearlyPromotionAvailable

    fun checkIfYearlyPromoAvailable() {
        // Fire-and-forget: the returned PromoEvalResult is discarded, and the only lasting effect
        // is the LiveData post.
        GlobalScope.launch {
            checkIfYearlyPromoAvailableSync()
        }
    }

    @Keep
    data class PromoEvalResult(
        val remainingTime: Long,
        val promoValue: PromoParamsAbstract,
    )

    /*Check if yearly promotion available or not*/
    suspend fun checkIfYearlyPromoAvailableSync(): PromoEvalResult {

        /*First time user promo time*/
        val firstTimeUserPromo = RemoteConfigParam.FirstOpenPromotionParamsParam.value
        val generalPromoTimeParams = RemoteConfigParam.GeneralPromotionParamsParam.value
        val now = GeneralUtil.getRealTimeStampSync(TimeUnit.SECONDS.toMillis(1))

        var firstTimePromotionTime = -1L
        if (
            !firstTimeUserPromo.yearlyPromoteSku.isNullOrBlank() &&
            firstTimeUserPromo.yearlyPromoteTimeMinutes > 0 &&
            allSubsSkus().contains(firstTimeUserPromo.yearlyPromoteSku)
        ) {
            val deviceFirstOpenTime = AppUtil.getDeviceFirstOpenTime()
            // The first-open promo is skipped when it has a positive end time and the device first
            // opened after it; an end time of zero or below means no limit.
            if (!(firstTimeUserPromo.getEndTimeInMillis() > 0 && deviceFirstOpenTime > firstTimeUserPromo.getEndTimeInMillis())) {//Valid validation
                if (firstTimeUserPromo.getStartTimeInMillis() <= 0 || now >= firstTimeUserPromo.getStartTimeInMillis()) {//Valid validation
                    // With a delay of 30 minutes and a first open 10 minutes ago, nothing is set
                    // and firstTimePromotionTime stays -1.
                    if (firstTimeUserPromo.yearlyPromoteDelayMinutes > 0 && now - deviceFirstOpenTime < TimeUnit.MINUTES.toMillis(firstTimeUserPromo.yearlyPromoteDelayMinutes)) {//Valid validation
                        //Do nothing
                    } else {
                        firstTimePromotionTime = firstTimeUserPromo.calculateRemainingTime()
                    }
                }
            }
        }

        /*Check if general promo is available*/
        var generalPromoTime = -1L
        /**
         * The general promo is evaluated only when the first-open promo gave no positive time or
         * the general params set prioritize.
         */
        if (firstTimePromotionTime <= 0 || generalPromoTimeParams.prioritize) {
            val generalPromoSku = generalPromoTimeParams.yearlyPromoteSku
            if (!generalPromoSku.isNullOrBlank() && allSubsSkus().contains(generalPromoTimeParams.yearlyPromoteSku)) {
                val generalStartTime = generalPromoTimeParams.getStartTimeInMillis()
                // Both bounds must be positive, end must come after start, and now must fall
                // inside [start, end], inclusive at both ends.
                if (generalStartTime > 0 && generalPromoTimeParams.getEndTimeInMillis() > 0 && generalPromoTimeParams.getEndTimeInMillis() > generalPromoTimeParams.getStartTimeInMillis() && now >= generalPromoTimeParams.getStartTimeInMillis() && now <= generalPromoTimeParams.getEndTimeInMillis()) {
                    generalPromoTime = generalPromoTimeParams.calculateRemainingTime()
                }
            }
        }

        /**
         * Whenever the general promo has a positive time it takes precedence over the first-open
         * promo.
         */
        val promoTime = if (generalPromoTime > 0) generalPromoTime else firstTimePromotionTime


        val promoParams: PromoParamsAbstract

        /**
         * For example, general -1 and first-open 600000 give promoTime 600000 and select
         * firstTimeUserPromo; both at or below zero select a DummyPromoParams.
         */
        if (promoTime <= 0) {
            promoParams = DummyPromoParams()
        } else if (generalPromoTime > 0) {
            promoParams = generalPromoTimeParams
        } else
            promoParams = firstTimeUserPromo

        /*Only publish when value is different*/
        if (isYearlyPromotionAvailable.value?.let {
                // Only class simple names are compared, so a new value of the same class as the
                // current one is not posted even if its fields differ; when no value is present
                // yet, the condition is true and the value is posted.
                it::class.java.simpleName != promoParams::class.java.simpleName
            } != false
        ) {
            isYearlyPromotionAvailable.postValue(promoParams)
        }

        return PromoEvalResult(
            promoTime,
            promoParams,
        )
    }

    private fun getSubsSku(subscriptionPeriod: SubscriptionPeriod, original: Boolean = false): String {
        // A missing remote value falls back to the default V2 ids, and a null monthly or six-month
        // slot also falls back to its V2 constant.
        val skus = RemoteConfigParam.InAppPurchaseSkusParam.value ?: InAppPurchaseSkus()
        return when (subscriptionPeriod) {
            SubscriptionPeriod.MONTHLY -> skus.monthlySub ?: FALCON_PRO_MONTH_V2
            SubscriptionPeriod.SIX_MONTH -> skus.sixMonthSub ?: FALCON_PRO_6_MONTH_V2
            // If no value has been posted, the posted value is a dummy, or original is requested,
            // the configured yearly SKU is used; otherwise the promo's SKU is used. A null result
            // in either case falls back to the V3 yearly id.
            SubscriptionPeriod.YEARLY -> {
                (if ((isYearlyPromotionAvailable.value ?: DummyPromoParams()).isDummy() || original)
                    skus.yearlySub
                else
                    isYearlyPromotionAvailable.value?.yearlyPromoteSku)
                    ?: FALCON_PRO_12_MONTH_V3
            }
        }
    }

    private enum class SubscriptionPeriod {
        MONTHLY,
        SIX_MONTH,
        YEARLY,
    }

}

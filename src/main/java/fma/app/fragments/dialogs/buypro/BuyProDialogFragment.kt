/*
 * Shows a full-screen dialog for buying the pro subscription. It pairs a pager of info pages, with
 * one indicator dot per page, with a product-selection view that lists subscription prices. It can
 * also show a promo countdown. The layout and content come from remote config in setupViews. That
 * method then combines the SKU-details LiveData and the yearly-promo LiveData in
 * updateProductsData, which rebuilds the product list and, when a real promo exists, builds the
 * countdown text. The companion functions turn micro-unit SKU prices into monthly prices, discount
 * percentages and display strings; other callers can use them without an instance.
 */
package fma.app.fragments.dialogs.buypro

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import fma.app.R
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubscriptionStore
import fma.app.enums.BuyProDialogType
import fma.app.fragments.dialogs.BaseDialogFragment
import fma.app.models.DummyPromoParams
import fma.app.models.ProDialogInfoContainer
import fma.app.models.PromoParamsAbstract
import app.util.AppRemoteConfig
import app.util.AppUtil
import app.util.GeneralUtil
import app.util.IntentLauncher
import app.util.RemoteConfigParam
import app.util.SelectableClickableSpan
import app.util.SpanParser
import app.util.SpannableStringData
import app.util.SpannableStringType
import app.util.TouchableSpanMovementMethod
import fma.app.util.extensions.setSlowScroller
import com.android.billingclient.api.SkuDetails
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.math.RoundingMode
import java.util.ArrayList
import java.util.Currency
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BuyProDialogFragment : BaseDialogFragment() {

    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: ProDialogPagerAdapter
    private lateinit var ivClose: ImageView
    private lateinit var terms: TextView
    private lateinit var lyDots: LinearLayout
    private lateinit var lyProducts: ProDialogProductSelectionView
    private lateinit var content: ProDialogInfoContainer
    private lateinit var proLayoutType: ProDialogProductSelectionView.Type
    private lateinit var countDown: ProDialogPromoCountDownView
    /**
     * Counts emissions from the SKU observer. Together with firstLoad it decides whether an
     * emission is applied.
     */
    private var mapUpdateCount = 0
    /**
     * Counts promo-observer emissions that arrived while SKU data was present. It plays the same
     * role as mapUpdateCount.
     */
    private var promoUpdateCount = 0
    private var pageType: BuyProDialogType? = null
    private var dots: MutableList<AppCompatImageView> = ArrayList()
    /**
     * Stays true only if no SKU data and promo value were ready when setupViews ran. In that case
     * every observer emission is applied.
     */
    private var firstLoad: Boolean = true
    /**
     * Holds the delayed close-button reveal so that onDismiss can cancel it.
     */
    private var handler = Handler()

    override val dialogTag: String
        get() = "BuyProDialogFragment"

    override val layoutResId: Int
        get() = R.layout.dialog_pro_buy

    override fun getTheme(): Int = R.style.FullScreenDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the pending close-button callback, so it cannot run after the dialog is gone.
        handler.removeCallbacksAndMessages(null)
        baseActivity.clearBuyProDialog()
    }

    override fun setupViews() {
        // newInstance stores -1 when no type is given. Then pageType is null unless some enum
        // entry has value -1, and the pager starts on page 0.
        pageType = BuyProDialogType.values().firstOrNull {
            it.value == arguments?.getInt("pageId",-1)
        }

        InAppSKUConstants.checkIfYearlyPromoAvailable()
        pager = rootView.findViewById(R.id.pager)
        ivClose = rootView.findViewById(R.id.close)
        lyDots = rootView.findViewById(R.id.ly_dots)
        terms = rootView.findViewById(R.id.terms)
        lyProducts = rootView.findViewById(R.id.main_ly_bottom)
        countDown = rootView.findViewById(R.id.countDown)

        content = AppRemoteConfig.getProDialogContent()

        proLayoutType = ProDialogProductSelectionView.Type.fromId(RemoteConfigParam.ProDialogLayoutTypeParam.value)

        lyProducts.setType(proLayoutType)

        // Runs after layout, so real measured heights are used. Tall roots give the product area a
        // fixed 290dp. Otherwise the pager shrinks to leave 430dp for the rest of the screen, but
        // only if at least 100dp would remain; if not, the sizes are reported to Crashlytics
        // instead.
        rootView.post {
            if (rootView.height > AppUtil.dpToPx(720)) {
                lyProducts.layoutParams.height = AppUtil.dpToPx(290)
                lyProducts.requestLayout()
            } else {
                if (pager.height > rootView.height - AppUtil.dpToPx(430)) {
                    if (rootView.height - AppUtil.dpToPx(430) > AppUtil.dpToPx(100)) {
                        pager.layoutParams.height = rootView.height - AppUtil.dpToPx(430)
                        pager.requestLayout()
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(Exception("root height: ${rootView.height}, pager height: ${pager.height}, 10dp: ${AppUtil.dpToPx(10)}"))
                    }
                }
            }
        }

        // Applies the same rule as the posted block, but before measurement, using screen height
        // minus the status bar. The result must be known now because it is passed to the adapter.
        // Example: with h = 640dp, 640 - 430 = 210dp is less than 260dp, so the pager gets 210dp.
        var pagerHeight = AppUtil.dpToPx(260)

        val h = AppUtil.getScreenHeight() - GeneralUtil.getStatusBarHeight()

        if (h > AppUtil.dpToPx(720)) {
            lyProducts.layoutParams.height = AppUtil.dpToPx(290)
            lyProducts.requestLayout()
        } else {
            if (pagerHeight > h - AppUtil.dpToPx(430)) {
                if (h - AppUtil.dpToPx(430) > AppUtil.dpToPx(100)) {
                    pagerHeight = h - AppUtil.dpToPx(430)
                    pager.layoutParams.height = pagerHeight
                    pager.requestLayout()
                }
            }
        }

        pagerAdapter = ProDialogPagerAdapter(childFragmentManager, content, pagerHeight)
        pager.adapter = pagerAdapter
        pager.setSlowScroller()
        // Keeps every page alive up to a maximum of 5. For example, 3 pages gives a limit of 3,
        // and 8 pages gives 5.
        pager.offscreenPageLimit = if(content.list.size < 5) content.list.size else 5
        pager.currentItem = 0

        pageType?.let {
            val page = content.getIndexForPageId(it.typeName)
            // Index 0 is already current, so only later pages need a jump.
            if (page > 0) {
                pager.currentItem = page
            }
        }


        setupDots(content)

        ivClose.setOnClickListener {
            dismiss()
        }

        val data = App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.value
        val promo = InAppSKUConstants.isYearlyPromotionAvailable().value

        // If both values are already available, the products are drawn right away and firstLoad is
        // cleared. LiveData then re-delivers those current values on observe, and the count checks
        // below skip that first repeat.
        if (data != null && data.isNotEmpty() && promo != null) {
            firstLoad = false
            updateProductsData(data, promo)
        }

        App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.observe(this) {
            // When firstLoad is false, the first callback is skipped because count is still 0.
            // Later changes are applied.
            if (firstLoad || mapUpdateCount > 0) {
                updateProductsData(it, InAppSKUConstants.isYearlyPromotionAvailable().value)
            }

            mapUpdateCount++
        }

        App.getInstance().dataRepository.subscriptionEndedLiveData.observe(this) {
            if (it) {
                dismiss()
            }
        }

        InAppSKUConstants.isYearlyPromotionAvailable().observe(this) {
            val data = App.getInstance().dataRepository.subscriptionSkuDetailsLiveData.value

            // Promo changes are ignored until SKU data exists. Only emissions with data advance
            // promoUpdateCount.
            if (data != null) {
                if (firstLoad || promoUpdateCount > 0) {
                    updateProductsData(data, it)
                }

                promoUpdateCount++
            }
        }



        // A non-negative delay hides the close button and blocks back/outside dismissal until the
        // delay passes. The isAdded check avoids touching views after the fragment is detached.
        if (RemoteConfigParam.SubscriptionPageCloseButtonDelayParam.value >= 0) {
            ivClose.visibility = View.GONE
            isCancelable = false

            handler.postDelayed({
                if (isAdded) {
                    isCancelable = true
                    ivClose.visibility = View.VISIBLE
                }
            }, RemoteConfigParam.SubscriptionPageCloseButtonDelayParam.value)
        }

        setupTerms()
    }

    private fun setupTerms() {
        // Repeatedly pulls span markers of each type out of the resource string. Each call returns
        // the stripped text plus one span's data, until it returns null. The stored indices then
        // address the final plain text.
        var tosStart = getString(R.string.pro_terms_privacy_restore)
        val spans = mutableListOf<SpannableStringData>()

        for (type in SpannableStringType.values()) {
            while (true) {
                val data = SpanParser.extractSpan(tosStart, type) ?: break

                spans.add(data.second)
                tosStart = data.first
            }
        }
        val text = SpannableString(tosStart)
        
        spans.forEach {
            // Only CLICKABLE spans get a span object. Spans of other types are parsed and their
            // markers removed, but they are not styled.
            if (it.type == SpannableStringType.CLICKABLE) {
                text.setSpan(
                        TermsClickableSpan(it, this,
                                ContextCompat.getColor(baseActivity, R.color.color_on_background),
                                ContextCompat.getColor(baseActivity, R.color.color_on_secondary),
                                ContextCompat.getColor(baseActivity, R.color.color_background),
                                ContextCompat.getColor(baseActivity, R.color.color_surface)
                        ),
                        it.startIndex,
                        it.endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        terms.movementMethod = TouchableSpanMovementMethod()
        terms.text = text
    }

    private class TermsClickableSpan(
            private val data: SpannableStringData,
            private val fragment: BuyProDialogFragment,
            textColor: Int, bgColor: Int,
            selectedBgColor: Int,
            selectedTextColor: Int
    ) : SelectableClickableSpan(textColor, bgColor, selectedBgColor, selectedTextColor, false) {

        override fun onClick(widget: View) {
            // Span ids 1, 2 and 3 open the privacy policy, the terms and the restore dialog. Any
            // other id does nothing.
            when (data.spanId) {
                1 -> IntentLauncher.openPrivacyPolicy(fragment.baseActivity)
                2 -> IntentLauncher.openTermsOfService(fragment.baseActivity)
                3 -> SubscriptionStore.showRestoreDialog(fragment.baseActivity)
            }
        }
    }

    /**
     * Uses the real discount only when both the discounted and the regular yearly SKUs are loaded;
     * otherwise it falls back to the promo's discountDefault. A non-blank promo description acts
     * as a template for buildDiscountText. The literal "%" is passed as a format argument, and the
     * singular string is chosen when timeInHours is exactly 1.
     */
    private fun buildCountdownText(promo: PromoParamsAbstract, yearly: SkuDetails?, yearlyOriginal: SkuDetails?) = if(yearly != null && yearlyOriginal != null) {
        val text = promo.descriptionText

        if(text.isNullOrBlank()) {
            val timeInHours = promo.timeInHours()

            if(timeInHours == 1)
                (getString(R.string.countdown_text_singular, findDiscountRate(yearly, yearlyOriginal), "%", timeInHours))
            else
                (getString(R.string.countdown_text, findDiscountRate(yearly, yearlyOriginal), "%", timeInHours))
        } else {
            buildDiscountText(text, yearly, yearlyOriginal, promo.timeInHours())
        }
    } else {
        val timeInHours = promo.timeInHours()

        if(timeInHours == 1)
            (getString(R.string.countdown_text_singular, promo.discountDefault, "%", timeInHours))
        else
            (getString(R.string.countdown_text, promo.discountDefault, "%", timeInHours))
    }

    /**
     * The same flag drives both parameters. Per-month labels are divided to a monthly price and
     * get the per-month suffix, while plain labels show the full price.
     */
    private fun formatPriceLabel(skuDetails: SkuDetails, forceSlashMonth: Boolean) = formatPrice(skuDetails, forceSlashMonth, forceSlashMonth)

    private fun getProductTitle(skuId: String) = when(skuId) {
        InAppSKUConstants.monthlySku -> {
            if(proLayoutType == ProDialogProductSelectionView.Type.VERTICAL) {
                App.getInstance().getString(R.string.monthly_v)
            }
            else {
                App.getInstance().getString(R.string.monthly_v)
            }
        }
        InAppSKUConstants.sixMonthSku -> {
            if(proLayoutType == ProDialogProductSelectionView.Type.VERTICAL) {
                App.getInstance().getString(R.string.six_month_v)
            }
            else {
                App.getInstance().getString(R.string.six_month_v)
            }
        }
        else -> {
            if(proLayoutType == ProDialogProductSelectionView.Type.VERTICAL) {
                App.getInstance().getString(R.string.yearly_v)
            }
            else {
                App.getInstance().getString(R.string.yearly_v)
            }
        }
    }

    private fun getSkuList() = if(proLayoutType == ProDialogProductSelectionView.Type.VERTICAL) {
        listOf(
                InAppSKUConstants.yearlySku,
                InAppSKUConstants.sixMonthSku,
                InAppSKUConstants.monthlySku
        )
    }
    else {
        listOf(
            InAppSKUConstants.yearlySku,
            InAppSKUConstants.sixMonthSku,
            InAppSKUConstants.monthlySku
        )
    }


    /**
     * Rebuilds the product list each time it is called. SKUs go in the order yearly, six-month,
     * monthly, and any SKU missing from the map is left out. Each discount is measured against the
     * monthly SKU; the monthly entry itself compares with itself, and a missing monthly SKU gives
     * 0.
     */
    private fun updateProductsData(map: Map<String, SkuDetails?>, promo: PromoParamsAbstract?) {
        // A null promo or a dummy promo means there is no countdown.
        val hasCountdown = promo != null && !promo.isDummy()
        val productsData = ProDialogProductDataContainer(content.monthlyEnabled, hasCountdown, content.monthlyOnEnd, content.coloredProPage)

        for (id in getSkuList()) {
            map[id]?.apply {
                productsData.priceData.add(
                        ProDialogProductData(
                                id,
                                getProductTitle(id),
                                formatPriceLabel(this, true),
                                formatPriceLabel(this, false),
                                findDiscountRate(this, map[InAppSKUConstants.monthlySku])
                        )
                )
            }
        }

        lyProducts.setData(productsData)


        // The countdown is built only while its view is GONE and both yearly SKUs are present.
        // Whenever this condition fails, the else branch hides it.
        if (hasCountdown && countDown.visibility == View.GONE) {
            val currentYearly = map[InAppSKUConstants.yearlySku]
            val regularYearly = map[InAppSKUConstants.yearlySkuOriginal]

            if (currentYearly != null && regularYearly != null) {
                // The data is built off the main thread and bound on the UI thread. isAdded is
                // checked on both sides because the fragment may detach in between.
                GlobalScope.launch {
                    if (!isAdded) return@launch

                    val countDownData = ProDialogCountDownData(
                            promo?.calculateRemainingTime() ?: 0L,
                            headerOrDefault(promo ?: DummyPromoParams()),
                            buildCountdownText(promo ?: DummyPromoParams(), currentYearly, regularYearly)
                    )

                    baseActivity.runOnUiThread {
                        if(isAdded) {
                            countDown.bindData(countDownData)
                            countDown.visibility = View.VISIBLE
                            countDown.bringToFront()
                        }
                    }
                }
            }
        } else {
            countDown.visibility = View.GONE
        }
    }

    private fun headerOrDefault(promo: PromoParamsAbstract) = promo.headerText.let {
        // A null or blank header falls back to the one-time-offer string.
        if (it.isNullOrBlank()) {
            getString(R.string.one_time_offer)
        } else {
            it
        }
    }

    private fun setupDots(container: ProDialogInfoContainer) {
        lyDots.removeAllViews()

        // Adds one 8dp dot per page, with the first dot shown black. Dots after the first are
        // spaced 8dp apart when there are more than 12 pages and 16dp otherwise, so long pagers
        // still fit.
        for(i in 0..(container.list.size - 1)) {
            val dot = AppCompatImageView(requireContext())
            dot.scaleType = ImageView.ScaleType.FIT_XY

            val layoutParams = LinearLayout.LayoutParams(AppUtil.dpToPx(8), AppUtil.dpToPx(8))

            if(i != 0) {
                layoutParams.leftMargin = if(container.list.size > 12) AppUtil.dpToPx(8) else AppUtil.dpToPx(16)
            }

            dot.layoutParams = layoutParams

            if (i == 0) {
                dot.setImageResource(R.drawable.dot_black_circle)
            } else {
                dot.setImageResource(R.drawable.dot_gray_circle)
            }

            lyDots.addView(dot)


            dots.add(dot)
        }

        // Clearing first means repeated calls leave only a single listener attached.
        pager.clearOnPageChangeListeners()
        pager.addOnPageChangeListener(pageChangeListener)
    }

    private var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Marks only the selected page's dot black and turns every other dot gray.
            for(i in 0..(dots.size - 1)) {
                if (position == i) {
                    dots[i].setImageResource(R.drawable.dot_black_circle)
                } else {
                    dots[i].setImageResource(R.drawable.dot_gray_circle)
                }
            }
        }

        override fun onPageScrollStateChanged(position: Int) {

        }

    }

    companion object {
        /**
         * Compares monthly-normalized prices. Example: a yearly price of 29,990,000 micros gives
         * 2.49, and a monthly price of 4,990,000 gives 4.99. The discount is then (1 - 2.49 /
         * 4.99) * 100 = 50.1, and the loop reaches i = 10, where 50.1 > 50 but is not above 52.5,
         * so it returns 50.
         */
        fun findDiscountRate(productDiscounted: SkuDetails, productOriginal: SkuDetails?): Int {
            productOriginal ?: return 0

            val ulp1 = normalizedPrice(productDiscounted)
            val ulp2 = normalizedPrice(productOriginal)

            val discount = ((1 - (ulp1 / ulp2)) * 100)

            // Snaps the discount to a multiple of 5, rounding up when it exceeds the step by more than 2.5
            for (i in 0..20) {
                // Scans the thresholds from 100 down to 0 in steps of 5 and stops at the first one
                // the discount exceeds. A discount of 0 or less, such as a discounted price that
                // is not cheaper, falls through and returns 0.
                if (discount > 100 - i * 5) {
                    return if (discount > 100 - i * 5 + 2.5) {
                        100 - (i - 1) * 5
                    } else {
                        100 - i * 5
                    }

                }
            }

            return 0
        }

        // Monthly price of the product, derived from its price in micros
        fun normalizedPrice(sku: SkuDetails): Double {
            val millis = when (sku.sku) {
                InAppSKUConstants.sixMonthSku -> 6000000f
                InAppSKUConstants.yearlySku, InAppSKUConstants.yearlySkuOriginal -> 12000000f
                else -> 1000000f
            }

            // Truncates rather than rounds. Example: a six-month price of 29,990,000 / 6,000,000 =
            // 4.998 becomes 4.99.
            return (sku.priceAmountMicros.toFloat() / millis).toBigDecimal().setScale(2, RoundingMode.FLOOR).toDouble()
        }

        fun formatPrice(skuDetails: SkuDetails, forceMonthMultiplier: Boolean, forceSlashMonth: Boolean): String {
            // With forceMonthMultiplier false, the divisor is always 1,000,000, so the full price
            // is shown.
            val millis = if(forceMonthMultiplier) when (skuDetails.sku) {
                InAppSKUConstants.sixMonthSku -> 6000000f
                InAppSKUConstants.yearlySku, InAppSKUConstants.yearlySkuOriginal -> 12000000f
                else -> 1000000f
            } else 1000000f

            val price = (skuDetails.priceAmountMicros.toFloat() / millis).toBigDecimal()
                    .setScale(2, RoundingMode.FLOOR)
                    .toDouble()

            try {
                // Reuses the store's own price string so that only the number is swapped. If the
                // digits come first, as in "4,99 €", the text after the last digit is appended,
                // giving "4.99 €". Otherwise the prefix before the first digit is kept, so "$4.99"
                // gives "$" + price.
                val firstNumberIndex = skuDetails.price.indexOfFirst { Character.isDigit(it) }
                val lastNumberIndex = skuDetails.price.indexOfLast { Character.isDigit(it) }

                if (firstNumberIndex != -1) {
                    return if (firstNumberIndex == 0) {
                        price.toString() + skuDetails.price.substring(lastNumberIndex + 1) + if(forceSlashMonth) App.getInstance().getString(R.string.per_month_) else ""
                    } else {
                        skuDetails.price.substring(0, firstNumberIndex) + price + if(forceSlashMonth) App.getInstance().getString(R.string.per_month_) else ""

                    }
                }
            } catch (e: Exception) {
                //fallback
            }

            // Reached when the store price has no digits or the splice throws. If the currency has
            // no distinct symbol and its code comes back, a space separates the code from the
            // amount.
            val currencySymbol = Currency.getInstance(skuDetails.priceCurrencyCode).symbol

            return currencySymbol + (if (currencySymbol == skuDetails.priceCurrencyCode) " " else "") + price + if(forceSlashMonth) App.getInstance().getString(R.string.per_month_) else ""
        }

        fun newInstance(buyProDialogType: BuyProDialogType?): BuyProDialogFragment {
            val frag = BuyProDialogFragment()
            val args = Bundle()
            // -1 marks "no specific page".
            args.putInt("pageId", buyProDialogType?.value ?: -1)
            frag.arguments = args
            return frag
        }


        /**
         * Fills the promo template's placeholders. The tokens ending in U wrap the original prices
         * in <s> tags. _HOURSTEXT_ becomes the singular word when timeInHours is exactly 1 and the
         * plural otherwise. No token appears inside another token, so the replacements cannot
         * clash.
         */
        fun buildDiscountText(text: String, productDiscounted: SkuDetails, productOriginal: SkuDetails, timeInHours: Int): String {
            val discount = findDiscountRate(productDiscounted, productOriginal)
            val price = formatPrice(productDiscounted, forceMonthMultiplier = false, forceSlashMonth = false)
            val priceOriginal = formatPrice(productOriginal, forceMonthMultiplier = false, forceSlashMonth = false)
            val priceMonth = formatPrice(productDiscounted, forceMonthMultiplier = true, forceSlashMonth = false)
            val priceMonthOriginal = formatPrice(productOriginal, forceMonthMultiplier = true, forceSlashMonth = false)

            return text
                    .replace("_DISCOUNT_",discount.toString())
                    .replace("_PRICE_", price)
                    .replace("_PRICEORIGINAL_", priceOriginal)
                    .replace("_PRICEORIGINALU_", "<s>$priceOriginal</s>")
                    .replace("_PRICEMONTH_", priceMonth)
                    .replace("_PRICEMONTHORIGINAL_", priceMonthOriginal)
                    .replace("_PRICEMONTHORIGINALU_", "<s>$priceMonthOriginal</s>")
                    .replace("_TIMEINHOURS_", timeInHours.toString())
                    .replace("_HOURSTEXT_", if(timeInHours == 1) App.getInstance().getString(R.string.hour) else App.getInstance().getString(R.string.hours))
        }
    }
}

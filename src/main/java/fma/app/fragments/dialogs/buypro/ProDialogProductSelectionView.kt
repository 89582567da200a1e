/*
 * Shows up to three subscription products in one inflated layout, highlights the selected one and
 * launches billing for it when Continue is tapped. Callers must call setType first, which inflates
 * the layout into this view, and then setData, which rebuilds every price row through updateView.
 * Each PriceLayoutVertical reads the outer view's dataContainer and defaultSku, so rows are built
 * only after the default SKU is chosen. selectedSku is shared state: row clicks change it, the
 * Continue listener reads it at click time, and it survives a later setData if the new product
 * list still contains it.
 */
package fma.app.fragments.dialogs.buypro

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.InAppSKUConstants
import fma.app.billing.SubscriptionStore
import app.util.BaseInjector

class ProDialogProductSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setData; updateView and every PriceLayoutVertical read it, so using them before
     * setData throws.
     */
    private lateinit var dataContainer: ProDialogProductDataContainer
    /**
     * Root of the inflated layout that every row and button lookup goes through, which is why
     * setType must run before setData.
     */
    private lateinit var contentView: View
    private lateinit var type: Type
    /**
     * updateView replaces this with the SKU that has the largest save; this starting value is also
     * the fallback when the product list is empty.
     */
    private var defaultSku = InAppSKUConstants.yearlySku
    private val activityProvider = BaseInjector(context)
    /**
     * Stays empty until the first updateView; a blank value means nothing is chosen yet, so the
     * default SKU is taken.
     */
    private var selectedSku: String = ""

    /**
     * Resolved through the injector on every read instead of being cached.
     */
    val baseActivity: BaseActivity
        get() = this.activityProvider.resolveBaseActivity()

    fun setType(type: Type){
        this.type = type
        // Both branches inflate the same layout and attach it to this view, since VERTICAL is the
        // only Type.
        contentView = when(type){
            Type.VERTICAL -> {
                inflate(context, R.layout.pro_products_vertical, this)
            }
            else -> {
                inflate(context, R.layout.pro_products_vertical, this)
            }
        }
    }

    fun setData(data: ProDialogProductDataContainer){
        dataContainer = data
        // Both branches redraw the same way; the when yields Unit, which setData returns.
        return when(type){
            Type.VERTICAL -> {
                updateView()
            }
            else -> {
                updateView()
            }
        }
    }

    private fun getPriceLayoutId(data: ProDialogProductData): Int {
        // The position in priceData picks the row: index 0 gives row 1, index 1 gives row 2 and
        // any other index gives row 3. indexOf uses data-class equality, so two equal entries
        // share the first index, and a fourth product would reuse row 3.
        return when (dataContainer.priceData.indexOf(data)) {
            0 -> R.id.price_layout_1
            1 -> R.id.price_layout_2
            else -> R.id.price_layout_3
        }
    }


    private fun updateView() {

        // The product with the highest saving is the default and is marked as most popular
        defaultSku = dataContainer.priceData.maxByOrNull { it.save }?.sku ?: InAppSKUConstants.yearlySku

        // A previous choice is kept only if the new list still offers its SKU; otherwise, or when
        // nothing was chosen, the default is selected.
        if (selectedSku.isNotBlank()) {
            val arrayOfSkus = dataContainer.priceData.map { it.sku }
            if (selectedSku !in arrayOfSkus) {
                selectedSku = defaultSku
            }
        } else {
            selectedSku = defaultSku
        }

        // Rows are built after defaultSku is set because each row's init uses it to decide whether
        // to show the save badge.
        val priceLayouts = dataContainer.priceData.map {
            createPriceLayout(it)
        }

        val lyMostPopular = contentView.findViewById<View>(R.id.ly_most_pop)

        val continueBt = contentView.findViewById<MaterialButton>(R.id.continue_bt).apply {
            // Keep the original background so it can be restored when no promo is shown
            tag = background
            // The listener reads selectedSku when tapped, so it buys whichever row is selected at
            // that moment.
            setOnClickListener {
                onContinueClicked(this@ProDialogProductSelectionView, it)
            }
        }

        // The most-popular badge is visible only while the default product is selected;
        // bringToFront draws it above its siblings.
        if (defaultSku == selectedSku) {
            lyMostPopular.apply {
                bringToFront()
                visibility = View.VISIBLE
            }
        } else lyMostPopular.visibility = View.GONE

        lyMostPopular.background = ContextCompat.getDrawable(
                context,
                if (dataContainer.yearlyPromoAvailable)
                    R.drawable.rounded_ig
                else R.drawable.rounded_secondary
        )

        // With a promo, the tint is cleared so the gradient drawable shows; without one, the
        // secondary color tint is applied over the drawable kept in tag.
        if (dataContainer.yearlyPromoAvailable) {
            continueBt.apply {
                backgroundTintList = null
                background = ContextCompat.getDrawable(this@ProDialogProductSelectionView.context, R.drawable.ig_gradient_rounded)
            }
        } else {
            continueBt.apply {
                backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this@ProDialogProductSelectionView.context, R.color.color_secondary))
                background = tag as Drawable
            }
        }

        priceLayouts.forEach {
            it.setSelected(selectedSku == it.productData.sku)
            // The click target is the row's container, and this is the selection view, passed so
            // the handler can update its selectedSku.
            it.parent.setOnClickListener { v ->
                onPriceLayoutClicked(priceLayouts, it, this, lyMostPopular, v)
            }
        }
    }

    private fun createPriceLayout(data: ProDialogProductData): PriceLayoutVertical {
        val skuHolder = contentView.findViewById<LinearLayout>(getPriceLayoutId(data))
        val tvPriceMonthly = skuHolder.findViewById<TextView>(R.id.tv_price_monthly)
        val tvPriceExp = skuHolder.findViewById<TextView>(R.id.tv_price_exp)
        val tvPriceSave = skuHolder.findViewById<TextView>(R.id.tv_price_save)
        val tvPriceTotal = skuHolder.findViewById<TextView>(R.id.tv_price_total)

        return PriceLayoutVertical(
                skuHolder,
                tvPriceMonthly,
                tvPriceExp,
                tvPriceSave,
                tvPriceTotal,
                dataContainer.showMonthly,
                data
        )
    }

    private fun openPurchase(sku: String) {
        SubscriptionStore.launchBilling(
                sku,
                baseActivity,
                App.getInstance().billingClientLifecycle
        )
    }


    /**
     * One product row: init fills its texts once from productData and setSelected only recolors
     * it, so updateView builds new rows whenever data is set.
     */
    @Keep
    inner class PriceLayoutVertical(
            val parent: LinearLayout,
            val tvPriceMonth: TextView,
            val tvPriceExp: TextView,
            val tvPriceSave: TextView,
            val tv_priceTotal: TextView,
            val monthlyEnabled: Boolean,
            val productData: ProDialogProductData
    ) {

        init {

            tvPriceMonth.text = productData.mainPriceText
            tvPriceExp.text = productData.description
            // Formats the save value, with a literal "%" as the second argument, into the
            // save_percent string.
            tvPriceSave.text = App.getInstance().getString(
                    R.string.save_percent,
                    productData.save, "%"
            )
            tvPriceSave.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    context,
                                    if (dataContainer.yearlyPromoAvailable)
                                        R.color.color_secondary
                                    else R.color.pro_price_text_chosen)
                    ))
            tv_priceTotal.text = productData.totalPriceText
            // When monthlyOnEnd is set and monthly display is off, the two texts swap fields: the
            // main price text goes into the total field and the total text into the main field.
            if (dataContainer.monthlyOnEnd && !monthlyEnabled) {
                tv_priceTotal.text = productData.mainPriceText
                tvPriceMonth.text = productData.totalPriceText
            }
            // The total line is shown only when monthly pricing is off.
            tv_priceTotal.visibility = if (monthlyEnabled) View.GONE else View.VISIBLE

            // The save badge appears only on the default product's row, and not even there when
            // its save is 0.
            if (productData.save != 0 && productData.sku == defaultSku) {
                tvPriceSave.visibility = View.VISIBLE
            } else tvPriceSave.visibility = View.GONE
        }

        fun setSelected(selected: Boolean) {
            val color = if (selected) R.color.pro_price_text_chosen else R.color.pro_price_text
            val drawable = if (selected) {
                // A promo or coloredProPage switches the selected card to the ig drawable;
                // unselected rows always use the plain card.
                if (dataContainer.yearlyPromoAvailable || dataContainer.coloredProPage) {
                    R.drawable.pro_product_selected_rounded_ig_rippled
                } else {
                    R.drawable.pro_product_selected_rounded_rippled
                }
            } else R.drawable.card_background_rippled

            parent.findViewById<ViewGroup>(R.id.ly_content).background = ContextCompat.getDrawable(context, drawable)
            tvPriceMonth.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(context, color)
                    ))
            tvPriceExp.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(context, color)
                    ))
            tv_priceTotal.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(context, color)
                    ))
            // Under a promo, the save text stays color_secondary whether the row is selected or
            // not, matching the color set in init.
            tvPriceSave.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    context,
                                    if (dataContainer.yearlyPromoAvailable)
                                        R.color.color_secondary
                                    else color)
                    ))
        }
    }

    enum class Type(val id: String) {
        VERTICAL("vertical");

        override fun toString(): String {
            return id
        }

        companion object {

            /**
             * Unknown ids fall back to VERTICAL; since toString returns id,
             * fromId(type.toString()) gives back the same Type.
             */
            fun fromId(id: String): Type {
                values().forEach {
                    if (it.id == id) return it
                }
                return VERTICAL
            }
        }
    }

    companion object{
        private fun onContinueClicked(view: ProDialogProductSelectionView, it: View){
            // view.apply makes the view the receiver, so the call uses its private openPurchase
            // and its current selectedSku.
            view.apply {
                openPurchase(selectedSku)
            }

        }

        private fun onPriceLayoutClicked(
                priceLayouts: List<PriceLayoutVertical>,
                priceLayout: PriceLayoutVertical,
                view: ProDialogProductSelectionView,
                lyMostPopular: View,
                _v: View,
        ){
            // Identity comparison selects exactly the tapped row and deselects the rest, even when
            // two rows hold equal data.
            priceLayouts.forEach {
                it.setSelected(it === priceLayout)
            }
            // Compares against view.defaultSku, so the badge follows the same rule as in
            // updateView.
            if (priceLayout.productData.sku == view.defaultSku) {
                lyMostPopular.apply {
                    visibility = View.VISIBLE
                    bringToFront()
                }
            } else lyMostPopular.visibility = View.GONE

            view.apply {
                // Storing the SKU here means the next Continue tap buys this product.
                selectedSku = priceLayout.productData.sku
            }
        }
    }

}

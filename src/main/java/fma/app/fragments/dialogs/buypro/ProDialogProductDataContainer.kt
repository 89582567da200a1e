/*
 * Display flags for the product selection view plus its product list, whose order decides which
 * row shows each product.
 */
package fma.app.fragments.dialogs.buypro

import androidx.annotation.Keep

@Keep
class ProDialogProductDataContainer(
        val showMonthly: Boolean,
        val yearlyPromoAvailable: Boolean,
        val monthlyOnEnd: Boolean = false,
        val coloredProPage: Boolean = false
){
        var priceData: MutableList<ProDialogProductData> = ArrayList()
}

/*
 * Describes one purchasable product by its SKU, display texts and save value; the largest save
 * picks the default product.
 */
package fma.app.fragments.dialogs.buypro

import androidx.annotation.Keep

@Keep
data class ProDialogProductData(
        val sku: String,
        val description: String,
        val mainPriceText: String,
        val totalPriceText: String,
        val save: Int
)

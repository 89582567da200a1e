/*
 * Shares one normal-style blur mask filter of radius 15 across all callers.
 */
package fma.app.customview.items

import android.graphics.BlurMaskFilter

object BlurFilterHolder {
    private val blurMaskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL)

    fun getBlurFilter(): BlurMaskFilter {
        return blurMaskFilter
    }
}

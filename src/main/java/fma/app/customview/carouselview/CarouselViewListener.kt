package fma.app.customview.carouselview

import android.view.View

/**
 * Binds the carousel item at position; view is inflated from CarouselView.resource.
 */
fun interface CarouselViewListener {
    fun setupView(view: View, position: Int)
}

package fma.app.customview.carouselview

import androidx.recyclerview.widget.RecyclerView

/**
 * Hears the carousel's scrolling. onScrolled is called when another item snaps into the offset
 * place (previousPosition is RecyclerView.NO_POSITION before the first one).
 */
interface CarouselScrollListener {
    fun onScrolled(recyclerView: RecyclerView, previousPosition: Int, newPosition: Int)

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, position: Int)
}

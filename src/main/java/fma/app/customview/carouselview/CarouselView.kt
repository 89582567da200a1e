package fma.app.customview.carouselview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import fma.app.customview.carouselview.enums.OffsetType
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Horizontal carousel of size items inflated from the layout resource and bound by
 * carouselViewListener. The item nearest the offset place (start or centre) snaps into it, and
 * carouselScrollListener hears when another item takes that place. The settings apply on show().
 */
class CarouselView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var size = 0
    var resource = 0
    var autoPlay = false
    var scaleOnScroll = false
    /** Space between two items, in px. */
    var spacing = 0
    var carouselOffset = OffsetType.START
    lateinit var carouselViewListener: CarouselViewListener
    lateinit var carouselScrollListener: CarouselScrollListener

    private var scrollable = true
    private var currentPosition = RecyclerView.NO_POSITION

    val rv = RecyclerView(context)
    val lm: LinearLayoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
        override fun canScrollHorizontally() = scrollable && super.canScrollHorizontally()
    }
    val snapHelper = object : LinearSnapHelper() {
        // With the start offset, the item nearest the start edge (the right one when inverted)
        // snaps to it; with the centre offset, LinearSnapHelper's centring does.
        private fun startGap(view: View) = if (lm.reverseLayout) lm.getDecoratedRight(view) - (lm.width - lm.paddingRight)
            else lm.getDecoratedLeft(view) - lm.paddingLeft

        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray? =
            if (carouselOffset == OffsetType.CENTER) super.calculateDistanceToFinalSnap(layoutManager, targetView)
            else intArrayOf(startGap(targetView), 0)

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? =
            if (carouselOffset == OffsetType.CENTER) super.findSnapView(layoutManager)
            else (0 until lm.childCount).mapNotNull { lm.getChildAt(it) }.minByOrNull { abs(startGap(it)) }
    }

    private val autoPlayStep = object : Runnable {
        override fun run() {
            if (!autoPlay || size == 0) return
            rv.smoothScrollToPosition((max(currentPosition, 0) + 1) % size)
            postDelayed(this, AUTO_PLAY_DELAY)
        }
    }

    init {
        rv.layoutManager = lm
        rv.overScrollMode = OVER_SCROLL_NEVER
        addView(rv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        snapHelper.attachToRecyclerView(rv)
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // With the centre offset, the first and last items can reach the middle.
                val edge = if (carouselOffset == OffsetType.CENTER) max(0, (parent.width - itemWidth(view, parent)) / 2) else 0
                val start = if (position == 0) edge else spacing / 2
                val end = if (position == state.itemCount - 1) edge else spacing / 2
                if (lm.reverseLayout) outRect.set(end, 0, start, 0) else outRect.set(start, 0, end, 0)
            }
        })
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scaleItems()
                val position = snapHelper.findSnapView(lm)?.let { lm.getPosition(it) } ?: return
                if (position == currentPosition) return
                val previous = currentPosition
                currentPosition = position
                if (::carouselScrollListener.isInitialized) carouselScrollListener.onScrolled(recyclerView, previous, position)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (::carouselScrollListener.isInitialized)
                    carouselScrollListener.onScrollStateChanged(recyclerView, newState, currentPosition)
            }
        })
    }

    // An item whose width is not fixed (wrap or match the carousel) is measured against it first.
    private fun itemWidth(view: View, parent: RecyclerView): Int = view.layoutParams.width.takeIf { it >= 0 } ?: view.run {
        measure(RecyclerView.LayoutManager.getChildMeasureSpec(parent.width, 0, layoutParams.width, false),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        measuredWidth
    }

    /** true lays the first item out on the right. */
    fun invertHorizontally(invert: Boolean) {
        lm.reverseLayout = invert
    }

    fun isScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /** Shows the items with the current settings; a second call keeps the scroll position. */
    fun show() {
        val adapter = rv.adapter
        if (adapter == null) rv.adapter = CarouselAdapter() else adapter.notifyDataSetChanged()
        rv.invalidateItemDecorations()
        rv.post { scaleItems() }
        removeCallbacks(autoPlayStep)
        if (autoPlay) postDelayed(autoPlayStep, AUTO_PLAY_DELAY)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlayStep)
        super.onDetachedFromWindow()
    }

    // Items shrink toward the edges, down to 80% at half the width from the centre.
    private fun scaleItems() {
        if (!scaleOnScroll) return
        val center = rv.width / 2f
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val distance = abs(center - (child.left + child.right) / 2f)
            val scale = 1f - 0.2f * min(1f, distance / max(1f, center))
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    private inner class CarouselAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(resource, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            carouselViewListener.setupView(holder.itemView, position)

        override fun getItemCount() = size
    }

    companion object {
        private const val AUTO_PLAY_DELAY = 3000L
    }
}

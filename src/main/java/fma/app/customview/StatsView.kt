/*
 * Shows a horizontally scrolling, endlessly repeating row of title/value pairs, with dots drawn in
 * the gaps between items and haptic ticks when the scroll state changes. Setup is deferred: the
 * view observes its activity's lifecycle, and the first ON_RESUME posts runSetup, which scales the
 * sizes once and wires up the RecyclerView, layout manager, snap helper and 32 dot views.
 * StatsAdapter maps a huge position range onto the stats list by modulo. StatsLayoutManager
 * repositions the dots after each layout and each nonzero scroll. Haptics stay off during
 * programmatic scrolls and pauses, and come back one second later through hapticHandler.
 */
package fma.app.customview

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import fma.app.R
import fma.app.activities.BaseActivity
import app.util.BaseInjector
import app.util.GeneralUtil
import fma.app.works.refreshers.util.RefresherUtil

class StatsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {
    /**
     * Resolves the hosting BaseActivity, whose lifecycle and isFinishing flag gate both setup and
     * haptics.
     */
    private val activityUtil = BaseInjector(context)

    private lateinit var contentView: ViewGroup
    private lateinit var platformsView: RecyclerView
    private lateinit var dotsLayout: RelativeLayout

    /**
     * Current rows: first is shown as the title and second as the value. setStats keeps this in
     * step with adapter.items.
     */
    private var stats: List<Pair<CharSequence, CharSequence>> = mutableListOf()

    private val adapter =
        StatsAdapter()

    private lateinit var layoutManager: StatsLayoutManager

    private lateinit var snapHelper: LinearSnapHelper

    private val dots: MutableList<AppCompatImageView> = mutableListOf()

    /**
     * These sizes are in dp and are converted with dpToPx wherever they are used. applyScale
     * multiplies them in place, so they must be scaled only once.
     */
    private var dotWidth: Int = 2
    private var itemGap: Int = 12
    private var itemWidth: Int = 60
    /**
     * Becomes 4 on screens wider than 540 dp (see applyScale).
     */
    private var numberOfItemsPerPage: Int = 3

    /**
     * Kept apart from handler so that rescheduling haptics never cancels a pending setup, and the
     * other way round.
     */
    private val hapticHandler = Handler()

    private val handler = Handler()

    /**
     * Set once setup has run, so later ON_RESUME events only restore haptics instead of rerunning
     * applyScale and adding another 32 dots.
     */
    private var animationStarted = false

    init {
        initViews(context, attrs, defStyleAttr)
    }

    fun getBaseActivity() : BaseActivity {
        return activityUtil.resolveBaseActivity()
    }

    fun getStats(): List<Pair<CharSequence, CharSequence>> = stats

    /**
     * Before setupRecycler runs, resetScroll throws on the unset lateinit layoutManager and its
     * catch absorbs this, so the list is only stored for the later layout. An empty list also
     * makes resetScroll's modulo throw, and the adapter then reports zero items.
     */
    fun setStats(stats: List<Pair<CharSequence, CharSequence>>) {
        this.stats = stats
        adapter.items = stats
        adapter.notifyDataSetChanged()
        resetScroll()
    }

    // Scales item, gap and dot sizes so that the items fit the screen width
    private fun applyScale() {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        if (screenWidth > GeneralUtil.dpToPx(540)) {
            numberOfItemsPerPage++
        }

        val size: Int = GeneralUtil.dpToPx(itemWidth)
        val margin: Int = GeneralUtil.dpToPx(itemGap)
        val gap = GeneralUtil.dpToPx(6)

        // Width of one page: the item widths, a gap between and around every item, and 6 dp of
        // slack. For example, 702 px required on a 1080 px screen gives a factor of about 1.54, so
        // itemWidth 60 becomes 92, itemGap 12 becomes 18 and dotWidth 2 becomes 3 (toInt
        // truncates). A factor below 1 shrinks everything on narrow screens.
        val requiredWidth = (size * numberOfItemsPerPage) + (margin * (numberOfItemsPerPage + 1)) + gap

        // Fit ratio, capped at 4.0x
        val naturalScale = screenWidth.toFloat() / requiredWidth.toFloat()
        val scaleFactor = minOf(naturalScale, 4.0f)

        itemWidth = (itemWidth * scaleFactor).toInt()
        itemGap = (itemGap * scaleFactor).toInt()
        dotWidth = (dotWidth * scaleFactor).toInt()
    }

    private fun scheduleHaptics() {
        // Drops any earlier pending enable, so the one-second delay restarts from the latest
        // programmatic scroll.
        hapticHandler.removeCallbacksAndMessages(null)
        hapticHandler.postDelayed({ enableHaptics() }, 1000)
    }

    // Enables haptic feedback only when view is attached and not finishing
    private fun enableHaptics() {
        if (this.isAttachedToWindow && !getBaseActivity().isFinishing) {
            platformsView.setHapticFeedbackEnabled(true)
        }
    }

    // Initializes layout, state, and lifecycle binding
    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        contentView = View.inflate(context, R.layout.layout_stats_view, this) as ViewGroup

        platformsView = contentView.findViewById(R.id.rv_platforms)
        dotsLayout = contentView.findViewById(R.id.ly_dots)

        // Stays off until the initial scroll settles, so the programmatic jump does not vibrate.
        platformsView.setHapticFeedbackEnabled(false)

        // Placeholder rows, so the adapter has items before real stats are set.
        setStats(RefresherUtil.buildPopularityRows(null, 0, 0, 0))

        val lifecycle = getBaseActivity().lifecycle
        // Removing before adding keeps a single registration. The later add in onAttachedToWindow
        // is ignored by the lifecycle registry because the observer is already present.
        lifecycle.removeObserver(this)
        lifecycle.addObserver(this)
    }

    // Sets layout manager, adapter, snap helper and scroll listener
    private fun setupRecycler() {
        snapHelper = LinearSnapHelper()

        // Created here rather than at construction, so any resetScroll before this point fails
        // inside its catch and has no effect.
        layoutManager = StatsLayoutManager(getBaseActivity())
        platformsView.layoutManager = layoutManager
        platformsView.adapter = adapter

        snapHelper.attachToRecyclerView(platformsView)

        // Jumps to the middle of the huge item range now that the layout manager exists, so the
        // user can scroll both ways.
        resetScroll()

        // Adds 32 dots, each parked by a negative start margin equal to its own width.
        // StatsLayoutManager later sets every margin: indices 0 to 2 go before the first visible
        // item, and 3(i+1) to 3(i+1)+2 go after item i.
        repeat((0 until 32).count()) {

            val dot = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_XY
                layoutParams = ViewGroup.MarginLayoutParams(GeneralUtil.dpToPx(dotWidth), GeneralUtil.dpToPx(dotWidth)).apply {
                    marginStart = -GeneralUtil.dpToPx(dotWidth)
                    marginEnd = 0
                }
                setImageResource(R.drawable.stats_view_dot)
            }

            dotsLayout.addView(dot)
            dots += dot
        }

        // Remove-then-add keeps a single listener registered.
        platformsView.removeOnScrollListener(scrollListener)
        platformsView.addOnScrollListener(scrollListener)
    }

    // Schedules layout setup after initial delay
    private fun scheduleSetup() {
        // onPause cancels this through handler, so setup runs only if the activity stays resumed
        // for 300 ms.
        handler.postDelayed({ runSetup() }, 300)
    }

    // Executes setup if view is attached and valid
    private fun runSetup() {
        if (this.isAttachedToWindow && !getBaseActivity().isFinishing) {
            // applyScale must come before setupRecycler so the dots are created at the scaled
            // dotWidth.
            applyScale()
            setupRecycler()

            animationStarted = true
        }
    }

    // Resets scroll position to the middle of the item range
    private fun resetScroll() {
        try {
            platformsView.setHapticFeedbackEnabled(false)
            // The target is the largest multiple of stats.size not above Int.MAX_VALUE / 2, so the
            // row starts at stats[0]. For example, with four rows, 1073741823 % 4 = 3, which gives
            // position 1073741820.
            layoutManager.scrollToPositionWithOffset(
                (Int.MAX_VALUE / 2) - ((Int.MAX_VALUE / 2) % stats.size),
                0,
            )

            // A one-pixel smooth scroll makes the layout manager scroll with a nonzero dx, so the
            // dots are placed again after the jump.
            platformsView.smoothScrollBy(1, 0)
            scheduleHaptics()
        } catch (ex : Throwable) { }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Clear queued haptic callbacks to prevent delayed firing
        hapticHandler.removeCallbacksAndMessages(null)

        // Stop pending layout setup when view is no longer visible
        handler.removeCallbacksAndMessages(null)

        // Haptics stay off while paused; onResume turns them back on after one second.
        platformsView.setHapticFeedbackEnabled(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Run setup once if not already initialized, otherwise restore haptics
        if (!animationStarted) {
            scheduleSetup()
        } else {
            scheduleHaptics()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rejoins the lifecycle after reattachment. It is removed again on detach, so a detached
        // view gets no pause or resume calls.
        getBaseActivity().lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        getBaseActivity().lifecycle.removeObserver(this)
        super.onDetachedFromWindow()
    }

    // Listener to handle scroll state changes and haptic feedback
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Vibrates on every scroll-state change (dragging, settling, idle), ignoring the
            // system haptic setting, but only after enableHaptics has turned the flag back on.
            if (recyclerView.isHapticFeedbackEnabled) {
                recyclerView.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING,
                )
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                snapHelper.findSnapView(layoutManager)

        }
    }

    // RecyclerView.Adapter for stats data with infinite scroll support
    inner class StatsAdapter : RecyclerView.Adapter<StatsAdapter.StatsViewHolder>() {

        /**
         * Set by setStats. getItemCount returns 0 while this is empty, so getItem's modulo never
         * sees a zero size during binding.
         */
        var items: List<Pair<CharSequence, CharSequence>> = mutableListOf()

        // Returns item with infinite scroll support using modulo
        private fun getItem(position: Int): Pair<CharSequence, CharSequence> {
            return items[position % items.size]
        }

        /**
         * Int.MAX_VALUE positions make the list appear endless; position p shows items[p %
         * items.size].
         */
        override fun getItemCount(): Int = if (items.isEmpty()) 0 else Int.MAX_VALUE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_stats_view, parent, false)
            return StatsViewHolder(view)
        }

        override fun onBindViewHolder(holder: StatsViewHolder, position: Int) {
            // Each item gets half the gap on each side, rounded up, so neighbours together leave
            // about one full gap: 18 px gives 9 each, and 19 px gives 10.
            val margin: Int = (GeneralUtil.dpToPx(itemGap) + 1) / 2
            val size: Int = GeneralUtil.dpToPx(itemWidth)

            (holder.itemView.layoutParams as MarginLayoutParams).let {
                // Layout params are written back only when the margins differ, which avoids a
                // layout request on every rebind. The width is set only inside this same check.
                if (it.marginStart != margin || it.marginEnd != margin) {
                    it.marginStart = margin
                    it.marginEnd = margin
                    it.width = size
                    holder.itemView.layoutParams = it
                }
            }

            holder.titleTextView.text = getItem(position).first
            holder.valueTextView.text = getItem(position).second
        }

        // ViewHolder binds UI elements lazily
        inner class StatsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Looked up on first access and cached for each holder.
             */
            val titleTextView by lazy { itemView.findViewById<TextView>(R.id.tv_title) }
            val valueTextView by lazy { itemView.findViewById<TextView>(R.id.tv_value) }

            val itemView: View = view
        }
    }

    // Custom layout manager that positions the dots between the visible items
    private inner class StatsLayoutManager(
        context: Context,
    ) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

        /**
         * Lets the first scrollHorizontallyBy pass run even with dx 0, so the dots are placed on
         * the initial layout.
         */
        private var isInitialized = false

        override fun onLayoutChildren(
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
        ) {
            super.onLayoutChildren(recycler, state)
            // This places the dots after every layout. Only the first such call gets past the dx
            // == 0 check in scrollHorizontallyBy.
            scrollHorizontallyBy(0, recycler, state)
        }

        // Utility to update dot margin
        private fun MutableList<AppCompatImageView>.setMarginAt(
            index: Int,
            margin: Int,
        ) {
            // Update margin for the dot at given index
            val view = this[index]
            with(view.layoutParams as MarginLayoutParams) {
                marginStart = margin
                view.layoutParams = this
            }
        }

        override fun scrollHorizontallyBy(
            dx: Int,
            recycler: RecyclerView.Recycler,
            state: RecyclerView.State,
        ): Int {
            // The dot math reads child positions after the scroll has been applied.
            val shifted = super.scrollHorizontallyBy(dx, recycler, state)

            // After the first pass, skip updates when there is no scroll
            if (isInitialized && dx == 0) {
                return shifted
            }
            isInitialized = true

            val distances = mutableListOf<Float>()

            // For each adjacent pair of children, the space is the gap plus half the width each
            // child lost to a scaleX below 1. Three dots share that space minus their own widths,
            // split into four equal parts. For example, an 18 px gap with unscaled items and 3 px
            // dots gives (18 - 9) / 4 = 2.25 px between dots.
            for (index in 0 until (childCount - 1)) {

                val view = getChildAt(index)!!
                val nextView = getChildAt(index + 1)!!

                val size: Float = view.width * (1f - view.scaleX) * 0.5f
                val margin: Float = nextView.width * (1f - nextView.scaleX) * 0.5f
                val gap: Float = GeneralUtil.dpToPx(itemGap).toFloat()

                val distance = ((gap + size + margin - (GeneralUtil.dpToPx(dotWidth) * 3)) / 4f)

                // Store the first and last gap twice, for the dots outside the items
                if (index == 0 || index == (childCount - 2)) {
                    distances += distance
                }

                // Store inner gap
                distances += distance
            }

            // Every dot first returns to its parked offset, so any dot not placed below stays
            // there instead of at its position from the previous pass.
            dots.forEach {

                val offset = -GeneralUtil.dpToPx(dotWidth)

                (it.layoutParams as MarginLayoutParams).let { param ->
                    param.marginStart = offset
                    it.layoutParams = param
                }
            }

            // An index past the 32 dots, or a missing distance when only one child exists, throws.
            // The catch then skips the rest of that child's dots.
            repeat(childCount) {
                try {
                    val view = getChildAt(it)!!

                    // Visible left and right edges of the child after scaling about its centre.
                    val start: Float = view.left + (view.width * (1f - view.scaleX) * 0.5f)
                    val end: Float = start + (view.width * view.scaleX)

                    // Position first 3 dots relative to the first item
                    if (it == 0) {
                        // Dot k (0 to 2) sits 3 - k spacings and 3 - k dot widths left of the
                        // first item's visible start.
                        dots.setMarginAt(0, (start - (distances[0] * 3) - (GeneralUtil.dpToPx(dotWidth) * 3)).toInt())
                        dots.setMarginAt(1, (start - (distances[0] * 2) - (GeneralUtil.dpToPx(dotWidth) * 2)).toInt())
                        dots.setMarginAt(2, (start - (distances[0]) - (GeneralUtil.dpToPx(dotWidth))).toInt())
                    }

                    // Position next 3 dots for the gap after the current item
                    repeat(3) { index ->
                        dots.setMarginAt(
                            (3 * (it + 1)) + index,
                            (end + (distances[it + 1] * (index + 1)) + (GeneralUtil.dpToPx(dotWidth) * index)).toInt(),
                        )
                    }
                } catch (_: Throwable) { }
            }

            return shifted
        }
    }
}

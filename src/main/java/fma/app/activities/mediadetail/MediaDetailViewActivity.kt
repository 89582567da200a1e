/*
 * Shows a media item's insights as a carousel of paged posts above a tab pager of per-type user
 * lists. onCreate parses the intent's JSON extra into contentData, which then sizes the carousel,
 * picks the title and drives both the paged list and the tabs. Each paged list the view model
 * emits goes to setupCarousel on the main executor. Scrolling the carousel publishes the current
 * item's id to searchText. When the opening item isn't first, a delayed retry loop scrolls to it,
 * snaps it to center, then calls onScrolled once by hand.
 */
package fma.app.activities.mediadetail

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.AppTabLayout
import fma.app.customview.MediaThumbnailType
import fma.app.customview.carouselview.CarouselScrollListener
import fma.app.customview.carouselview.CarouselView
import fma.app.customview.carouselview.CarouselViewListener
import fma.app.customview.carouselview.enums.OffsetType
import fma.app.customview.linkTabsWithPager
import fma.app.enums.MediaInsightTypes
import fma.app.enums.ToolbarMode
import fma.app.models.MediaOrderData
import app.util.AppUtil
import app.util.GeneralUtil
import app.util.TabColorListener
import fma.app.util.extensions.setSlowScroller
import fma.app.viewmodels.MediaInsightViewModel

class MediaDetailViewActivity : BaseActivity() {

    private lateinit var contentData: MediaDetailContentData
    private lateinit var carouselView: CarouselView
    private lateinit var viewPager: ViewPager
    private lateinit var pagerAdapter: MediaInsightPagerAdapter
    private lateinit var pagerHelper: TabColorListener

    private val tabLayout: AppTabLayout by lazy { findViewById(R.id.tabLayout) }
    private val insightViewModel: MediaInsightViewModel by viewModels()

    /**
     * Gap between carousel items, already converted from 30 dp to pixels.
     */
    private val itemSpacing = AppUtil.dpToPx(30)
    /**
     * Stays false until the opening item is centered, or found to be position 0, so later
     * paged-list emissions don't scroll again.
     */
    private var initialScrollDone = false

    /**
     * Shared by every retry and never reset, so the budget covers the activity's whole life.
     */
    private var scrollAttempts = 0
    private val handler = Handler()

    // Retries scrolling to the initial item a limited number of times
    private fun scrollToInitialItemDelayed(carouselView: CarouselView, delay: Long) {
        // Counted before the check, so calls 1 to 4 schedule a scroll and the fifth and later do
        // nothing.
        scrollAttempts++
        if (scrollAttempts >= 5) return
        // Drops any pending retry, so at most one is queued at a time.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            scrollToInitialPosition(carouselView, this, delay)
        }, delay)
    }

    override fun toolbarMode(): ToolbarMode = ToolbarMode.TITLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_detail_view)

        // Every later step reads contentData, so it is parsed before views are sized or data is
        // loaded.
        contentData = GeneralUtil.gson
            .fromJson(intent?.getStringExtra("data"), MediaDetailContentData::class.java)

        carouselView = findViewById(R.id.carouselView)
        // Height comes from the dp table in ThumbnailSizes, e.g. 208 dp for STORY, converted to
        // pixels.
        carouselView.layoutParams.height = AppUtil.dpToPx(contentData.insightType.thumbnailType.getThumbnailHeight())

        viewPager = rootView.findViewById(R.id.view_pager)
        pagerHelper = TabColorListener(viewPager)

        setTitle(
            getString(
                if (contentData.insightType.thumbnailType == MediaThumbnailType.STORY)
                    R.string.story_analytics else R.string.post_analytics
            )
        )

        // Each emitted paged list rebuilds the carousel through onOrdersLoaded.
        insightViewModel.loadPagedPosts(contentData)
            .observe(this, this::onOrdersLoaded)

        setupTabs()
    }

    private fun setupTabs() {
        val types: List<MediaInsightTypes> = insightViewModel.insightTypesFor(contentData)
        types.forEach { tabLayout.addStringTab(it.type) }

        pagerAdapter = MediaInsightPagerAdapter(supportFragmentManager, types, contentData.pk)
        viewPager.adapter = pagerAdapter
        tabLayout.linkTabsWithPager(viewPager)
        viewPager.setSlowScroller()
        // Keeps up to two pages on each side of the current one attached.
        viewPager.offscreenPageLimit = 2
        if (types.size > 1) viewPager.currentItem = 1
        else {
            // With one insight type there is nothing to switch, so the tab strip and its divider
            // are hidden.
            tabLayout.visibility = View.GONE
            findViewById<View>(R.id.divider).visibility = View.GONE
        }
        // The pager ends on the first tab whichever branch ran.
        viewPager.currentItem = 0
    }

    private fun onOrdersLoaded(pagedList: PagedList<MediaOrderData>) {
        App.getInstance().executors.getMainThreadExecutor().execute { setupCarousel(pagedList) }
    }

    private fun setupCarousel(pagedList: PagedList<MediaOrderData>) {
        // The posted task can run after the activity began closing; nothing is set up then.
        if (isFinishing) return

        carouselView.apply {
            // Count includes unloaded entries, so pagedList[position] may return null.
            size = pagedList.size
            autoPlay = false
            invertHorizontally(true)
            isScrollable(true)
            resource = R.layout.item_media_insight
            scaleOnScroll = true
            spacing = itemSpacing
            carouselOffset = OffsetType.CENTER

            carouselViewListener = CarouselViewListener { view, position ->
                bindCarouselItem(pagedList, view, position)
            }

            carouselScrollListener = object : CarouselScrollListener {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    previousPosition: Int,
                    newPosition: Int,
                ) {
                    // Fetches pages near the new position, then publishes the item's id, or an
                    // empty string while it isn't loaded.
                    pagedList.loadAround(newPosition)
                    insightViewModel.searchText.postValue(pagedList[newPosition]?.id ?: "")

                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, previousPosition: Int, newPosition: Int) {

                }
            }

            // Handle initial scroll based on itemPosition
            if (contentData.itemPosition > 0 && !initialScrollDone) {
                // Load the page holding the initial item before scrolling to it
                pagedList.loadAround(contentData.itemPosition)
                // Waits 300 ms for the carousel to lay out; every retry reuses the same delay.
                scrollToInitialItemDelayed(carouselView, delay = 300)
            } else if (contentData.itemPosition == 0 && !initialScrollDone) {
                initialScrollDone = true
                // No scroll is needed for the first item, so its id is published at once.
                insightViewModel.searchText.postValue(pagedList[0]?.id ?: "")
            }

            show()
        }
    }

    private fun bindCarouselItem(
        pagedList: PagedList<MediaOrderData>,
        view: View,
        position: Int,
    ) {
        // Each item view gets the thumbnail size, e.g. POST gives 150 by 158 dp.
        view.layoutParams.height =
            AppUtil.dpToPx(contentData.insightType.thumbnailType.getThumbnailHeight())
        view.layoutParams.width =
            AppUtil.dpToPx(contentData.insightType.thumbnailType.getThumbnailWidth())

        // Binding also triggers paging near this position; the item handed on may still be null.
        pagedList.loadAround(position)
        insightViewModel.attachHolder(view, contentData, pagedList[position], position)
    }

    private fun scrollToInitialPosition(
        carouselView: CarouselView,
        activity: MediaDetailViewActivity,
        delay: Long,
    ) {
        // Brings the item into the layout without centering it; the posted step runs after layout,
        // when its view can be found.
        carouselView.rv.scrollToPosition(activity.contentData.itemPosition)
        carouselView.rv.post {
            centerInitialItem(carouselView, activity, delay)

        }
    }

    private fun centerInitialItem(carouselView: CarouselView, activity: MediaDetailViewActivity, delay: Long) {
        val layoutManager = carouselView.lm
        val targetPos = activity.contentData.itemPosition

        // If the target isn't laid out yet, another delayed attempt is scheduled.
        val targetView = layoutManager.findViewByPosition(targetPos) ?: run {
            scrollToInitialItemDelayed(carouselView, delay)
            return
        }

        // Distance from the view to its snap point, e.g. [40, 0] means scrolling 40 px
        // horizontally.
        val offsets = carouselView.snapHelper.calculateDistanceToFinalSnap(carouselView.lm, targetView)
        if (offsets == null) {
            scrollToInitialItemDelayed(carouselView, delay)
            return
        }

        // A nonzero correction is scrolled first; zero offsets mean the item is already centered.
        // Either way the initial scroll is then marked done.
        if (offsets[0] != 0 || offsets[1] != 0) {
            carouselView.rv.scrollBy(offsets[0], offsets[1])
        }
        // Called directly with 0 as the previous position so paging and searchText follow the
        // opening item.
        carouselView.carouselScrollListener
            .onScrolled(carouselView.rv, 0, activity.contentData.itemPosition)
        activity.initialScrollDone = true

    }

}

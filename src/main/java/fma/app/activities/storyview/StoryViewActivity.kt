/*
 * Shows a full-screen, swipeable pager of story pages, one page per pair of user ids, with a cube
 * transition between pages. onCreate reads the launch intent in one of two ways: as a JSON
 * StoryViewActivityData, or as separate index, id-pair and time extras. It then starts
 * StoryProgressViewModel with the page count and the starting page, and builds the pager. The view
 * model controls which page is shown and whether swiping is allowed, and the pager reports
 * finished touches back to it as progress.
 */
package fma.app.activities.storyview

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.activity.viewModels
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.customview.SwipeControlledViewPager
import app.util.AppUtil
import app.util.CubePageTransformer
import app.util.GeneralUtil
import fma.app.util.extensions.setSlowScroller
import fma.app.viewmodels.StoryProgressViewModel

class StoryViewActivity : BaseActivity() {
    private lateinit var viewPager: SwipeControlledViewPager
    private lateinit var ghostLayout: RelativeLayout
    private lateinit var adapter: StoryViewPagerAdapter
    private var data: StoryViewActivityData? = null
    private lateinit var downloadButton: Button
    private var mainIndex: Int = 0
    private var currentIndex: Int = 0
    /**
     * One (first, second) user-id pair per page; its size is the page count for both the view
     * model and the adapter.
     */
    private lateinit var pairs: Array<Pair<Long, Long>>

    private val progressViewModel by viewModels<StoryProgressViewModel>()
    /**
     * Seconds since the epoch; onCreate replaces this value before the adapter receives it.
     */
    private var startTime = System.currentTimeMillis() / 1000

    private fun setupViewPager() {
        adapter = if (data != null) {
            // Passing data makes the adapter build its pages from data.list instead of the raw id
            // pairs.
            StoryViewPagerAdapter(supportFragmentManager, pairs, mainIndex, currentIndex, startTime, data)
        } else {
            StoryViewPagerAdapter(supportFragmentManager, pairs, mainIndex, currentIndex, startTime)
        }
        this.viewPager.adapter = adapter
        this.viewPager.setPageTransformer(true, CubePageTransformer())
        viewPager.setSlowScroller()
        viewPager.offscreenPageLimit = 2
        viewPager.currentItem = mainIndex

        val h = AppUtil.getScreenHeight()
        // Uses the ghost bar's layout height, so on a 1080x2400 screen with a 200 bar, newH is
        // 2200 and the ratio is about 0.49.
        val newH = h - ghostLayout.layoutParams.height
        val w = AppUtil.getScreenWidth()
        val ratio = w * 1.0 / newH
        // Narrower than 9:16: give the pager a 16:9 height based on the screen width
        if (ratio < 9.0 / 16) {
            // Integer math: a width of 1080 gives 1920, and a width of 720 gives 1280.
            viewPager.layoutParams.height = 1920 * w / 1080
            viewPager.requestLayout()
        }

        // Removing the old observers first keeps a repeated setup from stacking duplicate
        // callbacks.
        progressViewModel.pageIndexLiveData.removeObservers(this)
        progressViewModel.swipeEnabledLiveData.removeObservers(this)
        viewPager.touchEndEvent.removeObservers(this)
        progressViewModel.pageIndexLiveData.observe(this) {
            // An index at or past the page count closes the activity.
            if (it >= pairs.size)
                finish()
            viewPager.setCurrentItem(it, true)
        }
        progressViewModel.swipeEnabledLiveData.observe(this) {
            viewPager.swipeEnabled = it
        }
        viewPager.touchEndEvent.observe(this) {
            if (it) {
                // Publishes the page the user is on once the touch ends.
                progressViewModel.progressLiveData.value = viewPager.currentItem
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_view)
        hideSystemUi()

        viewPager = findViewById(R.id.view_pager)
        ghostLayout = findViewById(R.id.ly_ghost)
        downloadButton = findViewById(R.id.iv_download)

        val raw = intent.getStringExtra("storyData")
        if (!raw.isNullOrBlank()) {
            data = GeneralUtil.gson.fromJson(
                intent.getStringExtra("storyData"),
                StoryViewActivityData::class.java
            )
            mainIndex = data!!.indexMain
            currentIndex = data!!.indexCurrent
            // This path builds a single pair, so the pager has exactly one page.
            pairs = arrayOf(data!!.appUserPk to data!!.relatedUserPk)
            startTime = System.currentTimeMillis() / 1000
        } else {
            mainIndex = intent.getIntExtra("indexMain", 0)
            currentIndex = intent.getIntExtra("indexCurrent", 0)
            pairs = intent.getSerializableExtra("pks") as Array<Pair<Long, Long>>
            startTime = intent.getLongExtra("time", System.currentTimeMillis() / 1000)
        }

        // When both ids in the first pair are equal, the ghost bar is hidden.
        if (pairs.isNotEmpty() && pairs[0].first == pairs[0].second) {
            ghostLayout.visibility = View.GONE
        }

        downloadButton.setOnClickListener {
            progressViewModel.finishedLiveData.value = true
        }

        // The view model is started before setupViewPager attaches its observers.
        progressViewModel.start(pairs.size, mainIndex)
        setupViewPager()
    }

    override fun onResume() {
        super.onResume()
        // hideSystemUi runs in onCreate and again on every resume.
        hideSystemUi()
    }
}

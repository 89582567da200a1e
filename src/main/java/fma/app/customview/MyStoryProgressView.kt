/*
 * Shows one user's stories as a row of progress segments over a still image or a video, with tap
 * zones for previous and next and press-and-hold to pause. setStories must run first: it stores
 * the two view models, builds the segments and one SimpleExoPlayer per segment, and sets started,
 * which every public entry point checks. Moving between stories always goes through
 * fragmentViewModel.updateProgress, which receives the segment list. A finished segment asks for
 * the next position through onFinished. onPause, onResume and onDestroy tie segments and players
 * to the host lifecycle, and destroyed stops delayed callbacks from touching views afterwards.
 */
package fma.app.customview

import android.animation.LayoutTransition
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.CacheListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import de.hdodenhof.circleimageview.CircleImageView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.StoryPauseReason
import fma.app.viewmodels.StoryProgressViewModel
import fma.app.viewmodels.StoryViewerFragmentViewModel
import app.util.BaseInjector
import app.util.ProfileNavigator
import fma.app.util.extensions.ImageLoader
import fma.app.util.extensions.SlideDirection
import fma.app.util.extensions.SlideType
import fma.app.util.extensions.distanceBetween
import fma.app.util.extensions.startSlideAnimation
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import java.io.File
import java.util.concurrent.TimeUnit

class MyStoryProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), CacheListener,
        PausableProgressView.ProgressCallback {
    override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
    }

    override fun onStarted(position: Int) {
    }

    /**
     * Each segment reports its own index, so finishing segment 2 requests position 3 with the
     * STORY_ORDER reason.
     */
    override fun onFinished(position: Int) {
        fragmentViewModel.updateProgress(position + 1, storySegments, storyViewerViewModel,
                StoryPauseReason.STORY_ORDER)
    }

    private lateinit var contentView: ViewGroup
    private lateinit var profileImage: CircleImageView
    private lateinit var userNameText: TextView
    private lateinit var dateText: TextView
    private lateinit var imageView: ImageView
    private lateinit var playerView: PlayerView
    private lateinit var reverseView: View
    private lateinit var skipView: View
    private lateinit var storiesLayout: LinearLayout
    private lateinit var profileLayout: RelativeLayout
    /**
     * baseActivity resolves the activity from this context again on every access; it is used for
     * image loading and profile navigation.
     */
    private val activityProvider = BaseInjector(context)
    val baseActivity: BaseActivity
        get() {
            return activityProvider.resolveBaseActivity()
        }
    /**
     * One shared params instance with width 0 and weight 1, so all segments split the row's free
     * width equally; four segments each get a quarter of what the spacers leave.
     */
    private val segmentParams = LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
    )

    /**
     * Fixed 5 px gap placed only between neighbouring segments.
     */
    private val spacerParams = LinearLayout.LayoutParams(5, LinearLayout.LayoutParams.WRAP_CONTENT)
    private val storySegments = ArrayList<PausableProgressView>()
    private lateinit var storyViewerViewModel: StoryProgressViewModel
    private lateinit var fragmentViewModel: StoryViewerFragmentViewModel
    /**
     * touchDownPoint and touchDownTime are set on ACTION_DOWN and measured against on MOVE and UP;
     * 500 ms separates a tap from a hold and 20 px is the move slop.
     */
    private var touchDownPoint = Pair(0f, 0f)
    private var touchDownTime: Long = 0
    private var minHoldDuration: Long = 500
    private var touchSlop = 20
    /**
     * hideHandler holds the delayed hide of the bars; resumeHandler holds the delayed re-enable of
     * swiping.
     */
    private var hideHandler = Handler()
    private var resumeHandler = Handler()
    private var started = false
    private var destroyed = false
    /**
     * Shared by both tap zones. A press turns swiping off and pauses the current segment and its
     * player at once, so holding freezes the story; the result only consumes a long hold's UP.
     */
    private val touchListener = OnTouchListener { _, event ->
        val currentTime = System.currentTimeMillis()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                storyViewerViewModel.setSwipeEnabled(false)
                touchDownPoint = Pair(event.x, event.y)
                touchDownTime = System.currentTimeMillis()

                pauseSegment(StoryPauseReason.HOLD_SCREEN, fragmentViewModel.position, true)
                fragmentViewModel.players[fragmentViewModel.position].setPlayWhenReady(false)
                hideHandler.removeCallbacksAndMessages(null)
                // Passing true hides the bars. The 500 ms delay means a quick tap never hides
                // them, because UP and CANCEL remove this pending message.
                hideHandler.postDelayed({ setControlsVisible(true, true, true) }, 500)
            }
            MotionEvent.ACTION_MOVE -> {
                // Only movement past the 20 px slop within the first 500 ms counts. A finger that
                // stays still, or one that moves later, leaves swiping off.
                if (touchDownPoint.distanceBetween(
                                Pair(event.x, event.y)
                        ) > touchSlop && minHoldDuration >= currentTime - touchDownTime
                ) {
                    storyViewerViewModel.setSwipeEnabled(true)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Unlike UP, a cancelled gesture gets swiping back at once and does not resume the
                // segment.
                storyViewerViewModel.setSwipeEnabled(true)
                touchDownPoint = Pair(0f, 0f)
                hideHandler.removeCallbacksAndMessages(null)
                // The bars animate back only when the profile row is not visible, meaning they
                // were hidden; otherwise they are just set visible.
                setControlsVisible(false, profileLayout.visibility != View.VISIBLE, false)
            }
            MotionEvent.ACTION_UP -> {
                // Swiping comes back 100 ms after lifting, and is skipped if the view was
                // destroyed meanwhile.
                resumeHandler.removeCallbacksAndMessages(null)
                resumeHandler.postDelayed({
                    if (!destroyed)
                        storyViewerViewModel.setSwipeEnabled(true)
                }, 100)
                touchDownPoint = Pair(0f, 0f)
                // lifecycleEvent is true here so the current player is also told to play again.
                resumeSegment(StoryPauseReason.HOLD_SCREEN, fragmentViewModel.position, true)
                hideHandler.removeCallbacksAndMessages(null)
                setControlsVisible(false, profileLayout.visibility != View.VISIBLE, true)
                // a long hold consumes the event so the click listener does not navigate
                return@OnTouchListener minHoldDuration < currentTime - touchDownTime
            }
        }
        // DOWN, MOVE and CANCEL return false, so the click listener still sees the tap and can
        // navigate.
        return@OnTouchListener false
    }

    init {
        initViews(context, attrs, defStyleAttr)
    }

    /**
     * With paused true both zones lose their listeners, so taps do nothing while the host is
     * paused.
     */
    private fun setNavigationListeners(paused: Boolean) {
        if (paused) {
            reverseView.setOnClickListener(null)
            reverseView.setOnTouchListener(null)
            skipView.setOnClickListener(null)
            skipView.setOnTouchListener(null)
        } else {
            reverseView.setOnClickListener { goToPrevious() }
            reverseView.setOnTouchListener(touchListener)
            skipView.setOnClickListener { goToNext() }
            skipView.setOnTouchListener(touchListener)
        }
    }

    /**
     * Does nothing before setStories. The player that restarts is always the one at the fragment's
     * position, while the segment resumed is the one at the given position.
     */
    fun resumeSegment(pauseReason: StoryPauseReason, position: Int, lifecycleEvent: Boolean = false) {
        if (!started) {
            return
        }
        if (lifecycleEvent) {
            fragmentViewModel.players[fragmentViewModel.position].setPlayWhenReady(true)
        }
        storySegments[position].resume(pauseReason)
    }

    /**
     * An empty list returns early with started still false, which keeps every other public method
     * a no-op.
     */
    fun setStories(stories: List<AUStoryTrayWithStoryDataAndUser>, storyViewerViewModel: StoryProgressViewModel,
                   fragmentViewModel: StoryViewerFragmentViewModel) {
        if (stories.isEmpty()) return
        this.storyViewerViewModel = storyViewerViewModel
        this.fragmentViewModel = fragmentViewModel
        setNavigationListeners(false)
        setUserProfile(stories[0])
        val durations = ArrayList<Long>()
        for (i in stories.indices) {
            val storyTray = stories[i]
            val story = storyTray.story
            // A story lasts 5000 ms unless it has a positive video duration and is either the
            // first story or a subscription exists. A 12 s video first gives 12000 ms; the same
            // video second without a subscription gives 5000 ms; a photo gives 5000 ms.
            durations.add(
                    if (story?.videoDuration == null || story.videoDuration <= 0 ||
                            (i != 0 && !SubscriptionStore.hasSubscriptionSkus())
                    )
                        5000
                    else {
                        TimeUnit.SECONDS.toMillis(story.videoDuration!!.toLong())
                    })
        }
        // false selects the rebuild path, which also creates the players.
        setDurations(durations, false)
        started = true
    }

    /**
     * Delegates to updateProgress with the current position minus one; goToNext does the same with
     * plus one.
     */
    private fun goToPrevious() {
        if (!started) return
        fragmentViewModel.updateProgress(fragmentViewModel.position - 1, storySegments, storyViewerViewModel,
                StoryPauseReason.STORY_ORDER)
    }

    private fun goToNext() {
        if (!started) return
        fragmentViewModel.updateProgress(fragmentViewModel.position + 1, storySegments, storyViewerViewModel,
                StoryPauseReason.STORY_ORDER)
    }

    /**
     * A blank URL changes nothing. Otherwise the URL is recorded once in preloadedUrls, the image
     * is blurred when canShareStory is false, and the image replaces the player on screen.
     */
    private fun showImage(mediaUrl: String?, mediaRatio: String?) {
        if (!mediaUrl.isNullOrBlank()) {
            if (!fragmentViewModel.preloadedUrls.contains(mediaUrl))
                fragmentViewModel.preloadedUrls.add(mediaUrl)
            ImageLoader.loadImageInActivity(baseActivity, mediaUrl, imageView,
                    blur = !fragmentViewModel.canShareStory())
            this.imageView.visibility = View.VISIBLE
            this.playerView.visibility = View.GONE
        }
    }

    /**
     * The URL is recorded, and its media source is prepared only if none is cached under that URL.
     * The still image is shown first and stays until PlayerEventListener sees the player ready.
     */
    private fun playVideo(videoUrl: String?, videoRatio: String?, mediaUrl: String?, mediaRatio: String?, lifecycleEvent: Boolean) {
        if (!videoUrl.isNullOrBlank()) {
            if (!fragmentViewModel.preloadedUrls.contains(videoUrl))
                fragmentViewModel.preloadedUrls.add(videoUrl)

            if (fragmentViewModel.mediaSources[videoUrl] == null)
                fragmentViewModel.prepareMediaSource(videoUrl, this, fragmentViewModel.position)

            if (!videoUrl.isNullOrBlank())
                showImage(mediaUrl, mediaRatio)

            // Detaches whatever player currently owns playerView before attaching the current
            // position's player, so only one player renders into the view.
            if (playerView.player != null)
                PlayerView.switchTargetView(playerView.player!!, playerView, null)

            PlayerView.switchTargetView(fragmentViewModel.players[fragmentViewModel.position], null, playerView)
            // On a lifecycle event the player is attached but left paused.
            fragmentViewModel.players[fragmentViewModel.position].setPlayWhenReady(!lifecycleEvent)
        }
    }

    /**
     * With lifeCycleEvent true only existing segments get new durations, skipping null entries and
     * indices past the list. Otherwise the segments are rebuilt, every segment needs a non-null
     * duration at its index, and one new player per segment is appended to
     * fragmentViewModel.players. The first player is set on playerView only if it has none.
     */
    fun setDurations(durations: List<Long?>, lifeCycleEvent: Boolean = false) {
        if (lifeCycleEvent) {
            for (i in 0 until storySegments.size) {
                if (durations.size > i && durations[i] != null) {
                    storySegments[i].setDuration(durations[i]!!)
                }
            }
        } else {
            rebuildSegments()
            for (i in 0 until storySegments.size) {
                storySegments[i].setDuration(durations[i]!!)

                val player = SimpleExoPlayer.Builder(this@MyStoryProgressView.context).build()
                player.addListener(PlayerEventListener(i))
                if (this@MyStoryProgressView.playerView.player == null)
                    this@MyStoryProgressView.playerView.player = player
                this@MyStoryProgressView.fragmentViewModel.players.add(player)
            }
        }
    }

    /**
     * One listener per player; index ties it to the segment and player with the same position.
     */
    inner class PlayerEventListener(private val index: Int) : Player.EventListener {

        /**
         * Ensures each buffering episode pauses the segment once and resumes it once.
         */
        private var isBuffering: Boolean = false

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The video replaces the image only for the current position's player, and only once
            // it is ready and meant to play.
            if (playWhenReady && playbackState == Player.STATE_READY &&
                    index == this@MyStoryProgressView.fragmentViewModel.position){
                this@MyStoryProgressView.playerView.visibility = View.VISIBLE
                this@MyStoryProgressView.imageView.visibility = View.GONE
            }
            // READY then BUFFERING pauses the segment with the BUFFERING reason; the next READY
            // resumes it. Both pass lifecycleEvent false, so player state is not touched.
            if (playbackState == Player.STATE_READY && isBuffering) {
                resumeSegment(StoryPauseReason.BUFFERING, index, false)
                isBuffering = false
            } else if (playbackState == Player.STATE_BUFFERING && !isBuffering){
                pauseSegment(StoryPauseReason.BUFFERING, index, false)
                isBuffering = true
            }
        }

        /**
         * A failure ends any buffering pause so the segment's time keeps running, and shows the
         * still image if this is the current story.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            isBuffering = false
            resumeSegment(StoryPauseReason.BUFFERING, index, false)
            if (index == this@MyStoryProgressView.fragmentViewModel.position){
                this@MyStoryProgressView.imageView.visibility = View.VISIBLE
                this@MyStoryProgressView.playerView.visibility = View.GONE
            }
            super.onPlayerError(error)
        }
    }

    /**
     * The segment count comes from fragmentViewModel.getStoryTrays, not from the list passed to
     * setStories. Three trays give segment, spacer, segment, spacer, segment.
     */
    private fun rebuildSegments() {
        storySegments.clear()
        storiesLayout.removeAllViews()
        for (i in 0..fragmentViewModel.getStoryTrays().size - 1) {
            val segment = createSegment(i)
            storySegments.add(segment)
            storiesLayout.addView(segment)
            if (i + 1 < fragmentViewModel.getStoryTrays().size) storiesLayout.addView(createSpacer())
        }
    }

    /**
     * The callback is this view, so the segment's start and finish events arrive in onStarted and
     * onFinished.
     */
    private fun createSegment(position: Int): PausableProgressView {
        return PausableProgressView(
                context,
                position
        ).apply {
            setCallback(this@MyStoryProgressView)
            layoutParams = segmentParams
        }
    }

    private fun createSpacer(): View {
        return View(context).apply { layoutParams = spacerParams }
    }

    /**
     * show true hides the bars, sliding the progress row up and the profile row left; false slides
     * them back. The non-animated path drops pending messages on the view's handler and sets
     * INVISIBLE or VISIBLE directly.
     */
    private fun setControlsVisible(show: Boolean, animate: Boolean, overrule: Boolean) {
        if (!destroyed) {
            if (animate) {
                val slideType = if (show) SlideType.HIDE else SlideType.SHOW
                storiesLayout.startSlideAnimation(
                        if (show) SlideDirection.UP else SlideDirection.DOWN,
                        type = slideType
                )
                profileLayout.startSlideAnimation(
                        if (show) SlideDirection.LEFT else SlideDirection.RIGHT,
                        type = slideType
                )
            } else {
                handler.removeCallbacksAndMessages(null)
                storiesLayout.visibility = if (show) View.INVISIBLE else View.VISIBLE
                profileLayout.visibility = if (show) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    /**
     * Inflates the layout into this view and looks up its children. CHANGING transitions on
     * ly_main animate its size changes, and the player shows no controls and fills the view.
     */
    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        contentView = inflate(context, R.layout.custom_story_view, this) as ViewGroup
        profileImage = contentView.findViewById(R.id.iv_profile)
        userNameText = contentView.findViewById(R.id.user_name)
        dateText = contentView.findViewById(R.id.tv_date)
        imageView = contentView.findViewById(R.id.image)
        playerView = contentView.findViewById(R.id.player_view)
        reverseView = contentView.findViewById(R.id.reverse)
        skipView = contentView.findViewById(R.id.skip)
        storiesLayout = contentView.findViewById(R.id.stories_ly)
        profileLayout = contentView.findViewById(R.id.rl_profile)
        contentView.findViewById<LinearLayout>(R.id.ly_main).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        playerView!!.useController = false
        playerView!!.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
    }

    /**
     * The header comes from the first tray; tapping it opens that user's profile.
     */
    private fun setUserProfile(feedTray: AUStoryTrayWithStoryDataAndUser?) {
        if (feedTray != null) {
            ImageLoader.loadImageInActivity(baseActivity, feedTray.fUser?.profilePicUrl, profileImage,
                    placeholder = R.drawable.user)
            userNameText.text = feedTray.fUser?.username
            profileLayout.setOnClickListener { openProfile(feedTray) }
        }
    }

    /**
     * Copies username, pk, full name and picture URL into the shape ProfileNavigator expects; a
     * tray without a user does nothing.
     */
    private fun openProfile(user: AUStoryTrayWithStoryDataAndUser) {
        if (user.fUser != null) {
            val falconUserOutput = FalconUserShortOutput()
            with(user.fUser!!) {
                falconUserOutput.apply {
                    username = user.fUser!!.username
                    pk = user.fUser!!.pk
                    full_name = user.fUser!!.fullName
                    profile_pic_url = user.fUser!!.profilePicUrl
                }
            }
            ProfileNavigator.openUserProfile(falconUserOutput, baseActivity)
        }
    }

    /**
     * Unlike resumeSegment, lifecycleEvent defaults to true here, so by default the current player
     * is paused as well.
     */
    fun pauseSegment(pauseReason: StoryPauseReason, i: Int, lifecycleEvent: Boolean = true) {
        if (!started) return
        if (lifecycleEvent) fragmentViewModel.players[fragmentViewModel.position].setPlayWhenReady(false)
        storySegments[i].pause(pauseReason)
    }

    /**
     * Preloading is started with a count of 3. Video is used only when the story has a video URL
     * and canShareStory is true; otherwise the image is shown, blurred when sharing is not
     * allowed. The date text updates even when the story is null.
     */
    fun setCurrentStory(lifecycle: Boolean) {
        if (!started) return
        val user = fragmentViewModel.currentTray
        fragmentViewModel.preloadStories(baseActivity, 3, this)
        user.story.let {
            dateText.text = fragmentViewModel.formatTimeAgo(it?.takenAt)
            if (it != null) {
                if (!it.videoUrl.isNullOrBlank() &&
                        fragmentViewModel.canShareStory()) {
                    playVideo(it.videoUrl, "${it.videoWidth}:${it.videoHeight}", it.mediaUrl, "${it.mediaWidth}:${it.mediaHeight}", lifecycle)
                } else {
                    showImage(it.mediaUrl, "${it.mediaWidth}:${it.mediaHeight}")
                }
            }
        }
    }

    /**
     * Listeners come back, and updateProgress is asked to restore the current position with the
     * LIFECYCLE reason.
     */
    fun onResume() {
        if (!started) return
        setNavigationListeners(false)
        fragmentViewModel.updateProgress(fragmentViewModel.position, storySegments, storyViewerViewModel,
                StoryPauseReason.LIFECYCLE, true)
    }

    /**
     * Shows the still image instead of the video and pauses both the segment and the player with
     * the LIFECYCLE reason.
     */
    fun onPause() {
        if (!started) return
        setNavigationListeners(true)
        imageView.visibility = View.VISIBLE
        playerView.visibility = View.GONE
        pauseSegment(StoryPauseReason.LIFECYCLE, fragmentViewModel.position, true)
    }

    /**
     * Only after setStories: clears every segment, releases every player, empties the cached media
     * sources and sets destroyed for the delayed callbacks.
     */
    fun onDestroy() {
        if (started) {
            for (segment in storySegments) {
                segment.hideAndClear()
            }
            for (player in fragmentViewModel.players)
                player.release()
            fragmentViewModel.mediaSources.clear()
            destroyed = true
        }
    }
}

/*
 * Shows a profile screen for another account. It decodes the user passed as JSON in the "data"
 * extra and asks UserProfileViewModel to load that user by pk, then reacts to the view model's
 * LiveData streams to fill in the header, friendship line, stats, story ring and refresh snackbar.
 * User actions such as follow, unfollow, block, refresh and opening lists are passed on to the
 * view model or helper objects. A ViewPager of UserProfileTabs sits under the header. Tab and
 * pager positions are used as indexes into UserProfileTabs.values(), so tabs are added in enum
 * order.
 */
package fma.app.activities.userprofile

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import de.hdodenhof.circleimageview.CircleImageView
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.activities.storyview.StoryViewActivity
import fma.app.activities.storyview.StoryViewActivityData
import fma.app.customview.AppTabLayout
import fma.app.customview.StatsView
import fma.app.customview.linkTabsWithPager
import fma.app.customview.refreshsnackbar.ListRefreshSnackbar
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import fma.app.enums.FalconAction
import fma.app.enums.FalconListItem
import fma.app.enums.ToolbarMode
import fma.app.fragments.story.StoryViewFragmentData
import fma.app.util.extensions.ImageLoader
import fma.app.util.extensions.setSlowScroller
import app.util.AppUtil
import app.util.GeneralUtil
import app.util.ProfileNavigator
import app.util.TrackerActions
import fma.app.billing.SubscriptionStore
import fma.app.viewmodels.TrackingUserViewModel
import fma.app.viewmodels.UserProfileViewModel
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.RefreshSteps
import fma.app.works.refreshers.util.RefresherUtil
import fma.appdata.room.models.PostPopularityAnalysisAU
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import kotlinx.coroutines.launch
import retro.falconapi.errors.BlockedError
import retro.falconapi.errors.NotFoundError
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import com.google.android.material.tabs.TabLayout

class UserProfileActivity: BaseActivity() , PopupMenu.OnMenuItemClickListener {

    /**
     * These views are delegated to lazyFindView rather than assigned in onCreate; each is first
     * read after setContentView has run.
     */
    private val followersLayout: View by lazyFindView(R.id.ly_followers)
    private val followingsLayout: View by lazyFindView(R.id.ly_followings)
    private val tabLayout: AppTabLayout by lazyFindView(R.id.tabLayout)

    private lateinit var statsView: StatsView
    private lateinit var usernameView: TextView
    private lateinit var backButton: ImageButton
    private lateinit var fullNameView: TextView
    private lateinit var followerCountView: TextView
    private lateinit var followingCountView: TextView
    private lateinit var profilePic: CircleImageView
    private lateinit var friendshipView: TextView
    private lateinit var settingsButton: ImageButton
    private lateinit var followButton: Button
    private lateinit var unfollowButton: Button
    private lateinit var fmProLayout: RelativeLayout
    private lateinit var unlockButton: Button
    /**
     * Both view models come from viewModels(), so they are scoped to this activity and outlive
     * configuration changes.
     */
    val profileViewModel: UserProfileViewModel by viewModels()
    val trackingViewModel: TrackingUserViewModel by viewModels()
    private lateinit var snackbarProgress: ListRefreshSnackbar
    private lateinit var noDataLayout: LinearLayout
    private lateinit var noDataText: TextView
    private lateinit var appBarLayout: View
    private lateinit var nestedScrollView: View
    /**
     * Decoded once in onCreate from the "data" extra; its pk and username identify the profile for
     * every action, the tab adapter and the tracking queries.
     */
    private lateinit var falconUser: FalconUserShortOutput
    private lateinit var viewPager: ViewPager
    private lateinit var storyBorder: ImageView

    private lateinit var enlargeButton: ImageButton

    /**
     * Holds the refresh-info LiveData that is currently observed. After each observeRefreshInfo
     * call it has at most one entry, so a new map replaces the old observer instead of adding a
     * second one.
     */
    private val pendingRefreshSources = mutableSetOf<LiveData<ListRefreshInfo>>()
    /**
     * Read from the "fromTracking" extra on first use and false when the extra is absent; when
     * true, onCreate opens on the TRACKING tab.
     */
    private val fromTrackingFlag by lazy { intent.getBooleanExtra("fromTracking", false) }

    /**
     * Registered in setupTabs; reselecting or unselecting a tab needs no handling.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        // Keeps the pager in step with the selected tab index tab.position. The pro banner shows only
        // on tabs whose showUnlockPro is set, and only while hasSubscriptionSkus() is false.
        override fun onTabSelected(tab: TabLayout.Tab) {
            viewPager.currentItem = tab.position
            if (!SubscriptionStore.hasSubscriptionSkus() && UserProfileTabs.values()[tab.position].showUnlockPro)
                fmProLayout.visibility = View.VISIBLE
            else
                fmProLayout.visibility = View.GONE
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    }

    override fun toolbarMode(): ToolbarMode {
        return ToolbarMode.NONE //we are not using toolbar here
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        // Parsed before setupTabs because the tab adapter and tracking queries read its pk and
        // username.
        falconUser = GeneralUtil.gson.fromJson(intent.getStringExtra("data"), FalconUserShortOutput::class.java)
        statsView = findViewById(R.id.stats_view)
        usernameView = findViewById(R.id.tv_title)
        backButton = findViewById(R.id.back_button)
        fullNameView = findViewById(R.id.tv_full_name)
        friendshipView = findViewById(R.id.tv_friendship)
        profilePic = findViewById(R.id.profile_pic)
        noDataLayout = findViewById(R.id.ly_nodata)
        noDataText = findViewById(R.id.tv_no_data)
        followButton = findViewById(R.id.follow_bt)
        unfollowButton = findViewById(R.id.unfollow_bt)
        enlargeButton = findViewById(R.id.iv_enlarge)
        followerCountView = findViewById(R.id.tv_follower_count)
        followingCountView = findViewById(R.id.tv_following_count)
        fmProLayout = findViewById(R.id.ly_fmpro)
        unlockButton = findViewById(R.id.unlock)
        settingsButton = findViewById(R.id.settings)
        viewPager = findViewById(R.id.pager)
        storyBorder = findViewById(R.id.story_border)
        appBarLayout = findViewById(R.id.appbar_ly)
        nestedScrollView = findViewById(R.id.nested_scroll)
        snackbarProgress = ListRefreshSnackbar(this)
        // Runs after viewPager and tabLayout are bound and before the TRACKING tab is selected
        // below, which needs the tabs to exist.
        setupTabs()

        // Default empty-state text; showLoadError replaces it with a message chosen by error type.
        noDataText.text = getString(R.string.user_not_found)
        unlockButton.setOnClickListener {
            onUnlockClicked(it)
        }
        fmProLayout.setOnClickListener {
            onFmProBannerClicked(it)
        }
        // Shows the username from the intent right away; bindUser overwrites it once the stored
        // user arrives.
        usernameView.text = falconUser.username
        backButton.setOnClickListener { onBackClicked(it) }
        // Starts the load keyed by the profile pk; the observers registered below receive the
        // results, and each one gets the current value as soon as it becomes active.
        profileViewModel.loadProfile(falconUser.pk.toLong(), this)

        profileViewModel.latestUpdateTime.observe(this, fun(latestUpdate: Long) {})

        // friendshipLoaded decides which of the empty state, app bar and scroll content are
        // visible; see updateContentState.
        profileViewModel.friendshipLoaded.observe(this, fun(isLoaded: Boolean) = updateContentState(isLoaded))
        profileViewModel.errors.observe(this, fun(error: Throwable) = showLoadError(error))

        profileViewModel.userLiveData.observe(this, fun(user: AppUsers?) = bindUser(user))

        enlargeButton.setOnClickListener { openProfilePicture(it) }
        profileViewModel.privateAccount.observe(this, fun(state: Boolean) {})
        profileViewModel.friendshipStatus.observe(this, fun(user: FalconFriendshipStatusOutput) = bindFriendship(user))
        // bindFriendship repeats this check, because a later friendship status would otherwise
        // show the buttons again.
        if (profileViewModel.isOwnProfile()) {
            followButton.visibility = View.GONE
            unfollowButton.visibility = View.GONE
            friendshipView.text = getString(R.string.and_it_is_you)
        }

        followButton.setOnClickListener { followUser(it) }
        unfollowButton.setOnClickListener { unfollowUser(it) }
        // The refresh menu item also sets refreshRequired; onFollowGateChanged decides whether a
        // refresh actually starts.
        profileViewModel.refreshRequired.observe(this, fun(requested: Boolean) = onFollowGateChanged(requested))

        settingsButton.setOnClickListener { showSettingsMenu(it) }
        profileViewModel.refreshInfoMap.observe(this, fun(map: Map<Number, LiveData<ListRefreshInfo>>) = observeRefreshInfo(map))
        profileViewModel.storyTrays.observe(this, fun(trays: List<AUStoryTrayWithStoryDataAndUser>) = updateStoryBorder(trays))
        profilePic.setOnClickListener { onProfilePicClicked(it) }
        // Pro status is observed app-wide, so the banner hides as soon as a purchase is reported.
        App.getInstance().dataRepository
                .proStatusLiveData
                .observe(this, fun(fmProBought: Boolean) = updateFmProVisibility(fmProBought))
        // Selecting the tab fires tabListener, which moves the pager and updates the banner.
        if(isFromTracking())
            tabLayout.selectTab(tabLayout.getTabAt(UserProfileTabs.values().indexOf(UserProfileTabs.TRACKING)))
        followersLayout.setOnClickListener { openFollowers(it) }
        followingsLayout.setOnClickListener { openFollowings(it) }
    }

    /**
     * Handles the popup built in showSettingsMenu; returning true marks the item as handled. The
     * block and remove-follower items both send FalconAction.BLOCK, and only the removeFollower
     * flag tells the two requests apart here.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.menu_refresh -> {
                // Posted to refreshRequired rather than handled directly, so the request passes
                // through the same private-account and subscription checks as other triggers.
                profileViewModel.refreshRequired.postValue(true)
                return true
            }
            R.id.menu_block -> {
                profileViewModel.doAction(
                        this,
                        FalconAction.BLOCK,
                        falconUser.pk.toLong(),
                        falconUser.username
                )
                return true
            }
            R.id.menu_remove_follower -> {
                profileViewModel.doAction(
                        this,
                        FalconAction.BLOCK,
                        falconUser.pk.toLong(),
                        falconUser.username,
                        removeFollower = true
                )
                return true
            }
            R.id.menu_open_falcon -> {
                ProfileNavigator.openInstagramProfile(falconUser.username, this)
                return true
            }
            // showSettingsMenu shows this item only while the current user tracks this profile.
            R.id.untrack -> {
                TrackerActions.requestUntrack(this, App.getInstance().dataRepository.currentUserPk, falconUser.pk.toLong())
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Only the entry keyed by this profile's pk is used; if it is absent, the current observer
     * stays. If it is present, observers on earlier sources are removed first so that refresh
     * steps are not dispatched twice.
     */
    private fun observeRefreshInfo(map: Map<Number, LiveData<ListRefreshInfo>>) {
        map[falconUser.pk]?.let { liveData ->
            pendingRefreshSources.forEach { it.removeObservers(this) }
            pendingRefreshSources.clear()
            liveData.observe(this, fun(info: ListRefreshInfo) = dispatchRefreshStep(info))
            pendingRefreshSources.add(liveData)
        }
    }

    /**
     * The first step opens the progress snackbar, later steps update it, and the remaining steps
     * go to showEnded.
     */
    private fun dispatchRefreshStep(info: ListRefreshInfo) {
        when (info.step) {
            RefreshSteps.USER_INFO -> snackbarProgress.showProgress(info)
            RefreshSteps.LISTS -> snackbarProgress.updateProgress(info)
            RefreshSteps.DB_PROCESS -> snackbarProgress.updateProgress(info)
            RefreshSteps.FAIL_USER_INFO -> snackbarProgress.showEnded(info)
            RefreshSteps.FAIL_LIST -> snackbarProgress.showEnded(info)
            RefreshSteps.FAIL_PROCESS -> snackbarProgress.showEnded(info)
            RefreshSteps.ENDED_SUCCESS -> snackbarProgress.showEnded(info)
        }
    }

    /**
     * The ring around the picture marks that stories exist; an empty list hides it.
     */
    private fun updateStoryBorder(trays: List<AUStoryTrayWithStoryDataAndUser>) {
        storyBorder.visibility = if (trays.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Tapping the picture opens the stories when trays exist. Otherwise it enlarges the picture by
     * triggering enlargeButton's click handler, openProfilePicture.
     */
    private fun onProfilePicClicked(view: View) {
        val trays = profileViewModel.storyTrays.value
        if (!trays.isNullOrEmpty()) {
            // All trays go into one StoryViewFragmentData, with the current user as viewer and
            // this profile's pk as owner.
            val storyData = StoryViewActivityData(
                    listOf(StoryViewFragmentData(trays)),
                    App.getInstance().dataRepository.currentUserPk,
                    falconUser.pk.toLong())
            val intent = Intent(this, StoryViewActivity::class.java)
            intent.putExtra("storyData", AppUtil.toJson(storyData))
            startActivityForResult(intent, 1230)
        } else
            enlargeButton.performClick()
    }

    /**
     * A purchase always hides the banner. Without one, the banner is shown only if the current
     * page's tab has showUnlockPro; otherwise the visibility is left as tabListener set it.
     */
    private fun updateFmProVisibility(fmProBought: Boolean) {
        if (fmProBought)
            fmProLayout.visibility = View.GONE
        else
            if (UserProfileTabs.values()[viewPager.currentItem].showUnlockPro)
                fmProLayout.visibility = View.VISIBLE
    }

    /**
     * false is the loading state: all three areas are hidden and attachViewModelToLayout runs.
     * true shows the empty state if errors already holds a value and the profile otherwise, then
     * hides progress. For example, a BlockedError posted before loading ends leaves the blocked
     * message on screen. socRateManager runs only after a successful load.
     */
    private fun updateContentState(isLoaded: Boolean) {
        if (!isLoaded) {
            noDataLayout.visibility = View.GONE
            appBarLayout.visibility = View.GONE
            nestedScrollView.visibility = View.GONE
            attachViewModelToLayout()
        } else {
            if (profileViewModel.errors.value != null) {
                noDataLayout.visibility = View.VISIBLE
                appBarLayout.visibility = View.GONE
                nestedScrollView.visibility = View.GONE
            } else {
                noDataLayout.visibility = View.GONE
                appBarLayout.visibility = View.VISIBLE
                nestedScrollView.visibility = View.VISIBLE
                App.getInstance().socRateManager.run(this)
            }
            hideProgress()
        }
    }

    /**
     * Hides the profile areas and picks the text by type: NotFoundError gives the deleted-user
     * text, BlockedError gives the blocked text, and any other error gives the generic not-found
     * text.
     */
    private fun showLoadError(error: Throwable) {
        noDataLayout.visibility = View.VISIBLE
        appBarLayout.visibility = View.GONE
        nestedScrollView.visibility = View.GONE
        noDataText.text = when (error) {
            is NotFoundError -> getString(R.string.deleted_user, GeneralUtil.getAppName())
            is BlockedError -> getString(R.string.blocked_by, GeneralUtil.getAppName())
            else -> getString(R.string.user_not_found)
        }
    }

    /**
     * A null user is ignored and the previous values stay. Missing counts show as 0. Each call
     * removes observers from the old popularityAnalysis before a new DAO query for this pk is
     * assigned, so the stats follow the latest user without duplicate callbacks.
     */
    private fun bindUser(users: AppUsers?) {
        if (users != null) {
            fullNameView.text = users.fullName
            usernameView.text = users.username
            followerCountView.text = GeneralUtil.formatCount(users.followerCount ?: 0)
            followingCountView.text = GeneralUtil.formatCount(users.followingCount ?: 0)
            ImageLoader.loadImageInActivity(this, users.bestProfilePicUrl, profilePic, R.drawable.user)

            profileViewModel.popularityAnalysis?.removeObservers(this)
            profileViewModel.popularityAnalysis = App.getInstance().mDb.userPostsFUDao().popularityInfoLive(users.pk)
            profileViewModel.popularityAnalysis?.observe(this) { au -> bindStats(users, au) }
        }
    }

    /**
     * Nothing is drawn until an analysis row exists. The three counts are unwrapped with !!, so
     * this expects the stored user to have all of them set whenever a row is present.
     */
    private fun bindStats(users: AppUsers, au: PostPopularityAnalysisAU?) {
        if (au != null)
            statsView.setStats(RefresherUtil.buildPopularityRows(au,
                    users.followerCount!!,
                    users.followingCount!!,
                    users.mediaCount!!))
    }

    /**
     * Sends the user's best profile picture URL to MediaViewActivity as a non-video item, encoded
     * as JSON under "data"; userLiveData must already hold a user.
     */
    private fun openProfilePicture(view: View) {
        val intent = Intent(this, MediaViewActivity::class.java)
        val jstring = GeneralUtil.gson.toJson(MediaViewActivityData(
                mediaUrl = profileViewModel.userLiveData.value!!.bestProfilePicUrl,
                isMediaVideo = false
        ))
        intent.putExtra("data", jstring)
        startActivity(intent)

    }

    /**
     * Null flags count as false. A request flag is ignored when its relation already holds. For
     * example, following=false, followed_by=true and outgoing_request=true give
     * isOutgoingRequest=true and isIncomingRequest=false. That selects the and_outgoin_follow text
     * and hides both buttons.
     */
    private fun bindFriendship(output: FalconFriendshipStatusOutput) {
        if (profileViewModel.isOwnProfile()) {
            followButton.visibility = View.GONE
            unfollowButton.visibility = View.GONE
            friendshipView.text = getString(R.string.and_it_is_you)
            return
        }
        val isFollowing = output.following == true
        val hasFollowedBack = output.followed_by == true
        val isOutgoingRequest = output.outgoing_request == true && !isFollowing
        val isIncomingRequest = output.incoming_request == true && !hasFollowedBack

        // The first matching branch wins, so pending requests take precedence. The last four
        // branches cover every combination of isFollowing and hasFollowedBack.
        when {
            isOutgoingRequest -> friendshipView.text = when {
                isIncomingRequest -> getString(R.string.and_incoming_outgoing)
                hasFollowedBack -> getString(R.string.and_outgoin_follow)
                else -> getString(R.string.and_outgoing_no_follow)
            }
            isIncomingRequest -> friendshipView.text = when {
                isFollowing -> getString(R.string.and_incoming_follow)
                else -> getString(R.string.and_incoming_nofollow)
            }
            isFollowing && hasFollowedBack -> friendshipView.text = getString(R.string.and_follow_each)
            !isFollowing && !hasFollowedBack -> friendshipView.text = getString(R.string.and_not_follow_each)
            !isFollowing && hasFollowedBack -> friendshipView.text = getString(R.string.not_followed_by)
            isFollowing && !hasFollowedBack -> friendshipView.text = getString(R.string.not_follows_back)
        }

        when {
            // A pending outgoing request hides both buttons. Following shows only unfollow.
            // Otherwise follow is shown, labelled "follow back" when the other user already
            // follows.
            isOutgoingRequest -> {
                unfollowButton.visibility = View.GONE
                followButton.visibility = View.GONE
            }
            isFollowing -> {
                unfollowButton.visibility = View.VISIBLE
                followButton.visibility = View.GONE
            }
            else -> {
                followButton.visibility = View.VISIBLE
                unfollowButton.visibility = View.GONE
                followButton.text = if (hasFollowedBack) getString(R.string.follow_back) else getString(R.string.follow)
            }
        }
    }

    /**
     * Follow and unfollow both go to doAction with this profile's pk and username; the screen
     * changes only through the view model's LiveData.
     */
    private fun followUser(view: View) {
        profileViewModel.doAction(this,
                FalconAction.FOLLOW,
                falconUser.pk.toLong(),
                falconUser.username
        )
    }

    private fun unfollowUser(view: View) {
        profileViewModel.doAction(this,
                FalconAction.UNFOLLOW,
                falconUser.pk.toLong(),
                falconUser.username
        )
    }

    /**
     * Acts only on true. privateAccount must already hold a value. A private account gets a
     * message. Otherwise the refresh starts only when subscription SKUs exist, and the buy-pro
     * dialog is shown instead when they do not.
     */
    private fun onFollowGateChanged(refreshRequested: Boolean) {
        if (refreshRequested) {
            if (profileViewModel.privateAccount.value!!) {
                showBasicMessageDialog(R.string.private_acc)
            } else {
                if (SubscriptionStore.hasSubscriptionSkus()) {
                    profileViewModel.startRefresh(this)
                } else {
                    showBuyProDialog(BuyProDialogType.USER_PROFILE)
                }
            }
        }
    }

    /**
     * The unlock button and the banner itself open the same dialog type.
     */
    private fun onUnlockClicked(view: View) {
        showBuyProDialog(BuyProDialogType.USER_PROFILE)
    }

    private fun onFmProBannerClicked(view: View) {
        showBuyProDialog(BuyProDialogType.USER_PROFILE)
    }

    /**
     * The menu is built anew on each tap, with the open item titled by the app name. The untrack
     * item's visibility is set inside a lifecycleScope coroutine, and show() does not wait for
     * that coroutine to finish.
     */
    private fun showSettingsMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.setOnMenuItemClickListener(this)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_profile, popupMenu.menu)
        val falconMenu = popupMenu.menu.findItem(R.id.menu_open_falcon)
        val openOnFalconFormat = getString(R.string.open_on_falcon, GeneralUtil.getAppName())
        falconMenu.title = String.format(openOnFalconFormat)
        lifecycleScope.launch {
            popupMenu.menu.findItem(R.id.untrack).isVisible = TrackerActions.isTracking(App.getInstance().dataRepository.currentUserPk, falconUser.pk.toLong())
        }
        popupMenu.show()
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    /**
     * The adapter gets the viewer pk, the profile pk and the username. One image tab is added per
     * UserProfileTabs entry, in enum order. An offscreenPageLimit of 3 keeps up to three pages on
     * each side of the current one alive.
     */
    private fun setupTabs() {
        viewPager.adapter = UserProfileTabsAdapter(supportFragmentManager, App.getInstance().dataRepository.currentUserPk, falconUser.pk.toLong(), falconUser.username)
        tabLayout.linkTabsWithPager(viewPager)
        tabLayout.addOnTabSelectedListener(tabListener)
        viewPager.setSlowScroller()
        viewPager.offscreenPageLimit = 3
        viewPager.currentItem = 0
        for (tab in UserProfileTabs.values()) {
            tabLayout.addImageTab(tab.icon)
        }
        // The TRACKING tab's pin icon follows the live tracking state.
        TrackerActions.isTrackingLive(App.getInstance().dataRepository.currentUserPk, falconUser.pk.toLong()).observe(this, fun(isTracking: Boolean) = updateTrackIcon(isTracking))
        // switchMap replaces the DAO count query each time activityCounts emits a new map, so the
        // badge always reflects the latest cutoff.
        Transformations.switchMap(trackingViewModel.activityCounts) { createTrackCountLive(it) }.observe(this, fun(integer: Int) = updateTrackBadge(integer))

    }

    private fun isFromTracking() = fromTrackingFlag

    private fun updateTrackIcon(isTracking: Boolean) {
        val trackingView = tabLayout.getTabAt(UserProfileTabs.values().indexOf(UserProfileTabs.TRACKING))?.customView
        val imageView = trackingView?.findViewById<ImageView>(R.id.iv)
        imageView?.setImageResource(if (isTracking) R.drawable.pin_filled_24dp else R.drawable.pin_empty_24dp)
    }


    /**
     * The cutoff is the last value in the map's iteration order, or 0 when the map is empty.
     */
    private fun createTrackCountLive(userTimeMap: Map<ActivityTypes, Long>): LiveData<Int> {
        return App.getInstance().mDb.trackersDao().getNewTrackActivityCount(App.getInstance().dataRepository.currentUserPk, falconUser.pk.toLong(), userTimeMap.values.lastOrNull()
                ?: 0)
    }

    /**
     * The badge text is always updated, but the badge is visible only when the count is above 0.
     */
    private fun updateTrackBadge(integer: Int) {
        val trackingView = tabLayout.getTabAt(UserProfileTabs.values().indexOf(UserProfileTabs.TRACKING))?.customView
        val textView = trackingView?.findViewById<TextView>(R.id.tv_badge)
        textView?.text = integer.toString()
        if (integer > 0) textView?.visibility = View.VISIBLE
        else textView?.visibility = View.GONE
    }

    /**
     * Both count areas open the matching user list for this profile's pk.
     */
    private fun openFollowers(view: View) {
        profileViewModel.showUserList(this, FalconListItem.FOLLOWERS, falconUser.pk.toLong())
    }

    private fun openFollowings(view: View) {
        profileViewModel.showUserList(this, FalconListItem.FOLLOWINGS, falconUser.pk.toLong())
    }
}

/*
 * Shows one page of a story viewer. It reads its page arguments and passes them to a per-fragment
 * view model, then feeds the story trays that view model publishes into a progress view that plays
 * them in sequence. An activity-scoped view model is shared by every page and carries hold-screen
 * and finished signals, so each page filters them by its own index or by whether it is resumed.
 * Lifecycle callbacks pause, resume and destroy the progress view. The pro layout is shown or
 * hidden from the page view model's share check after loads and story changes.
 */
package fma.app.fragments.story

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.falcon.App
import fma.app.R
import fma.app.customview.MyStoryProgressView
import fma.app.enums.BuyProDialogType
import fma.app.enums.StoryPauseReason
import fma.app.fragments.BaseFragment
import app.util.GeneralUtil
import fma.app.viewmodels.StoryProgressViewModel
import fma.app.viewmodels.StoryViewerFragmentViewModel
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class StoryViewFragment : BaseFragment() {
    private val activityViewModel: StoryProgressViewModel by activityViewModels()
    private val fragmentViewModel: StoryViewerFragmentViewModel by viewModels()

    private lateinit var storyProgress: MyStoryProgressView
    private lateinit var proLayout: RelativeLayout
    private lateinit var unlockButton: Button

    // Hands the display duration of every story to the progress view; stories without a video get 5 s.
    private fun updateStoryDurations(forFree: Boolean) {
        // Nothing happens before the trays have loaded, and nothing happens when forFree is false,
        // so durations are only pushed once pro status reports true. For example, a story with
        // videoDuration 12 gets 12000 ms, while a null story or a duration of 0 gets 5000 ms.
        val currentStories = fragmentViewModel.storyTraysLiveData.value ?: return
        if (forFree) {
            val list = ArrayList<Long>()
            currentStories.forEachIndexed { index, auStoryTrayWithStoryDataAndUser ->
                val story = auStoryTrayWithStoryDataAndUser.story
                list.add(
                    if (story == null || story.videoDuration <= 0 || (index > 0 && !forFree)) 5e3.toLong() // 5 s
                    else TimeUnit.SECONDS.toMillis(story.videoDuration.toLong())
                )
            }
            storyProgress.setDurations(list, true)
        }
    }

    private fun updateProLayoutVisibility() {
        if (fragmentViewModel.canShareStory()) proLayout.visibility = View.GONE else proLayout.visibility = View.VISIBLE
    }

    private fun onProStatusChanged(purchased: Boolean) {
        // finishedLiveData is observed with the fragment as owner, so every live instance receives it.
        // The resumed check limits sharing to the visible one.
        if (purchased && isAdded() && isResumed) {
            // Setting the value back to false consumes the true value once: LiveData redelivers
            // its latest value to observers that become active later, and those observers now see
            // false instead of sharing again.
            activityViewModel.finishedLiveData.value = false
            fragmentViewModel.shareCurrentStory(baseActivity)
        }
    }

    private fun onUnlockClicked(v: View) {
        baseActivity.showBuyProDialog(BuyProDialogType.STORY_VIEW, ::onBuyProDialogDismissed)
        // The progress view is paused while the purchase dialog is open; the dismiss callback
        // restarts it through onStart and then refreshes pro status.
        onPause()
    }

    private fun onBuyProDialogDismissed(dialog: DialogInterface) {
        onStart()
        baseActivity.refreshProStatus()
    }

    private fun onProLayoutClicked(v: View) {
        baseActivity.showBuyProDialog(BuyProDialogType.STORY_VIEW, ::onProDialogDismissed)
        onPause()
    }

    private fun onProDialogDismissed(dialog: DialogInterface) {
        onStart()
        baseActivity.refreshProStatus()
    }

    private fun onStoriesLoaded(dd: List<AUStoryTrayWithStoryDataAndUser>) {
        storyProgress.setStories(dd, activityViewModel, fragmentViewModel)
        // A resumed page starts playing at once, while an off-screen page is only positioned on
        // its current story.
        if (isResumed) {
            storyProgress.onResume()
            updateProLayoutVisibility()
        } else {
            storyProgress.setCurrentStory(true)
        }
    }

    private fun onHoldScreenChanged(indexMain: Int, index: Int?) {
        // Only the page whose indexMain matches the reported index resumes, lifting its hold.
        if (isResumed && index != null && index == indexMain) {
            storyProgress.resumeSegment(StoryPauseReason.HOLD_SCREEN, fragmentViewModel.position, true)
        }
    }

    private fun onCurrentStoryChanged(i: Int?) {
        // Passes true when the page is not resumed, which is the same flag onStoriesLoaded uses
        // for off-screen pages.
        storyProgress.setCurrentStory(!isResumed)
        updateProLayoutVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // storyProgress is lateinit, so reading it before setupViews has run throws; the catch
        // swallows that error and any error from the view.
        try {
            storyProgress.onDestroy()
        } catch (e: Throwable) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            storyProgress.onPause()
        } catch (e: Throwable) {
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start and after a purchase dialog closes, so the pro layout is
        // rechecked whenever playback resumes.
        try {
            storyProgress.onResume()
            updateProLayoutVisibility()
        } catch (e: Throwable) {
        }
    }

    override fun setupViews() {
        // Only pages built by newInstanceFromData carry data, as a JSON string decoded with gson;
        // pages built by newInstance leave it null.
        val data = arguments?.getString("data")?.let { GeneralUtil.gson.fromJson(it, StoryViewFragmentData::class.java) }

        // Bundle.getLong returns 0 for a missing key, so the elvis default only applies when
        // arguments is null; pages built from data therefore get 0 for both pk and fUserPk.
        val pk = arguments?.getLong("pk") ?: 0L
        val fUserPk = arguments?.getLong("fUserPk") ?: 0L
        val indexCurrent = arguments?.getInt("indexCurrent") ?: 0

        val indexMain = arguments?.getInt("indexMain") ?: 0
        // The fallback is the current time in seconds, but both factories always set time.
        val time = arguments?.getLong("time") ?: (System.currentTimeMillis() / 1000)

        storyProgress = rootView.findViewById(R.id.story_progress)
        proLayout = rootView.findViewById(R.id.ly_fmpro)
        unlockButton = rootView.findViewById(R.id.unlock)

        unlockButton.setOnClickListener(::onUnlockClicked)
        proLayout.setOnClickListener(::onProLayoutClicked)

        fragmentViewModel.init(pk, fUserPk, time, indexMain, indexCurrent, data)
        fragmentViewModel.storyTraysLiveData.observe(this, ::onStoriesLoaded)
        activityViewModel.progressLiveData.observe(this) { onHoldScreenChanged(indexMain, it) }
        fragmentViewModel.positionLiveData.observe(this, ::onCurrentStoryChanged)
        App.getInstance().dataRepository.proStatusLiveData.observe(this, ::updateStoryDurations)
        // This stays registered for the fragment's lifetime.
        activityViewModel.finishedLiveData.observe(this, ::onProStatusChanged)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_story_view

    companion object Factory {
        /**
         * uid and fid become pk and fUserPk, and index becomes indexMain, the value that
         * hold-screen signals are matched against.
         */
        fun newInstance(uid: Long, fid: Long, index: Int, indexCurrent: Int, time: Long): StoryViewFragment =
            StoryViewFragment().apply {
                arguments = Bundle().apply {
                    putLong("pk", uid)
                    putLong("fUserPk", fid)
                    putInt("indexMain", index)
                    putInt("indexCurrent", indexCurrent)
                    putLong("time", time)
                }
            }

        fun newInstanceFromData(list: StoryViewFragmentData, index: Int, indexCurrent: Int, time: Long): StoryViewFragment =
            StoryViewFragment().apply {
                arguments = Bundle().apply {
                    putString("data", GeneralUtil.gson.toJson(list))
                    putInt("indexMain", index)
                    putInt("indexCurrent", indexCurrent)
                    putLong("time", time)
                }
            }
    }
}

/*
 * Shows story trays as a grid of cards, with a fixed explanation card at adapter position 1 and
 * each other position showing one row of trays. Positions are mapped to row indices by skipping
 * position 1, and the same mapping is used for binding, clicks and prefetch. Binding a card picks
 * the first unseen tray in its row, draws one progress bar per tray and, after a debounce,
 * refreshes incomplete rows nearby in the background. Tapping a card opens the story viewer with
 * the tray keys of every row. setTrays replaces all data and redraws the grid.
 */
package fma.app.activities.storygrid

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import de.hdodenhof.circleimageview.CircleImageView

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.storyview.StoryViewActivity
import fma.app.customview.CustomBarView
import app.util.AppUtil
import app.util.ProfileNavigator
import fma.app.util.extensions.ImageLoader
import fma.app.util.extensions.countLeadingSeenTrays
import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser
import app.falcon.callUserStoryFeedUpdateRoom

import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

import java.io.Serializable
import java.util.UUID

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StoryGridAdapter(private val activity: BaseActivity)
    : RecyclerView.Adapter<StoryGridAdapter.ViewHolder>() {

    /**
     * View type used for position 1; onCreateViewHolder compares against it to choose the
     * explanation layout.
     */
    private var explanationViewType = 0
    /**
     * Only gates the background refresh in checkNextItems; it does not add or remove the
     * explanation card.
     */
    private var explanationEnabled = false
    private val storyViewType: Int = 1
    private var trays = listOf<List<AUStoryTrayWithStoryDataAndUser>>()
    /**
     * Epoch seconds, passed to the viewer as "time"; setTrays overwrites it with the caller's
     * value.
     */
    private var loadTime: Long = System.currentTimeMillis() / 1000
    /**
     * Made on the thread that builds the adapter and used to debounce prefetch requests from
     * onBindViewHolder.
     */
    private val handler: Handler = Handler()

    /**
     * Shared by both view types; lazy lookups mean the explanation card, which is never bound,
     * never searches for these views.
     */
    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        val profileView: CircleImageView by lazy(LazyThreadSafetyMode.NONE) {
            view.findViewById(R.id.iv_profile)
        }
        val mediaView: ImageView by lazy(LazyThreadSafetyMode.NONE) {
            view.findViewById(R.id.iv_media)
        }
        val profilePicContainer: RelativeLayout by lazy(LazyThreadSafetyMode.NONE) {
            view.findViewById(R.id.ly_profile_pic)
        }
        val barsContainer: LinearLayout by lazy(LazyThreadSafetyMode.NONE) {
            view.findViewById(R.id.ly_bars_container)
        }
    }

    /**
     * Looks at rows index-1 through index+3, so index 5 checks rows 4 to 8; indices past the end
     * give null and are skipped.
     */
    private suspend fun checkNextItems(index: Int, holder: ViewHolder) {
        // Rows 0 to 3 are never refreshed, and nothing runs while the explanation flag is off.
        if (!explanationEnabled || index <= 3) return
        for (i in 0..4) {
            try {
                val to_check = index + i - 1
                val row = getTrayRow(to_check)
                if (row?.isNotEmpty() == true) {
                    for (m in row) {
                        // A tray counts as incomplete when its story or user is missing or its
                        // story has takenAt of 0.
                        if (m.story == null || m.fUser == null || m.story?.takenAt == 0L) {
                            // update row
                            val resp = App.getInstance().falconApiController.forUser(m.tray.pk)
                            resp.callUserStoryFeedUpdateRoom(m.tray.fUserPk)
                            // At most one API refresh per row, since one fetch for the tray's pk
                            // updates the row's stored data.
                            break
                        }
                    }
                }
            } catch (_: Throwable) {

            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position 1 holds the explanation item
        if (position == 1) return
        // position to trayIndex
        val trayIndex = positionToTrayIndex(position)

        val row = getTrayRow(trayIndex)
        if (row?.isNotEmpty() == true) {
            // The count of leading seen trays doubles as the index of the tray to show, so a row
            // with two seen trays shows row[2] and greys two bars.
            val seenCount = row.countLeadingSeenTrays()
            bindStoryItem(row, seenCount, holder)
            bindBars(row, holder, seenCount)
            holder.mediaView.setOnClickListener {
                onMediaClicked(position, seenCount, it)
            }
            // Replaces the profile listener set in bindStoryItem, so tapping the picture opens the
            // viewer at the shown tray.
            holder.profilePicContainer.setOnClickListener {
                onProfilePicClicked(position, seenCount, it)
            }
        }
        // Clearing all pending callbacks means only the last bind within 500 ms triggers a
        // prefetch, which avoids a burst of work while the grid is scrolling.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            prefetchAt(position, holder)
        }, 500)
    }
    /**
     * Position 0 maps to row 0 and position 1 is skipped, so position 2 maps to row 1 and position
     * n maps to row n-1.
     */
    private fun positionToTrayIndex(position: Int) =
        if (position > 1) {
            position - 1
        } else position

    private  fun prefetchAt(position: Int, holder: ViewHolder) {
        // Runs off the main thread because checkNextItems makes network calls.
        GlobalScope.launch {
            val p = positionToTrayIndex(position)
            checkNextItems(p, holder)
        }
    }

    private fun onMediaClicked(position: Int, currentIndex: Int, view: View) {
        val mainIndex = positionToTrayIndex(position) // ToDo re check
        openStoryViewer(mainIndex, currentIndex)
    }

    private fun onProfilePicClicked(position: Int, currentIndex: Int, view: View) {
        val mainIndex = positionToTrayIndex(position)
        openStoryViewer(mainIndex, currentIndex)
    }

    /**
     * Returns null for indices past the end instead of throwing; negative indices are not guarded.
     */
    private fun getTrayRow(index: Int): List<AUStoryTrayWithStoryDataAndUser>? {
        return if (index >= trays.size) null
        else trays[index]
    }

    private fun openStoryViewer(mainIndex: Int, currentIndex: Int) {

        // With no trays loaded, a tap does nothing.
        if (trays.isNotEmpty()) {
            if (trays.size > mainIndex) {
                if (trays[mainIndex].size > currentIndex) {
                    // prefetch
                    Glide.with(activity).load(trays[mainIndex][currentIndex].story?.mediaUrl).preload()
                }
            }

            val intent = Intent(this.activity, StoryViewActivity::class.java)
            intent.putExtra("indexMain", mainIndex)
            intent.putExtra("indexCurrent", currentIndex)
            // Builds one (tray pk, user pk) pair from the first tray of each row, in grid order,
            // so the viewer can page across rows starting at indexMain.
            val arr = trays.map { row ->
                Pair(row[0].tray.pk, row[0].tray.fUserPk)
            }.toTypedArray()
            intent.putExtra(
                "pks",
                arr as Serializable
            )
            intent.putExtra("time", loadTime)
            this.activity.startActivityForResult(intent, 1230)
        }
    }

    private fun bindStoryItem(row: List<AUStoryTrayWithStoryDataAndUser>,
                              index: Int, holder: ViewHolder) {
        // The index comes from the seen count, which picks the first tray not yet seen.
        val item = row[index]
        // bind media and profile picture
        // main media
        holder.mediaView.let {
            ImageLoader.loadImageInActivity(
                this.activity,
                item.story?.mediaUrl,
                it,
                R.color.color_on_background,
                false
            )
        }

        // profile image
        holder.profileView.let {
            ImageLoader.loadImageInActivity(
                this.activity,
                item.fUser?.profilePicUrl,
                it,
                R.drawable.user
            )
        }

        holder.profilePicContainer.setOnClickListener {
            this.openProfile(item, it)
        }
    }

    private fun openProfile(item: AUStoryTrayWithStoryDataAndUser, view: View) {
        item.fUser?.let {
            val user = FalconUserShortOutput()
            user.pk = it.pk
            user.username = it.username
            user.full_name = it.fullName
            user.profile_pic_url = it.profilePicUrl
            ProfileNavigator.openUserProfile(user, this.activity)
        }
    }

    private fun bindBars(
        rowToShow: List<AUStoryTrayWithStoryDataAndUser>, holder: ViewHolder,
        seenCount: Int
    ) {
        // A single tray needs no progress bars, so the container is hidden.
        if (rowToShow.size == 1) {
            holder.barsContainer.visibility = View.GONE
        } else {
            holder.barsContainer.visibility = View.VISIBLE
            // Holders are recycled, so bars from an earlier row are removed before new ones are
            // added.
            holder.barsContainer.removeAllViews()
            for (index in 0..(rowToShow.size - 1)) {
                val bar = CustomBarView(this.activity)
                bar.tag = rowToShow[index].tray.mediaId
                // Seen trays get setColor(false) and unseen ones get setColor(true), matching the
                // seen count used for the shown tray.
                if (index < seenCount) bar.setColor(false)
                else bar.setColor(true)
                // Zero width with weight 1 splits the container width equally among all bars.
                bar.layoutParams = LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1f
                )
                // Margins shrink as the bar count grows: 30 bars get 0 dp and 1 dp, 20 get 1 dp on
                // each side, 12 get 2 dp and 8 get 4 dp.
                if (rowToShow.size > 25) {
                    (bar.layoutParams as LinearLayout.LayoutParams).apply {
                        marginStart = 0
                        marginEnd = AppUtil.dpToPx(1)
                    }
                } else if (rowToShow.size > 15) {
                    (bar.layoutParams as LinearLayout.LayoutParams).apply {
                        marginStart = AppUtil.dpToPx(1)
                        marginEnd = AppUtil.dpToPx(1)
                    }
                } else if (rowToShow.size > 10) {
                    (bar.layoutParams as LinearLayout.LayoutParams).apply {
                        marginStart = AppUtil.dpToPx(2)
                        marginEnd = AppUtil.dpToPx(2)
                    }
                } else {
                    (bar.layoutParams as LinearLayout.LayoutParams).apply {
                        marginStart = AppUtil.dpToPx(4)
                        marginEnd = AppUtil.dpToPx(4)
                    }
                }
                holder.barsContainer.addView(bar)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            explanationViewType -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_story_grid_explanation, parent, false)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_story_grid, parent, false)

                view.setBackgroundResource(R.drawable.card_background_rippled)
                // Clips the card contents to the outline of the rippled background.
                view.clipToOutline = true

                view
            }
        }
        return ViewHolder(view)
    }

    /**
     * Each row's id comes from its first tray's "pk_userPk" string; a missing or empty row gets a
     * random id, which differs on every call.
     */
    override fun getItemId(position: Int): Long {
        return when (position) {
            1 -> {
                "explanation".hashCode().toLong()
            }
            else -> {// use tray itemId
                val row = if (position > 1) {
                    getTrayRow(position - 1)
                } else {
                    getTrayRow(position)
                }
                row?.let {
                    if (it.isNotEmpty())
                        "${it[0].tray.pk}_${it[0].tray.fUserPk}".hashCode().toLong()
                    else UUID.randomUUID().hashCode().toLong()
                } ?: UUID.randomUUID().hashCode().toLong()
            }
        }
    }
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            1 -> {
                explanationViewType
            }
            else -> {
                storyViewType
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the explanation card, which appears only when at least one row exists.
        return if (trays.isEmpty()) 0 else trays.size + 1
    }

    /**
     * Replaces the whole list and redraws every item; there is no per-item diffing.
     */
    fun setTrays(
        trays: List<List<AUStoryTrayWithStoryDataAndUser>>,
        loadTime: Long
    ) {
        this.trays = trays
        this.loadTime = loadTime
        notifyDataSetChanged()
    }

    /**
     * Takes effect on the next prefetch only and does not trigger a redraw.
     */
    fun setExplanationEnabled(flag: Boolean) {
        explanationEnabled = flag
    }
}

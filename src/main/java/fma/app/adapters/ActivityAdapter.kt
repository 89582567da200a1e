/*
 * Shows a paged list of activity rows, each with a profile picture, an explanation sentence built
 * from a string template, and a post or story thumbnail. onBindViewHolder shows a loading
 * indicator for a placeholder that is not yet loaded, or passes the item to bindItem. bindItem
 * decides whether the row is locked behind a subscription, then calls bindExplanation to turn span
 * markup into bold and clickable ranges. Taps on the picture, the row and the clickable ranges
 * open a profile or the media screen when the row is not locked. setLastSeenTimes fills the
 * per-type timestamps that isUnseen compares against, then redraws every row.
 */
package fma.app.adapters

import android.content.Intent
import android.graphics.BlurMaskFilter
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.billing.SubscriptionStore
import fma.app.customview.MyProgressDialog
import fma.app.enums.ActivityTypes
import app.util.GeneralUtil
import app.util.ProfileNavigator
import app.util.RemoteConfigParam
import app.util.SelectableClickableSpan
import app.util.SpanParser
import app.util.SpannableStringData
import app.util.SpannableStringType
import app.util.TouchableSpanMovementMethod
import fma.app.util.extensions.ImageLoader
import fma.app.util.extensions.getOrPut
import fma.appdata.room.dao.ActivityData
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import java.util.concurrent.TimeUnit

class ActivityAdapter(val activity: BaseActivity, private val trackerUsername: String? = null) : PagedListAdapter<ActivityData, ActivityAdapter.ActivityViewHolder>(DIFF_CALLBACK) {

    /**
     * Last-seen time for each activity type, compared with creationTime. Only setLastSeenTimes
     * writes it, and isUnseen passes 0L as the fallback for a type with no entry.
     */
    private val timestampsByType = LinkedHashMap<ActivityTypes, Long>()

    // Set by a tracked user's activity list; the rows are drawn the same either way.
    var showFooter = false

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActivityData>() {
            // Rows are matched by randomId, so two items with equal fields but different randomId
            // count as different rows.
            override fun areItemsTheSame(oldItem: ActivityData, newItem: ActivityData): Boolean = oldItem.randomId == newItem.randomId

            // Only the user pk, username and pk are compared, so a change in other fields, such as
            // the picture URL or creation time, does not rebind the row.
            override fun areContentsTheSame(oldItem: ActivityData, newItem: ActivityData): Boolean = oldItem.fUserPk == newItem.fUserPk && oldItem.fUsername == newItem.fUsername && oldItem.pk == newItem.pk
        }
    }

    private fun formatDaysAgo(time: Long): String {
        // Integer division truncates. A time 36 hours ago gives 1 day, 23 hours ago gives 0, and a
        // future time gives a negative count; both of the last two show the "today" text.
        val daysBetween = ((System.currentTimeMillis() - time) / TimeUnit.DAYS.toMillis(1)).toInt()

        return if (daysBetween < 1)
            activity.getString(R.string.today_small)
        else
            activity.resources.getQuantityString(R.plurals.days_ago, daysBetween, daysBetween)
    }

    /**
     * An item is unseen only when it was created strictly after the stored time for its type; an
     * equal time counts as seen.
     */
    private fun isUnseen(data: ActivityData) = timestampsByType.getOrPut(data.type, 0L) < data.creationTime

    private fun isProNeeded(data: ActivityData) = data.type.proNeeded

    inner class ActivityViewHolder(val container: View) : RecyclerView.ViewHolder(container) {
        val rootView: View = container.findViewById(R.id.root_view)
        val profilePic = container.findViewById<CircleImageView>(R.id.profile_pic)!!
        val explanationText = container.findViewById<TextView>(R.id.tv_exp)!!
        val postImage = container.findViewById<ImageView>(R.id.iv_post)!!
        val storyImage = container.findViewById<ImageView>(R.id.iv_story)!!
        val newButton = container.findViewById<View>(R.id.new_bt)!!
    }

    private fun bindExplanation(holder: ActivityViewHolder, data: ActivityData, needPro: Boolean) {

        val daysStr = formatDaysAgo(data.creationTime)

        // The template gets three arguments in order: the other user's name, the relative day
        // text, and the tracked username, or the "you" string when no tracker is set.
        var str = activity.getString(data.type.textExplanation, data.fUsername, daysStr, trackerUsername
                ?: activity.getString(R.string.you))

        val spans = ArrayList<SpannableStringData>()

        // Strip the markup of every span type from the text and collect the span positions
        for (type in SpannableStringType.values()) {

            do {
                // Each call returns the text with one span's markup removed, plus that span's
                // data. Looping until it returns null collects every span of this type before
                // moving to the next type.
                val result = SpanParser.extractSpan(str, type) ?: break

                spans.add(result.second)
                str = result.first

            } while (true)
        }

        // Styling is applied only after all markup is gone, so the collected indices are used
        // against the final text.
        val spanStr = SpannableString(str)

        for (span in spans) {

            // Span types other than BOLD and CLICKABLE have their markup stripped but get no
            // styling.
            when (span.type) {
                SpannableStringType.BOLD -> {
                    spanStr.setSpan(StyleSpan(Typeface.BOLD), span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                SpannableStringType.CLICKABLE -> {

                    val color = ContextCompat.getColor(activity, R.color.color_on_surface)
                    val color2 = ContextCompat.getColor(activity, R.color.color_on_surface)
                    val color3 = ContextCompat.getColor(activity, R.color.transparent)
                    val color4 = ContextCompat.getColor(activity, R.color.color_black_transparent)

                    // Clickable ranges get both the link span and bold style. The link span
                    // receives needPro, so a tap on a locked row does nothing.
                    spanStr.setSpan(ActivityLinkSpan(needPro, span, this, data, color, color2, color3, color4), span.startIndex,
                            span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    spanStr.setSpan(StyleSpan(Typeface.BOLD), span.startIndex, span.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                else -> {
                }
            }
        }

        with(holder.explanationText) {
            // This movement method passes touches to the clickable spans in the text.
            movementMethod = TouchableSpanMovementMethod()
            text = spanStr
        }
    }

    private fun bindItem(holder: ActivityViewHolder, data: ActivityData, position: Int) {

        // A row is locked when the user has no subscription and the activity type is flagged as
        // needing one.
        var needPro = SubscriptionStore.hasSubscriptionSkus().not() && isProNeeded(data)

        // The first items of another user's tracking list are shown for free
        if (!trackerUsername.isNullOrBlank() && position < RemoteConfigParam.FreeTrackActivityCountParam.value as Int)
            needPro = false

        ImageLoader.loadImageInActivity(activity, data.fProfileUrl, holder.profilePic, R.drawable.user, needPro, 5)

        holder.profilePic.setOnClickListener {
            openProfileIfNotNeedPro(needPro, data)
        }

        bindExplanation(holder, data, needPro)

        // The post thumbnail takes priority: when both URLs are set, only the post is shown.
        // INVISIBLE keeps the unused slot's space, while GONE, used when neither URL is set,
        // removes both.
        if (data.postUrl.isNullOrBlank() && data.storyUrl.isNullOrBlank()) {
            holder.postImage.visibility = View.GONE
            holder.storyImage.visibility = View.GONE
        } else if (data.postUrl.isNullOrBlank()) {
            holder.storyImage.visibility = View.VISIBLE
            holder.postImage.visibility = View.INVISIBLE
            ImageLoader.loadImageInActivity(activity, data.storyUrl, holder.storyImage, R.color.white, isProNeeded(data), 5)
        } else {
            holder.postImage.visibility = View.VISIBLE
            holder.storyImage.visibility = View.INVISIBLE
            ImageLoader.loadImageInActivity(activity, data.postUrl, holder.postImage, R.color.white, isProNeeded(data), 5)
        }

        // The whole-row tap checks only the activity type's flag through
        // openProfileIfNotProNeeded, not the needPro value computed above.
        holder.container.setOnClickListener {
            openProfileIfNotProNeeded(data)
        }

        // Blur the explanation text while a subscription is required
        if (needPro) {
            // The blur radius is a third of the text size, so 42 px text gives a 14 px radius. The
            // layer is switched to software so that the mask filter is drawn.
            val size = holder.explanationText.textSize / 3
            val radius = (size * 1.0f)
            val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
            holder.explanationText.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            holder.explanationText.paint.maskFilter = filter
        } else {
            // Holders are recycled, so the filter must be cleared here, or a row that was locked
            // before would stay blurred.
            holder.explanationText.paint.maskFilter = null
        }

        // Both branches set the background and the marker, so a recycled holder never keeps the
        // state of an earlier item.
        if (isUnseen(data)) {
            holder.rootView.setBackgroundResource(R.drawable.card_background_bordered_rippled)
            holder.newButton.visibility = View.VISIBLE
        } else {
            holder.newButton.visibility = View.GONE
            holder.rootView.setBackgroundResource(R.drawable.card_background_rippled)
        }
    }

    /**
     * Used by the profile picture tap. It respects the free-count override because it receives
     * needPro from bindItem.
     */
    private fun openProfileIfNotNeedPro(needPro: Boolean, activityData: ActivityData) {

        if (needPro)
            return

        val userOut = FalconUserShortOutput()
        userOut.username = activityData.fUsername
        userOut.pk = activityData.fUserPk
        userOut.profile_pic_url = activityData.fProfileUrl

        ProfileNavigator.openUserProfile(userOut, activity)
    }

    private fun openProfileIfNotProNeeded(activityData: ActivityData) {
        if (isProNeeded(activityData).not()) {
            val userOut = FalconUserShortOutput()
            userOut.username = activityData.fUsername
            userOut.pk = activityData.fUserPk
            userOut.profile_pic_url = activityData.fProfileUrl

            ProfileNavigator.openUserProfile(userOut, activity)
        }
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {

        // Paging returns null for a position whose data has not loaded yet.
        val data = getItem(position)

        if (data == null) {
            // The inflated root is cast to ViewGroup so the progress indicator can be placed in
            // it; the row content is hidden until real data binds.
            MyProgressDialog.show(holder.container as ViewGroup)
            holder.rootView.visibility = View.GONE
        } else {
            holder.rootView.visibility = View.VISIBLE
            bindItem(holder, data, position)
            MyProgressDialog.hide(holder.container as ViewGroup)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_falcon_activity, parent, false)
        return ActivityViewHolder(view)
    }

    /**
     * Entries are merged into the map: types missing from timesMap keep their earlier times. Any
     * error while copying skips the redraw.
     */
    fun setLastSeenTimes(timesMap: Map<ActivityTypes, Long>) {
        try {
            timesMap.keys.forEach {
                timestampsByType[it] = timesMap[it]!!
            }
            notifyDataSetChanged()
        } catch (e: Throwable) {
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of randomId, and every unloaded placeholder gets 0.
        return (getItem(position)?.randomId?.hashCode() ?: 0).toLong()
    }

    /**
     * Handles taps on one clickable range. spanId 1 opens the user's profile, spanId 2 opens the
     * media screen, and any other id does nothing.
     */
    class ActivityLinkSpan(private val needPro: Boolean, val spanData: SpannableStringData, val adapter: ActivityAdapter, val activityData: ActivityData, textColor: Int, bgColor: Int,
                           transparentColor: Int, blackTransparentColor: Int) : SelectableClickableSpan(textColor, bgColor, transparentColor, blackTransparentColor, false) {

        override fun onClick(widget: View) {

            if (needPro)
                return

            if (spanData.spanId == 1) {
                val userOut = FalconUserShortOutput()
                userOut.username = activityData.fUsername
                userOut.pk = activityData.fUserPk
                userOut.profile_pic_url = activityData.fProfileUrl

                ProfileNavigator.openUserProfile(userOut, adapter.activity)
            } else if (spanData.spanId == 2) {

                val intent = Intent(adapter.activity, MediaViewActivity::class.java)

                val gson = GeneralUtil.gson

                // The last flag is true only for COMMENTED_BY activities. The data goes to the
                // media screen as JSON under the "data" extra.
                val profUser = MediaViewActivityData(activityData.fUserPk, activityData.postId, null, false,
                        activityData.fUsername, activityData.fProfileUrl, activityData.type == ActivityTypes.COMMENTED_BY)

                intent.putExtra("data", gson.toJson(profUser))
                adapter.activity.startActivity(intent)
            }
        }
    }
}

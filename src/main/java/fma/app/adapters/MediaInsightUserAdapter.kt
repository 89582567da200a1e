/*
 * Shows a paged list of users for a media insight. Each row has a picture, username and full name,
 * and the list has no follow controls. PagedListAdapter diffs pages with the same identity and
 * content rules as the follow list. onBindViewHolder passes loaded rows to bindItem and hides
 * placeholder rows. Tapping a card opens the user's profile, or opens the buy pro dialog when the
 * proNeeded flag is set and no subscription is known.
 */
package fma.app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import fma.app.customview.MyProgressDialog
import fma.app.customview.items.UserListItemView
import fma.app.enums.BuyProDialogType
import fma.app.enums.MediaInsightTypes
import app.util.ProfileNavigator
import fma.appdata.room.tables.appuser.relations.FalconListsUserData
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput

class MediaInsightUserAdapter(val insightType: MediaInsightTypes, val activity: BaseActivity) : PagedListAdapter<FalconListsUserData, MediaInsightUserAdapter.InsightViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are the same item when user.pk and user.fUserPk both match. Their contents also
         * compare the name, picture and full name fields and the like, view and comment counts.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<FalconListsUserData> = object : DiffUtil.ItemCallback<FalconListsUserData>() {
            override fun areContentsTheSame(oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                return (oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk &&
                        oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk &&
                        oldItem.followListAndUser.fUser.username == newItem.followListAndUser.fUser.username &&
                        oldItem.followListAndUser.fUser.profilePicUrl == newItem.followListAndUser.fUser.profilePicUrl &&
                        oldItem.followListAndUser.fUser.fullName == newItem.followListAndUser.fUser.fullName &&
                        oldItem.likeCount == newItem.likeCount &&
                        oldItem.viewCount == newItem.viewCount &&
                        oldItem.commentCount == newItem.commentCount)
            }

            override fun areItemsTheSame(oldItem: FalconListsUserData, newItem: FalconListsUserData): Boolean {
                return (oldItem.followListAndUser.user.pk == newItem.followListAndUser.user.pk &&
                        oldItem.followListAndUser.user.fUserPk == newItem.followListAndUser.user.fUserPk
                        )
            }
        }
    }

    /**
     * The flag is false until setProNeeded2 is called. The card copies it only when bound, while
     * the click check reads it at tap time, so a change shows on cards only after they are bound
     * again.
     */
    private var proNeeded: Boolean = false
    fun isProNeeded(): Boolean {
        return proNeeded
    }
    fun setProNeeded2(boolean: Boolean) {
        proNeeded = boolean
    }

    private fun bindItem(holder: InsightViewHolder, data: FalconListsUserData) {
        // The listener is replaced on every bind, so a recycled holder always opens the user it
        // now shows.
        holder.cardView.proNeeded = proNeeded
        holder.cardView.imageUrl = data.fUser.profilePicUrl
        holder.cardView.username = data.fUser.username
        holder.cardView.fullName = data.fUser.fullName

        holder.cardView.setOnClickListener {
            if (!isProNeeded() || SubscriptionStore.hasSubscriptionSkus()) {
                val shortUser = FalconUserShortOutput()
                shortUser.username = data.fUser.username
                shortUser.pk = data.fUser.pk
                shortUser.profile_pic_url = data.fUser.profilePicUrl
                shortUser.full_name = data.fUser.fullName
                ProfileNavigator.openUserProfile(shortUser, activity)
            } else {
                // VIEWER insights map to the story insight dialog type, and every other insight
                // type maps to the post insight dialog type.
                activity.showBuyProDialog(if(insightType == MediaInsightTypes.VIEWER) BuyProDialogType.STORY_INSIGHT else BuyProDialogType.POST_INSIGHT)
            }
        }
    }



    inner class InsightViewHolder(v: UserListItemView) : RecyclerView.ViewHolder(v) {
        val cardView: UserListItemView = v
    }

    /**
     * A null item is a placeholder for a row that is not loaded yet. Its card stays hidden until
     * the real item arrives and is bound.
     */
    override fun onBindViewHolder(holder: InsightViewHolder, position: Int) {
        val data = getItem(position)
        if (data == null) {
            // Null defines a placeholder item - PagedListAdapter will automatically invalidate
            // this row when the actual object is loaded
            MyProgressDialog.show(holder.cardView)
            holder.cardView.visibility = View.GONE
        } else {
            holder.cardView.visibility = View.VISIBLE
            bindItem(holder, data)
            MyProgressDialog.hide(holder.cardView)
        }
    }

    /**
     * viewType is ignored, because every row uses the same view, built in code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsightViewHolder {
        val context = parent.context
        val view = UserListItemView(context)
        return InsightViewHolder(view)
    }

}

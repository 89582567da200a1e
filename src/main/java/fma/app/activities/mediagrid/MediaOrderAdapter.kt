/*
 * Binds paged MediaOrderData into thumbnail views and opens the detail screen when one is tapped.
 * The detail intent carries the current user pk, the insight type, the adapter's ordering and the
 * tapped position as JSON. The activity keeps ordering in step with the sort choice, so the detail
 * screen gets the same sort the grid shows. Null items, which are paging placeholders, are hidden
 * until their data loads.
 */
package fma.app.activities.mediagrid

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagedListAdapter
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.activities.mediadetail.MediaDetailViewActivity
import fma.app.customview.MediaThumbnailView
import fma.app.enums.StatsOrdering
import fma.app.fragments.homepagev2.InsightType
import fma.app.models.MediaOrderData
import app.util.GeneralUtil

class MediaOrderAdapter(
    private val baseActivity: BaseActivity,
    private val insightType: InsightType,
) : PagedListAdapter<MediaOrderData, MediaOrderAdapter.ViewHolder>(MediaOrderData.DIFF_CALLBACK) {
    /**
     * Written by MediaGridActivity whenever the ordering LiveData changes.
     */
    var ordering: StatsOrdering = StatsOrdering.NEWEST

    inner class ViewHolder(v: MediaThumbnailView) : RecyclerView.ViewHolder(v) {
        val thumbnail: MediaThumbnailView = v
    }

    private fun openMediaDetail(holder: ViewHolder, view: View) {
        val intent = Intent(baseActivity, MediaDetailViewActivity::class.java)
        val data = MediaDetailContentData(
            App.getInstance().dataRepository.currentUserLiveData.value?.pk ?: 0,
            insightType,
            ordering,
            holder.bindingAdapterPosition
        )
        intent.putExtra("data", GeneralUtil.gson.toJson(data))
        baseActivity.startActivity(intent)
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        val postOrderData: MediaOrderData? = getItem(i)
        if (postOrderData == null) {
            // Placeholder rows are hidden; because holders are recycled, the other branch must set
            // VISIBLE again.
            holder.thumbnail.visibility = View.GONE
        } else {
            holder.thumbnail.visibility = View.VISIBLE
            holder.thumbnail.data = postOrderData
            holder.thumbnail.setOnClickListener { openMediaDetail(holder, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder = ViewHolder(
        MediaThumbnailView(parent.context).apply {
            // Every holder is built the same way, so the view type argument is not used.
            type = insightType.thumbnailType
            marginAfterAttach = R.dimen.keyline_1
        }
    )
}

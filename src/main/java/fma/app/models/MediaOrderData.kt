/*
 * Describes one media item with its action counts and gives a DiffUtil callback, so a RecyclerView
 * adapter matches items by id and redraws only the ones that changed.
 */
package fma.app.models

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

@Keep
data class MediaOrderData(
    val id: String,
    val mediaUrl: String,
    val actionCount: Int,
    val actionCount2: Int = 0,
    val postCode: String?,
    val videoUrl: String?,
    val mediaType: Int=0
) {
    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaOrderData>() {

            override fun areItemsTheSame(oldItem: MediaOrderData, newItem: MediaOrderData): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: MediaOrderData, newItem: MediaOrderData): Boolean {
                // postCode, videoUrl and mediaType are left out, so a change to only those fields
                // triggers no rebind.
                return oldItem.id == newItem.id &&
                        oldItem.actionCount == newItem.actionCount &&
                        oldItem.actionCount2 == newItem.actionCount2 &&
                        oldItem.mediaUrl == newItem.mediaUrl
            }
        }
    }
}

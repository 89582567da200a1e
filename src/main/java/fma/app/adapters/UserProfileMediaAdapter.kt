/*
 * Shows a user's profile media as a paged grid of thumbnails built in code, styled as story
 * thumbnails for STORY and as post thumbnails for every other type. While posts are bound, it asks
 * the view model for the next page once a row near the end appears, remembering which positions
 * already asked. Tapping a thumbnail opens MediaViewActivity with its arguments serialized to JSON
 * under "data": posts carry the profile owner and media id, stories only a URL. canLoadMore lets
 * the caller stop further page requests.
 */
package fma.app.adapters

import android.content.Intent
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediaview.MediaViewActivity
import fma.app.activities.mediaview.MediaViewActivityData
import fma.app.customview.MediaThumbnailType
import fma.app.customview.MediaThumbnailView
import fma.app.customview.MyProgressDialog
import fma.app.enums.FalconMediaType
import fma.app.fragments.fuserprofile.UserProfileMediaData
import fma.app.fragments.fuserprofile.UserProfileMediaFragmentType
import fma.app.models.MediaOrderData
import app.util.GeneralUtil
import fma.app.viewmodels.UserProfileViewModel
import fma.appdata.room.tables.appuser.AppUsers
import java.util.UUID

class UserProfileMediaAdapter(
    private val userProfileMediaData: UserProfileMediaData,
    val activity: BaseActivity,
    val viewModel: UserProfileViewModel
) : PagedListAdapter<MediaOrderData, UserProfileMediaAdapter.MediaThumbnailHolder>(
    MediaOrderData.DIFF_CALLBACK
) {
    
    private val type = userProfileMediaData.type
    /**
     * Positions that have already triggered loadNextPage, so scrolling back over the same item
     * does not request again.
     */
    private val requestedPositions = mutableSetOf<Int>()
    var canLoadMore = true
    
    /**
     * True once at least one page request has been made.
     */
    fun hasRequestedPositions(): Boolean {
        return requestedPositions.size > 0
    }
    
    inner class MediaThumbnailHolder(v: MediaThumbnailView) : RecyclerView.ViewHolder(v) {
        val mediaThumbnail: MediaThumbnailView = v
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaThumbnailHolder {
        val rootView =
            MediaThumbnailView(parent.context).also {
                it.type =
                    when (type) {
                        UserProfileMediaFragmentType.POSTS -> MediaThumbnailType.POST
                        UserProfileMediaFragmentType.COMMENT -> MediaThumbnailType.POST
                        UserProfileMediaFragmentType.LIKE -> MediaThumbnailType.POST
                        UserProfileMediaFragmentType.STORY -> MediaThumbnailType.STORY
                    }
                it.marginAfterAttach = R.dimen.keyline_1
            }
        return MediaThumbnailHolder(rootView)
    }
    
    private fun bindMediaHolder(holder: MediaThumbnailHolder, data: MediaOrderData, position: Int) {
        // Request the next page once, when the item six from the end is bound
        if (canLoadMore
            && userProfileMediaData.type == UserProfileMediaFragmentType.POSTS
            && position == itemCount - 6
            && !requestedPositions.contains(position)
        ) {
            requestedPositions.add(position)
            viewModel.loadNextPage(activity)
        }
        holder.mediaThumbnail.data = data
        holder.mediaThumbnail.setOnClickListener {
            if (type != UserProfileMediaFragmentType.STORY) {
                // The profile owner's pk, username and picture come from userLiveData cast to
                // AppUsers; showComments is true only when the list shows commented media.
                activity.startActivity(
                    Intent(activity, MediaViewActivity::class.java).putExtra(
                        "data",
                        GeneralUtil.gson.toJson(
                            MediaViewActivityData(
                                fUserPk = (viewModel.userLiveData.value as AppUsers).pk,
                                mediaId = data.id,
                                isMediaVideo = data.mediaType == FalconMediaType.VIDEO.value,
                                fUsername = (viewModel.userLiveData.value as AppUsers).username,
                                fUserProfilePic = (viewModel.userLiveData.value as AppUsers).profilePicUrl,
                                showComments = type == UserProfileMediaFragmentType.COMMENT
                            )
                        )
                    )
                )
            } else {
                with(data) {
                    // Prefers the video URL and falls back to the media URL when it is null or
                    // blank; isMediaVideo comes from the same test.
                    val url = videoUrl.run {
                        if (this.isNullOrBlank()) mediaUrl else this
                    }
                    activity.startActivity(
                        Intent(activity, MediaViewActivity::class.java).putExtra(
                            "data",
                            GeneralUtil.gson.toJson(
                                MediaViewActivityData(
                                    mediaUrl = url,
                                    isMediaVideo = !videoUrl.isNullOrBlank()
                                )
                            )
                        )
                    )
                }
            }
        }
    }
    
    override fun onBindViewHolder(holder: MediaThumbnailHolder, position: Int) {
        val data = getItem(position)
        // A null item is an unloaded placeholder; it only gets a progress indicator and, unlike
        // the comment rows, stays visible.
        if (data == null) {
            MyProgressDialog.show(holder.mediaThumbnail)
        } else {
            bindMediaHolder(holder, data, position)
            MyProgressDialog.hide(holder.mediaThumbnail)
        }
    }
    
    override fun getItemId(position: Int): Long {
        // Loaded items use their id's hash; placeholders get a random value on each call.
        return getItem(position)?.id?.hashCode()?.toLong() ?: UUID.randomUUID().hashCode().toLong()
    }
}

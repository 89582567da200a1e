/*
 * Keeps the screen's search, list-type and placeholder text state as LiveData, and picks which
 * insight kinds apply to a post or a story. loadPagedPosts selects the posts or stories DAO source
 * by insight type and pages it 20 rows at a time. attachHolder wraps each list item view in a
 * MediaInsightViewHolder and binds it.
 */
package fma.app.viewmodels

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.falcon.App
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.enums.MediaInsightListTypes
import fma.app.enums.MediaInsightTypes
import fma.app.fragments.homepagev2.InsightType
import fma.app.models.MediaOrderData
import fma.appdata.room.dao.getPostsWithType
import fma.appdata.room.dao.getStoriesWithType

class MediaInsightViewModel: ViewModel() {
    val searchText = MutableLiveData("")
    val listType = MutableLiveData(MediaInsightListTypes.ALL)
    val pageCount = 20
    val placeholderText = MutableLiveData("")

    /**
     * Posts offer liker and commenter insights; any other insight type offers only viewers.
     */
    fun insightTypesFor(data: MediaDetailContentData): List<MediaInsightTypes> {
        return if (data.insightType == InsightType.POST) {
            listOf(MediaInsightTypes.LIKER, MediaInsightTypes.COMMENTER)
        } else {
            listOf(MediaInsightTypes.VIEWER)
        }
    }

    fun loadPagedPosts(data: MediaDetailContentData): LiveData<PagedList<MediaOrderData>> {
        val dataId = data.pk

        val factory: DataSource.Factory<Int, MediaOrderData>
        if (data.insightType == InsightType.POST) {
            factory = App.getInstance().mDb.userPostsAUDao().getPostsWithType(dataId, data.orderType)
        } else {
            factory = App.getInstance().mDb.userStoriesAUDao().getStoriesWithType(dataId, data.orderType)
        }
        // Each call builds a fresh LiveData and data source chain, so observers must attach to the
        // returned instance.
        val pagedPosts = LivePagedListBuilder(
            factory,
            pageCount
        ).build()

        return pagedPosts
    }

    /**
     * The view must be a ViewGroup containing the thumbnail view. When data is null, as for an
     * unloaded paging placeholder, nothing is bound and the view keeps its earlier thumbnail and
     * click handler.
     */
    fun attachHolder(view: View, contentData: MediaDetailContentData, data: MediaOrderData?,
        position: Int) {
        val holder = MediaInsightViewHolder(view as ViewGroup, contentData)
        data?.let {
            holder.bind(data, position)
        }
    }
}

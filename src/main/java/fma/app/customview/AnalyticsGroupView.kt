/*
 * Builds an analytics card for one InsightType: a header, a row of thumbnail previews and one or
 * two count buttons. The previews and counts come from switchMap over the current user LiveData,
 * so they reload when the account changes, and the resolved BaseActivity is their lifecycle owner.
 * A thumbnail opens the media detail at its slot, a button opens a user list, and the card itself
 * opens the media grid.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.mediadetail.MediaDetailContentData
import fma.app.activities.mediadetail.MediaDetailViewActivity
import fma.app.activities.mediagrid.MediaGridActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.enums.FalconListItem
import fma.app.enums.StatsOrdering
import fma.app.fragments.homepagev2.InsightType
import fma.app.models.UserListFilterModel
import app.util.BaseInjector
import app.util.GeneralUtil
import fma.app.util.extensions.takeFirst

abstract class AnalyticsGroupView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    abstract val insightType: InsightType
    private val activityProvider = BaseInjector(context)
    /**
     * Resolved again on every read through the injector, and used both to start activities and as
     * the lifecycle owner.
     */
    val baseActivity: BaseActivity get() = activityProvider.resolveBaseActivity()

    private val headerText: TextView
    private val buttonsLayout: LinearLayout
    /**
     * The observer in init casts every child of this row to MediaThumbnailView, so only thumbnails
     * may be added to it.
     */
    protected val mediaLayout: LinearLayout

    init {
        View.inflate(context, R.layout.view_analytics_group, this)
        headerText = findViewById(R.id.tv_header)
        buttonsLayout = findViewById(R.id.ly_buttons)
        mediaLayout = findViewById(R.id.ly_media)

        headerText.text = context.getString(insightType.getTitleRes())

        // media previews
        repeat(insightType.columnCount) { i ->
            val preview = MediaThumbnailView(context)
            preview.type = insightType.thumbnailType
            preview.setOnClickListener {
                val intent = Intent(baseActivity, MediaDetailViewActivity::class.java)
                val gson = GeneralUtil.gson
                // The slot index i is passed as the position, so the detail screen opens on the
                // item this thumbnail shows. The pk falls back to 0 when no user is loaded.
                val data = MediaDetailContentData(
                    App.getInstance().dataRepository.currentUserLiveData.value?.pk ?: 0L,
                    insightType,
                    StatsOrdering.NEWEST,
                    i
                )
                intent.putExtra("data", gson.toJson(data))
                baseActivity.startActivity(intent)
            }
            // Width 0 with weight 1 splits the row evenly: with a columnCount of 3, each thumbnail
            // gets a third of the width.
            mediaLayout.addView(preview, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Posts get likers and commenters buttons, and every other type gets a single viewers
        // button.
        if (insightType == InsightType.POST) {
            addListButton(FalconListItem.MOST_LIKERS)
            addListButton(FalconListItem.MOST_COMMENTERS)
        } else {
            addListButton(FalconListItem.MOST_VIEWERS)
        }

        if (!isInEditMode) {
            // Load media
            Transformations.switchMap(App.getInstance().dataRepository.currentUserLiveData) { account ->
                val data = insightType.getWithType(account?.pk ?: 0L, StatsOrdering.NEWEST)
                // The page size equals columnCount, so the first page covers every slot.
                // takeFirst trims the list to at most that many items.
                Transformations.map(
                    LivePagedListBuilder(
                        data,
                        insightType.columnCount
                    ).build()
                ) { pagedList ->
                    pagedList.takeFirst(insightType.columnCount)
                }
            }.observe(baseActivity) { orderData ->
                mediaLayout.children.forEachIndexed { index, previewView ->
                    (previewView as MediaThumbnailView).data = orderData.getOrNull(index)
                    // Slots past the end of the loaded list get null data and become INVISIBLE
                    // rather than GONE, so they keep their share of the row. For example, two
                    // items in three slots leave the third slot blank but still sized.
                    previewView.visibility = if (previewView.data != null) View.VISIBLE else View.INVISIBLE
                }
            }
        }

        // The InsightType enum is passed as a Serializable extra under "type".
        setOnClickListener {
            baseActivity.startActivity(Intent(context, MediaGridActivity::class.java).apply {
                putExtra("type", insightType)
            })
        }
    }

    /**
     * Creates one counter button for a list item, binds its title, icon and live count, and
     * appends it to the buttons row in call order.
     */
    private fun addListButton(item: FalconListItem) {
        val b = UserListButton(context)
        b.title = context.getString(item.getTitleRes())
        b.icon = item.getIconRes()

        if (isInEditMode) {
            // A random count from 0 to 100 inclusive is shown only in the editor preview.
            b.count = (0..100).random()
        } else {
            // switchMap drops the previous account's count source when the user changes. With no
            // user, it queries pk 0.
            Transformations.switchMap(App.getInstance().dataRepository.currentUserLiveData) { account ->
                item.getLiveCountData(account?.pk ?: 0L)
            }.observe(baseActivity) {
                b.count = it
            }
        }

        b.setOnClickListener {
            val intent = Intent(baseActivity, UserListNwActivity::class.java)
            // Both ids are the current user's pk, or 0 when no user is loaded, as for the counts.
            val userPk = App.getInstance().dataRepository.currentUserLiveData.value?.pk ?: 0L
            intent.putExtra(
                "type",
                UserListFilterModel.getFromFalconListItem(item, userPk, userPk)
            )
            baseActivity.startActivity(intent)
        }
        buttonsLayout.addView(b)
    }

}

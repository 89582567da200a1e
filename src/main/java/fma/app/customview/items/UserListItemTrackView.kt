package fma.app.customview.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import fma.app.R

/**
 * Item layout to be used in Tracker screen
 */
class UserListItemTrackView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : UserListItemView(context, attrs, defStyleAttr) {

    /**
     * View reference
     */
    val trackButton: ImageButton

    /**
     * The parent's init has already set extraViewsLayout, so the track layout can be inflated into
     * it here.
     */
    init {
        //Inflate layout resource
        View.inflate(context, R.layout.view_user_list_item_view_extra_track, extraViewsLayout)
        trackButton = findViewById(R.id.bt_track)
    }
}

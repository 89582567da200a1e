/*
 * Extends the base user row by inflating an extra layout into its extra-views area, then exposes
 * that layout's number text and its follow and unfollow buttons for callers to bind. The base
 * class finishes its own inflation first, so extraViewsLayout is already set when this init runs.
 */
package fma.app.customview.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import fma.app.R

/**
 * View layout in order to display user list
 */
class UserListItemFollowView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : UserListItemView(context, attrs, defStyleAttr) {
    /**
     * Current view reference
     */
    val numberTextView: TextView
    val followButton: Button
    val unfollowButton: Button

    init {
        //Inflate layout resource
        View.inflate(context, R.layout.view_user_list_item_view_extra_list, extraViewsLayout)
        numberTextView = findViewById(R.id.tv_number)
        followButton = findViewById(R.id.follow_bt)
        unfollowButton = findViewById(R.id.unfollow_bt)
    }
}

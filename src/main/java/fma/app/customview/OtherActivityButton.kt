/*
 * Implements a count badge button with only a title and a count. The two overrides give
 * CountBadgeView the views inflated from this layout.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import fma.app.R

class OtherActivityButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CountBadgeView(context, attrs, defStyle) {

    private val titleView: TextView
    private val countView: TextView
    /**
     * These getters return the fields assigned in init, after the layout is inflated.
     */
    override val countTextView: TextView get() = countView
    override val titleTextView: TextView get() = titleView

    init {
        View.inflate(context, R.layout.view_other_activity_button, this)

        titleView = findViewById(R.id.tv_text)
        countView = findViewById(R.id.tv_count)
    }

}

/*
 * Implements a count badge button with an icon, a title and an info button. The info button
 * appears only when the count is null or zero, and tapping it shows infoText in a message dialog.
 * The base class receives the title and count views through the two overridden properties.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import fma.app.R

class InfoActivityButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CountBadgeView(context, attrs, defStyle) {

    private val infoButton: Button
    private val iconView: ImageView
    private val titleView: TextView
    private val countView: TextView
    override val countTextView: TextView get() = countView
    override val titleTextView: TextView get() = titleView

    var icon: Int? = null
        set(value) {
            field = value
            // A null value clears the image instead of loading a resource.
            if (value == null) iconView.setImageDrawable(null)
            else iconView.setImageResource(value)
        }
    var infoText: String? = null

    init {
        View.inflate(context, R.layout.view_important_activity_button, this)

        infoButton = findViewById(R.id.bt_info)
        iconView = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_text)
        countView = findViewById(R.id.tv_count)

        infoButton.setOnClickListener {
            it.showInfo()
        }
    }

    override fun onCountChanged() {
        // For example, a count of 5 gives false != false, so the button is GONE. A count of 0 or
        // null shows it.
        infoButton.visibility = if (count?.equals(0) != false) View.VISIBLE else View.GONE
    }

    private fun View.showInfo() {
        // Does nothing when infoText is null.
        infoText?.let {
            baseActivity.showBasicMessageDialog(it)
        }
    }

}

/*
 * Shows a title, a count and an optional icon in an inflated button layout. Each property setter
 * writes straight into its child view.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.util.BaseInjector

import fma.app.R
import fma.app.activities.BaseActivity

class UserListButton : FrameLayout {

    private val baseActivityProvider = BaseInjector(context)
    val baseActivity: BaseActivity
        get() = baseActivityProvider.resolveBaseActivity()

    /**
     * The child views are assigned in the constructor after inflation. The property initialisers
     * below do not run the setters, so the views show the layout's defaults until a property is
     * assigned.
     */
    private val titleView: TextView
    private val countView: TextView
    private val iconView: ImageView

    var title: CharSequence? = null
        set(value) {
            field = value
            titleView.text = value
        }

    var count: Int = 0
        set(value) {
            field = value
            // Shown as plain decimal text, for example 42 becomes "42".
            countView.text = value.toString()
        }

    /**
     * A non-zero resource makes the icon visible. Zero clears the image but leaves the view's
     * visibility as it was.
     */
    var icon: Int = 0
    set(value) {
        field = value
        if(value != 0) {
            iconView.visibility = View.VISIBLE
        }
        iconView.setImageResource(value)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.layout_user_list_button, this)
        titleView = findViewById<TextView>(R.id.tv_text)
        countView = findViewById<TextView>(R.id.tv_count)
        iconView = findViewById<ImageView>(R.id.iv_image)
    }
}

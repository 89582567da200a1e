/*
 * Shows an icon and a title in an inflated layout, and both can be set from XML through the
 * InsightLargeButton styleable or later from code. The text property keeps its value and pushes
 * each change into the title view.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import app.util.BaseInjector

class InsightLargeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val baseActivityContainer: BaseInjector = BaseInjector(context)
    private val titleView: TextView
    private val iconView: ImageView
    var text: CharSequence? = null
        set(value) {
            field = value
            titleView.text = value
        }

    /**
     * Resolved again on every access rather than stored.
     */
    val baseActivity: BaseActivity
        get() = baseActivityContainer.resolveBaseActivity()

    init {
        val view = View.inflate(context, R.layout.view_insight_large_button, this) as ViewGroup
        titleView = findViewById(R.id.tv_header)
        iconView = findViewById(R.id.iv_image)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs, R.styleable.InsightLargeButton, 0, 0
            )
            // Index 0 is read as the icon resource, falling back to pin_empty_24dp; index 1 is the
            // text, which goes through the text setter.
            setImageResource(a.getResourceId(
                0, R.drawable.pin_empty_24dp
            ))
            text = a.getText(1)
            // Recycled only after both values have been read.
            a.recycle()
        }
    }

    fun setImageResource(imageResId: Int) {
        iconView.setImageResource(imageResId)
    }
}

/*
 * Base FrameLayout for a badge with a title and a count, where subclasses supply the two text
 * views and the property setters write straight into them. Because the setters touch those views,
 * a subclass must have them ready before title or count is assigned.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import fma.app.activities.BaseActivity
import app.util.BaseInjector

abstract class CountBadgeView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val activityHolder = BaseInjector(context)

    var title: CharSequence? = null
        set(value) {
            field = value
            titleTextView.text = value
        }

    /**
     * Null and 0 both hide the badge with INVISIBLE, which keeps its layout space; any other value
     * shows with a plus sign, so 5 becomes "+5".
     */
    var count: Int? = null
        set(value) {
            field = value
            // The hook runs before the view's visibility and text are updated.
            onCountChanged()
            if(value == null || value == 0) {
                countTextView.visibility = View.INVISIBLE
            } else {
                countTextView.visibility = View.VISIBLE
                countTextView.text = "+$value"
            }
        }

    abstract val titleTextView: TextView

    abstract val countTextView: TextView

    /**
     * Resolved again on each access rather than stored.
     */
    val baseActivity: BaseActivity
        get() = activityHolder.resolveBaseActivity()

    open fun onCountChanged() {}
}

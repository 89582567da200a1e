/*
 * Shows a count above or beside a title in an inflated profile layout. Both properties write
 * straight into their text views.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import app.util.BaseInjector

import fma.app.R
import fma.app.activities.BaseActivity

class UserProfileListButton : LinearLayout {

    private val baseActivityProvider = BaseInjector(context)
    val baseActivity: BaseActivity
        get() = baseActivityProvider.resolveBaseActivity()

    private val countView: TextView
    private val titleView: TextView

    var title: CharSequence? = null
        set(value) {
            field = value
            titleView.text = value
        }

    var count: Int? = null
        set(value) {
            field = value
            // Null shows "?" instead of a number, for example null gives "?" and 7 gives "7".
            // Until the first assignment, the layout's own text stays.
            countView.text = value?.toString() ?: "?"
        }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_user_profile_list_button, this)
        countView = findViewById<TextView>(R.id.tv_count)
        titleView = findViewById<TextView>(R.id.tv_text)
    }

}

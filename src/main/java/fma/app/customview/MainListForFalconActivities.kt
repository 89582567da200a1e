/*
 * Container view for the main list of activities. It inflates its layout into itself and keeps
 * handles to two content sections and a show-more/less button. The init block only inflates and
 * looks up views. expanded starts as true, and baseActivity is resolved through activityProvider
 * on every read.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.button.MaterialButton
import fma.app.R
import fma.app.activities.BaseActivity
import app.util.BaseInjector

/**
 * Custom View holding the main list of activities
 */
class MainListForFalconActivities @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var contentView: ViewGroup
    private lateinit var firstContentLayout: LinearLayout
    private lateinit var secondContentLayout: LinearLayout
    private lateinit var showMoreLessButton: MaterialButton
    private val activityProvider: BaseInjector = BaseInjector(context)
    private var expanded: Boolean = true
    val baseActivity: BaseActivity
        get() = activityProvider.resolveBaseActivity()

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // The cast holds because inflate, given this view as parent, returns this LinearLayout.
        contentView = inflate(context, R.layout.main_list_for_activities, this) as ViewGroup
        firstContentLayout = contentView.findViewById(R.id.ly_activity_content_1)
        secondContentLayout = contentView.findViewById(R.id.ly_activity_content_2)
        showMoreLessButton = contentView.findViewById(R.id.show_more_less)
    }

    /**
     * Runs after the property initializers above, so activityProvider and expanded are already
     * set.
     */
    init {
        initView(context, attrs, defStyleAttr)
    }
}

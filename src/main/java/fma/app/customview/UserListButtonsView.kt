/*
 * A vertical LinearLayout that builds one UserListButtonGroupView for each of three FalconListType
 * values, in the fixed order RELATIONSHIPS, SECRETS, GHOSTS. Only the RELATIONSHIPS group starts
 * expanded. Each group fills the width and gets a keyline margin above and below.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.FalconListType
import app.util.BaseInjector

class UserListButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val activityHolder = BaseInjector(context)

    init {
        orientation = VERTICAL
        for (type in listOf(
            FalconListType.RELATIONSHIPS,
            FalconListType.SECRETS,
            FalconListType.GHOSTS
        ))
        {
            UserListButtonGroupView(context).apply {
                // Held false while expanded and type are first assigned, then set back to true.
                requestFocusOnExpand = false
                // Only the RELATIONSHIPS group begins expanded.
                expanded = type == FalconListType.RELATIONSHIPS
                this.type = type
                requestFocusOnExpand = true
                this@UserListButtonsView.addView(
                    this,
                    LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        // LinearLayout does not collapse margins, so neighbouring groups end up
                        // two keylines apart.
                        val keyline = context.resources.getDimension(R.dimen.keyline_1).toInt()
                        setMargins(
                            0,
                            keyline,
                            0,
                            keyline
                        )
                    }
                )
            }
        }
    }

    val baseActivity: BaseActivity
        get() = activityHolder.resolveBaseActivity()
}

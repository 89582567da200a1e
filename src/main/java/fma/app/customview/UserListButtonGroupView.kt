/*
 * Shows a collapsible group: a header with an icon and a title, and a container of
 * UserListButtons. There is one button for each FalconListItem whose falconListType equals type.
 * Assigning type rebuilds the buttons, and each button observes a live count for the current user,
 * bound to the activity's lifecycle. Tapping the header toggles expanded, which can scroll the
 * buttons on screen. Tapping a button opens UserListNwActivity with a filter built from that item.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Transformations

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.userlistnw.UserListNwActivity
import fma.app.enums.FalconListItem
import fma.app.enums.FalconListType
import fma.app.models.UserListFilterModel
import app.util.AppUtil
import app.util.BaseInjector
import fma.appdata.room.tables.appuser.AppUsers

class UserListButtonGroupView : FrameLayout {

    private val baseActivityProvider = BaseInjector(context)
    val baseActivity: BaseActivity
        get() = baseActivityProvider.resolveBaseActivity()

    private val headerView: View
    private val iconView: ImageView
    private val titleView: TextView
    private val expandIcon: ImageView
    private val buttonsContainer: LinearLayout

    var requestFocusOnExpand = false

    /**
     * Null leaves the current title, icon and buttons untouched. Any non-null value clears the
     * container and rebuilds it, even when the type is unchanged, adding new count observers each
     * time.
     */
    var type: FalconListType? = null
        set(value) {
            field = value
            if(value == null){
                return
            }
            buttonsContainer.removeAllViews()
            title = context.getString(value.text)
            icon = value.drawableRes
            addButtons()
        }

    var title: CharSequence? = null
        set(value) {
            field = value
            titleView.text = value
        }

    /**
     * Null clears the drawable instead of loading a resource.
     */
    var icon: Int? = null
        set(value) {
            field = value
            if(value == null) {
                iconView.setImageDrawable(null)
            } else {
                iconView.setImageResource(value)
            }
        }

    /**
     * The initial true does not run the setter, so visibility and the expand icon come from the
     * layout until the first assignment.
     */
    var expanded: Boolean = true
        set(value) {
            field = value
            buttonsContainer.visibility = if(value) VISIBLE else GONE
            if(value && requestFocusOnExpand){
                // Posted so the scroll runs after the now-visible container has been laid out and
                // has real width and height.
                buttonsContainer.post {
                    scrollButtonsIntoView(this)
                }
            }
            expandIcon.setImageResource(if (value) R.drawable.group_show_less_icon else R.drawable.group_show_more_icon)
        }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_user_list_button_group_view, this)
        headerView = findViewById<View>(R.id.ly_header)
        iconView = findViewById<ImageView>(R.id.iv_icon)
        titleView = findViewById<TextView>(R.id.tv_text)
        expandIcon = findViewById<ImageView>(R.id.iv_show_more_less)
        buttonsContainer = findViewById<LinearLayout>(R.id.ly_buttons)
        headerView.setOnClickListener { view -> onHeaderClick(this, view) }
    }

    private fun addButtons() {
        // Buttons follow the enum's declaration order.
        val validButtons = FalconListItem.values().filter { it.falconListType == type }

        validButtons.forEach { listItem ->
            val buttonView = UserListButton(context).apply {
                title = context.getString(listItem.getTitleRes())
                // In the layout editor, buttons get random counts from 0 to 100 instead of
                // touching the repository.
                if(this@UserListButtonGroupView.isInEditMode) {
                    count = (0..100).random()
                } else {
                    // switchMap moves to a new count source whenever the current user changes. It
                    // uses pk 0 when no user is loaded, and the observer stops with the activity's
                    // lifecycle.
                    Transformations.switchMap(App.getInstance().dataRepository.currentUserLiveData) { users: AppUsers? -> listItem.getLiveCountData(users?.pk ?: 0L) }.observe(this@UserListButtonGroupView.baseActivity) { count = it }
                }
            }

            buttonView.setOnClickListener {
                onButtonClick(this, listItem, it)
            }
            buttonsContainer.addView(buttonView)
        }
    }

    private fun onButtonClick(group: UserListButtonGroupView, listItem: FalconListItem, view: View) {

        val intent = Intent(group.baseActivity, UserListNwActivity::class.java)

        // Both ids are the current user's pk, or 0 when no user is loaded, as for the counts.
        val userPk = App.getInstance().dataRepository.currentUserLiveData.value?.pk ?: 0L
        val filterModel = UserListFilterModel.getFromFalconListItem(listItem, userPk, userPk)
        intent.putExtra("type", filterModel)
        group.baseActivity.startActivity(intent)
    }

    private fun onHeaderClick(group: UserListButtonGroupView, view: View) {
        group.expanded = !group.expanded
    }

    private fun scrollButtonsIntoView(group: UserListButtonGroupView) {
        try {
            if(!group.baseActivity.isFinishing) {
                // The rectangle is in the container's own coordinates and extends 16dp below it,
                // so space under the last button also comes on screen.
                val rect = Rect(0, 0, group.buttonsContainer.width,
                        group.buttonsContainer.height + AppUtil.dpToPx(16))
                group.buttonsContainer.requestRectangleOnScreen(rect, false)
            }
        } catch (t: Throwable){}
    }

}

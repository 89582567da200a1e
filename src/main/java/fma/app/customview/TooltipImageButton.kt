/*
 * An info icon button that shows a remote-config tooltip in a PopupWindow. Layout attributes
 * choose the placement and the info id; the id is looked up in AppRemoteConfig, and the button
 * hides itself when no model exists. Once a model is set, a click, or a 400 ms delayed call when
 * the model needs to show itself, opens the popup. popupWindow is nulled on dismiss so the popup
 * can open again later.
 */
package fma.app.customview

import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton

import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.models.AppInfosModel
import app.util.AppRemoteConfig
import app.util.AppUtil
import app.util.BaseInjector


class TooltipImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageButton(context, attrs, defStyleAttr){

    private val activityHolder = BaseInjector(context)
    private val handler = Handler()
    private var popupWindow: PopupWindow? = null
    private lateinit var appInfoModel: AppInfosModel
    private var placement = TooltipPlacement.BOTTOM


    init {
        readAttributes(attrs)
    }

    val baseActivity: BaseActivity
        get() = activityHolder.resolveBaseActivity()


    /**
     * The info icon is set before the null check, so the button shows it even when created without
     * attributes.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        setImageResource(R.drawable.info_ic)
        attrs ?: return
        context.theme.obtainStyledAttributes(attrs, R.styleable.TooltipImageButton, 0, 0).apply {

            try {
                // Attribute index 0 is the placement; a missing value defaults to 1 (BOTTOM), and
                // any unknown value also falls back to BOTTOM.
                placement = when(getInt(0, 1)) {
                    0 -> TooltipPlacement.TOP
                    1 -> TooltipPlacement.BOTTOM
                    else -> TooltipPlacement.BOTTOM
                }

                // The click listener and lookup are set up only when index 1 holds an info id.
                getString(1)?.let { setupInfo(it) }
            } finally {
                recycle()
            }
        }
    }


    private fun setupInfo(info: String) {
        setOnClickListener { showPopup() }
        setInfoId(info)
    }

    private fun showPopup() {
        val isShowing: Boolean = popupWindow?.isShowing ?: false
        // Nothing happens when no model has been assigned, a popup is already open, or the
        // activity is finishing.
        if (!this::appInfoModel.isInitialized || (popupWindow != null && isShowing) || baseActivity.isFinishing)
            return

        val metrics = resources.displayMetrics
        val view = View.inflate(context, R.layout.item_app_info_popup, null)
        val tvText: TextView = view.findViewById(R.id.tv_text_info)
        val btnClose: ImageButton = view.findViewById(R.id.close_info)

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvText.text = Html.fromHtml(appInfoModel.text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            tvText.text = Html.fromHtml(appInfoModel.text)
        }
        tvText.movementMethod = ScrollingMovementMethod()

        val PADDING = 0.05
        val MARGIN = 20

        val x = AppUtil.getLocationInWindow(this)[0]
        var width = metrics.widthPixels
        // The popup is 90% of the screen width, so 1080 px gives 972 px.
        width = (width * (1 - 2 * PADDING)).toInt()
        // One twentieth of the screen width, equal to the 5% side padding: 1080 px gives 54.
        var xDis = metrics.widthPixels/MARGIN

        val verticalOffset = if (placement == TooltipPlacement.BOTTOM) 40 else (-440 - height)

        popupWindow = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.elevation = AppUtil.dpToPx(10).toFloat()
        // The x offset is measured from the button's left edge, so xDis - x puts the popup's left
        // edge 54 px from the window edge on a 1080 px screen, centring the 972 px popup.
        popupWindow!!.showAsDropDown(
            this,
            xDis-x,
            verticalOffset,
            Gravity.NO_GRAVITY
        )

        // Clearing the reference here lets the showing check in showPopup pass again after any
        // dismissal, including a tap outside.
        popupWindow!!.setOnDismissListener {
            popupWindow = null
        }
        // Marked as shown only after the popup has been displayed.
        appInfoModel.markAsShown()

        btnClose.setOnClickListener {
            popupWindow?.dismiss()
            popupWindow = null
        }
    }

    /**
     * Public so code can assign an id directly; a missing model hides the button, and the click
     * listener stays only if it was set through attributes.
     */
    fun setInfoId(infoId: String) {
        val infoModel = AppRemoteConfig.getAppInfos().getModelForId(infoId)

        if (infoModel == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        appInfoModel = infoModel

        // postDelayed runs on the view's thread after 400 ms, and showPopup checks its guards
        // again at that time.
        if (infoModel.isAutoShowRequired) {
            postDelayed({
                showPopup()
            }, 400)
        }

    }

    private enum class TooltipPlacement {TOP, BOTTOM}
}

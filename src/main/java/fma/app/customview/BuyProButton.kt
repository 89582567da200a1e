/*
 * A pro-upsell button whose look is chosen by an XML type attribute, with the float type using an
 * oval float layout and every other type using a rectangular one. It is visible only while the
 * remote-config button type equals this type's remoteValue and the observed pro status is false. A
 * click opens the buy-pro dialog on the host activity.
 */
package fma.app.customview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.LinearLayout

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import app.util.AppUtil
import app.util.BaseInjector
import app.util.RemoteConfigParam

class BuyProButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

  private val baseActivityHolder = BaseInjector(context)
  val baseActivity: BaseActivity
    get() = baseActivityHolder.resolveBaseActivity()
  private lateinit var content: View

  init {
    applyAttributes(attrs)
  }

  /**
   * Without attributes nothing is inflated, so content stays uninitialised and the view stays
   * empty.
   */
  private fun applyAttributes(attrs: AttributeSet?) {
    attrs?.let {
      val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.BuyProButton, 0, 0)
      try {
        // indices within R.styleable.BuyProButton: 1 = button text, 0 = button type
        val textId = ta.getResourceId(1, 0)
        val typeRaw = ta.getInteger(0, 0)
        setupButton(ProDialogButtonTypes.findByValue(typeRaw), textId)
      } finally {
        ta.recycle()
      }
    }
  }

  private fun setupButton(type: ProDialogButtonTypes, buttonTextId: Int) {
    // Only HOME_PAGE_FLOAT_BT uses the float layout; NONE and unknown values fall through to the
    // rect layout.
    content = if (type == ProDialogButtonTypes.HOME_PAGE_FLOAT_BT) {
      inflate(context, R.layout.buy_pro_float_bt, this)
    } else {
      inflate(context, R.layout.buy_pro_rect_bt, this)
    }
    val btPro = content.findViewById<Button>(R.id.bt_pro)

    // The oval outline shapes the float button's shadow, while the toolbar variant drops elevation
    // so it casts none.
    if (type == ProDialogButtonTypes.HOME_PAGE_FLOAT_BT) {
      btPro.outlineProvider = OvalOutlineProvider()
    } else if (type == ProDialogButtonTypes.TOOLBAR_RECT_BT) {
      btPro.elevation = 0.0f
    }
    // This sets visibility before the first LiveData emission, and the observer below then also
    // hides the button for pro users.
    visibility = if (RemoteConfigParam.ProDialogButtonTypeParam.value == type.remoteValue)
      VISIBLE else GONE

    val dataRepository = App.getInstance().dataRepository
    dataRepository.proStatusLiveData.observe(baseActivity) { aBoolean ->
      visibility = if (!aBoolean && RemoteConfigParam.ProDialogButtonTypeParam.value == type.remoteValue)
        VISIBLE else GONE
    }

    btPro.setOnClickListener { baseActivity.showBuyProDialog() }
    // A resource id of 0 means the text attribute was absent, so the layout's own text is kept.
    if (buttonTextId != 0) {
      btPro.setText(buttonTextId)
    }
  }

  enum class ProDialogButtonTypes constructor(val value: Int, val remoteValue: String) {
    HOME_PAGE_RECT_BT(0, "home_page_rect_bt"),
    HOME_PAGE_FLOAT_BT(1, "home_page_float_bt"),
    TOOLBAR_RECT_BT(2, "toolbar_rect_bt"),
    NONE(3, "none");

    companion object {
      fun findByValue(value: Int): ProDialogButtonTypes {
        // Unknown raw values map to NONE, for example 7 becomes NONE.
        return values().find { value == it.value } ?: NONE
      }
    }

    override fun toString(): String = value.toString()
  }

  private class OvalOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
      // The oval runs from 11dp to 67dp on both axes, a 56dp circle inset by 11dp.
      outline.setOval(AppUtil.dpToPx(11), AppUtil.dpToPx(11), AppUtil.dpToPx(67), AppUtil.dpToPx(67))
    }
  }
}

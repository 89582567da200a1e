/*
 * Builds one settings section: a header with an icon and title above a column of rows, one
 * SettingsListItemView for each visible SettingsListItem whose listType matches. The section type
 * comes either from the XML attribute read during construction or from a later setListType call,
 * and each of these clears and refills the rows. When the section is expandable, tapping the
 * header collapses or expands the rows and swaps the arrow icon.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.SettingsListItem
import fma.app.enums.SettingsListType
import app.util.BaseInjector

class SettingsListView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

  private val injector = BaseInjector(context)

  private lateinit var content: ViewGroup
  private lateinit var ivHeader: ImageView
  private lateinit var tvHeader: TextView
  private lateinit var lyItems: LinearLayout
  private lateinit var ly_header: RelativeLayout
  private lateinit var ivArrow: ImageView

  private var expandable: Boolean = false
  private var expanded: Boolean = true

  init {
    initViews(context, attrs, defStyle)
  }

  private fun initViews(ctx: Context, attrs: AttributeSet?, defStyle: Int) {
    content = inflate(ctx, R.layout.setting_list, this) as ViewGroup


    ivHeader = content.findViewById(R.id.iv_header)
    tvHeader = content.findViewById(R.id.tv_header)
    lyItems = content.findViewById(R.id.ly_items)
    ly_header = content.findViewById(R.id.ly_header)
    ivArrow = content.findViewById(R.id.iv_arrow)

    attrs?.let {
      val ta = ctx.obtainStyledAttributes(it, R.styleable.SettingsListView, 0, 0)
      // An attribute value of 0, or an absent one (-1), leaves the list empty. Otherwise it is a
      // 1-based index into SettingsListType, so 1 selects the first constant.
      val typeInt = ta.getInt(0, -1)
      if (typeInt > 0) {
        setListType(SettingsListType.values()[typeInt - 1])
      }
      ta.recycle()
    }
  }


  /**
   * Applies the expand state: a non-expandable list is forced open with no arrow, while an
   * expandable one shows a down arrow when open and a left arrow when collapsed.
   */
  private fun toggleItems() {
    if (!expandable) {
      expanded = true
      ivArrow.visibility = GONE
      lyItems.visibility = VISIBLE
    } else {
      ivArrow.visibility = VISIBLE
      if (expanded) {
        expanded = true
        ivArrow.setImageResource(R.drawable.ic_arrow_down)
        lyItems.visibility = VISIBLE
      } else {
        expanded = false
        ivArrow.setImageResource(R.drawable.ic_arrow_left)
        lyItems.visibility = GONE
      }
    }
  }

  val baseActivity: BaseActivity
    get() = injector.resolveBaseActivity()

  fun setListType(listType: SettingsListType, expand: Boolean = false, expanded_: Boolean = true) {
    expandable = expand
    expanded = expanded_
    // A text resource of 0 hides the header entirely.
    if (listType.text == 0) ly_header.visibility = GONE
    else {
      ivHeader.setImageResource(listType.drawableRes)
      tvHeader.setText(listType.text)
    }

    // Clearing first lets repeated calls replace the rows instead of appending to them.
    lyItems.removeAllViews()

    val enumItems =
      SettingsListItem.values().filter { it.listType == listType }
    for (listItem in enumItems) {
      if (listItem.isVisible()) {
        with(SettingsListItemView(context)) {
          bind(listItem)
          lyItems.addView(this)
        }
      }
    }

    toggleItems()
    // The listener is replaced on each call and only flips the state while the list is expandable.
    ly_header.setOnClickListener {
      if (expandable) {
        expanded = !expanded
        toggleItems()
      }
    }
  }
}

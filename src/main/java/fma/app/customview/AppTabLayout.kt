/*
 * A Material TabLayout that sets its indicator colour and surface background at construction. Tabs
 * are appended in call order, each with a custom view inflated from either an image layout or a
 * text layout. Callers only pass a drawable or string resource id, and each helper builds the
 * view, wraps it in a new tab and adds it at the end.
 */
package fma.app.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout

import fma.app.R

class AppTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TabLayout(context, attrs, defStyleAttr) {

  init {
    setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.color_on_primary))
    background = ContextCompat.getDrawable(context, R.color.color_surface)
  }

  fun addImageTab(@DrawableRes resId: Int) {
    // Inflating with a null root leaves the view without layout params from a parent, so the next
    // line sets them explicitly.
    @SuppressLint("InflateParams") val view = HorizontalScrollView.inflate(context, R.layout.view_app_tab_layout_image, null)
    view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    val iv = view.findViewById<ImageView>(R.id.iv)
    iv.setImageResource(resId)
    val tab = newTab()
    tab.customView = view
    addTab(tab)
  }

  fun addStringTab(@StringRes resId: Int) {
    @SuppressLint("InflateParams") val view = HorizontalScrollView.inflate(context, R.layout.view_app_tab_layout_string, null)
    // getText keeps any styled spans in the string resource, unlike getString.
    view.findViewById<TextView>(R.id.tv).text = context.getText(resId)
    val tab = newTab()
    tab.customView = view
    addTab(tab)
  }
}

/*
 * Builds the home-page activity buttons from every ActivityTypes entry flagged showInHomePage.
 * Profile or blocker types become full-width InfoActivityButton rows in a linear layout; all other
 * types become OtherActivityButton cells in a grid that the show-more button expands and
 * collapses. Each button's count comes from LiveData that follows the current user and is observed
 * with the host BaseActivity as lifecycle owner. A click either opens the buy-pro dialog for
 * pro-only types without a subscription, or opens FalconActivityListActivity for the chosen type.
 */
package fma.app.customview

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.Transformations

import com.google.android.material.button.MaterialButton

import app.falcon.App
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.activities.activitylist.FalconActivityListActivity
import fma.app.billing.SubscriptionStore
import fma.app.enums.ActivityTypes
import fma.app.enums.BuyProDialogType
import app.util.BaseInjector

class ActivityButtonsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

  private lateinit var importantActivitiesLayout: LinearLayout
  private lateinit var otherActivitiesLayout: GridLayout
  private lateinit var showMoreButton: MaterialButton
  /**
   * The host activity is looked up through this holder on every access to baseActivity, not cached
   * in a field.
   */
  private val baseActivityHolder = BaseInjector(context)

  init {
    init(context)
  }

  private fun init(context: Context) {
    inflate(context, R.layout.layout_activity_buttons, this)

    importantActivitiesLayout = findViewById(R.id.ly_important_activities)
    otherActivitiesLayout = findViewById(R.id.ly_other_activities)
    showMoreButton = findViewById(R.id.bt_show_more_less)
    showMoreButton.setOnClickListener { toggleOtherActivities(context, it) }

    // Buttons appear in enum declaration order, because filter keeps the order of values().
    val activityTypes = ActivityTypes.values().filter { it.showInHomePage }
    for (type in activityTypes) {
      // Both branches return the created button, so the title, count and click wiring below apply
      // to either kind.
      val activityButton: CountBadgeView = if (type.isProfileOrBlocker()) {
        val infoActivityButton = InfoActivityButton(context)
        infoActivityButton.icon = type.getButtonIconRes()
        if (!isInEditMode) {
          infoActivityButton.infoText = type.extraExplanation()
        }
        val lp = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val keyline1 = context.resources.getDimension(R.dimen.keyline_1).toInt()
        lp.setMargins(0, keyline1, 0, keyline1)
        importantActivitiesLayout.addView(infoActivityButton, lp)
        infoActivityButton
      } else {
        val otherActivityButton = OtherActivityButton(context)
        val lp = GridLayout.LayoutParams()
        val keyline0 = context.resources.getDimension(R.dimen.keyline_0).toInt()
        // Margins alternate by child index: an even index gets (0,k,k,k) and an odd index gets
        // (k,k,0,k), so a neighbouring pair meets with a k gap on each side of the inner edge.
        if (otherActivitiesLayout.childCount % 2 == 0) {
          lp.setMargins(0, keyline0, keyline0, keyline0)
        } else {
          lp.setMargins(keyline0, keyline0, 0, keyline0)
        }
        // A weight of 1f makes the grid columns share the available width equally.
        lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        otherActivitiesLayout.addView(otherActivityButton, lp)
        otherActivityButton
      }
      activityButton.title = context.getString(type.getButtonTitleRes())
      // The layout preview shows fixed sample counts, for example 540 for VIEWED_BY, and 0 for any
      // unlisted type.
      if (isInEditMode) {
        activityButton.count = when (type) {
          ActivityTypes.UNFOLLOWED_BY -> 100
          ActivityTypes.LIKED_BY -> 1
          ActivityTypes.VIEWED_BY -> 540
          ActivityTypes.PROFILE_VIEWERS -> 5
          else -> 0
        }
      } else {
        // switchMap resubscribes to the type's count whenever the current user changes, and a null
        // user falls back to pk 0L.
        Transformations.switchMap(App.getInstance().dataRepository.currentUserLiveData) { type.getLiveCountData(it?.pk ?: 0L) }
            .observe(baseActivity) { integer -> activityButton.count = integer }
      }
      activityButton.setOnClickListener { onActivityButtonClick(type, it) }
    }
  }

  private fun toggleOtherActivities(context: Context, view: View) {
    // The button's selected state doubles as the expanded flag, so text, icon and grid visibility
    // all follow it.
    view.isSelected = !view.isSelected
    otherActivitiesLayout.visibility = if (view.isSelected) VISIBLE else GONE
    if (view.isSelected) {
      // Posting delays the scroll until after the layout pass that measures the newly shown grid.
      showMoreButton.post { requestButtonOnScreen() }
    }
    showMoreButton.text = context.getString(if (view.isSelected) R.string.less else R.string.more)
    @DrawableRes val drawableRes = if (view.isSelected) R.drawable.show_less_icon else R.drawable.show_more_icon
    showMoreButton.icon = ContextCompat.getDrawable(context, drawableRes)
  }

  /**
   * runCatching swallows any exception, and the scroll is skipped while the activity is finishing.
   */
  private fun requestButtonOnScreen() = runCatching {
    if (!baseActivity.isFinishing) {
      val rect = Rect(0, 0, showMoreButton.width, showMoreButton.height)
      showMoreButton.requestRectangleOnScreen(rect, false)
    }
  }

  val baseActivity: BaseActivity
    get() = baseActivityHolder.resolveBaseActivity()

  private fun onActivityButtonClick(activityType: ActivityTypes, view: View) {
    // Pro-only types without a subscription open the paywall instead, with BLOCKED_BY and
    // PROFILE_VIEWERS getting their own dialog variants.
    if (activityType.proNeeded && !SubscriptionStore.hasSubscriptionSkus()) {
      val proDialogType = when (activityType) {
        ActivityTypes.BLOCKED_BY -> BuyProDialogType.AL_BLOCKERS
        ActivityTypes.PROFILE_VIEWERS -> BuyProDialogType.AL_PROFILE_VIEWER
        else -> BuyProDialogType.ACTIVITY_LIST
      }
      baseActivity.showBuyProDialog(proDialogType)
      return
    }

    val intent = Intent(baseActivity, FalconActivityListActivity::class.java)
    // The list screen receives the enum's numeric value under the key "chosenType".
    intent.putExtra("chosenType", activityType.value)
    baseActivity.startActivity(intent)
  }
}

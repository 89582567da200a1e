/*
 * Describes the rows of the settings screen. Each row has a value, the list it belongs to, a title
 * and an icon. getText builds the row title from a BaseActivity, and isVisible uses remote config
 * to hide the FAQ row.
 */
package fma.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fma.app.R
import fma.app.activities.BaseActivity
import app.util.AppRemoteConfig

enum class SettingsListItem(
    val value: Int,
    val listType:SettingsListType,
    @StringRes val textHeader: Int,
    @DrawableRes val drawableRes: Int
) {
     DARK_LIGHT(8, SettingsListType.MAIN, R.string.choose_theme, R.drawable.ic_dark_mode),
     MANAGE_SUBS(2, SettingsListType.MAIN, R.string.manage_subs, R.drawable.manage_subs),
     RESTORE_SUBS(7, SettingsListType.MAIN, R.string.restore_subs, R.drawable.ic_restore),
     RATE(3, SettingsListType.MAIN, R.string.rate, R.drawable.rate_us_star),
     FAQ(6, SettingsListType.MAIN, R.string.faq, R.drawable.faq),
     TERMS(4, SettingsListType.MAIN, R.string.terms, R.drawable.terms),
     PRIVACY(5, SettingsListType.MAIN, R.string.privacy, R.drawable.privacy),
     /**
      * This title string takes one format argument, the username, which getText supplies.
      */
     RELOGIN(9, SettingsListType.MAIN, R.string.relog_for, R.drawable.relog_ic),
     CONTACT(10, SettingsListType.MAIN, R.string.menu_contact_us, R.drawable.contact_ic),

     ;

    /**
     * Only RELOGIN formats its title with the current user's username from the activity's view
     * model; if there is no user, it passes an empty string. All other rows return the plain
     * string.
     */
    fun getText(baseActivity: BaseActivity):String{
        return if (this == RELOGIN) {
            baseActivity.getString(textHeader, baseActivity.viewModel.currentAppUserLiveData.value?.username ?: "")
        } else
            baseActivity.getString(textHeader)
    }

    /**
     * Only the FAQ row can be hidden. It shows only when AppRemoteConfig returns a FAQ URL that is
     * not blank; a null URL makes the comparison with true fail, so the row is hidden.
     */
    fun isVisible(): Boolean{
        return if(this == FAQ) AppRemoteConfig.getFaqUrl()?.isNotBlank() == true else true
    }
}

/*
 * Groups settings rows into lists; MAIN is the only list, with 0 for its text and icon.
 */
package fma.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

enum class SettingsListType(
    val value: Int,
    @StringRes val text: Int,
    @DrawableRes val drawableRes: Int,
) {
    MAIN (1, 0, 0),
}

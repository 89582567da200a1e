/*
 * Hex colour strings for a purchase dialog, in a default group (names ending in "Def") and a
 * second group whose background and text colours are swapped.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
data class BuyProDialogCustomizationInfo(
    val colorBgDef: String = "#ffffff",
    val colorTextOnBgDef: String = "#07ABB9",
    val colorText2OnBgDef: String = "#000000",
    val colorBg2Def: String = "#07ABB9",
    val colorTextOnBg2Def: String = "#ffffff",
    val colorBg: String = "#07ABB9",
    val colorTextOnBg: String = "#ffffff",
    val colorText2OnBg: String = "#ffffff",
    val colorBg2: String = "#ffffff",
    val colorTextOnBg2: String = "#07ABB9"
)

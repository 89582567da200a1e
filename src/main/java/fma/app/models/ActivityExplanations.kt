/*
 * Two text fields, each empty by default; @Keep stops shrinkers removing or renaming them.
 */
package fma.app.models

import androidx.annotation.Keep

@Keep
data class ActivityExplanations(
    val blocker: String = "",
    val profileViewer: String = ""
)

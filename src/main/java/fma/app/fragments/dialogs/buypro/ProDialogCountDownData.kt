/*
 * Holds a countdown length in milliseconds plus header and description texts.
 */
package fma.app.fragments.dialogs.buypro

import androidx.annotation.Keep

@Keep
data class ProDialogCountDownData(
        val remainingTimeInMillis: Long,
        val headerText: String,
        val descText: String
)

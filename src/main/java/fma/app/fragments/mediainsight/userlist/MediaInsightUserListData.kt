/*
 * Identifies whose media insight to show (pk) and which insight type to list.
 */
package fma.app.fragments.mediainsight.userlist

import androidx.annotation.Keep
import fma.app.enums.MediaInsightTypes

@Keep
data class MediaInsightUserListData (
    val pk: Long,
    val type: MediaInsightTypes,
)

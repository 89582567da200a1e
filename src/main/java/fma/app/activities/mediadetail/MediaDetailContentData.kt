/*
 * Immutable value holding a media pk, insight type, ordering and list position, kept from
 * shrinking by @Keep.
 */
package fma.app.activities.mediadetail

import androidx.annotation.Keep
import fma.app.enums.StatsOrdering
import fma.app.fragments.homepagev2.InsightType

@Keep
data class MediaDetailContentData(val pk: Long, val insightType: InsightType, val orderType: StatsOrdering, val itemPosition: Int)

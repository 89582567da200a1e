/*
 * Bundles ordering, StatsType and pk; isDetailPage is false unless given; @Keep prevents
 * shrinking.
 */
package fma.app.fragments.homepage.statistics.ordering

import androidx.annotation.Keep

import fma.app.enums.StatsOrdering
import fma.app.enums.StatsType

@Keep
data class StatsOrderingData(
    val orderType: StatsOrdering,
    val type: StatsType,
    val pk: Long,
    val isDetailPage: Boolean = false
)

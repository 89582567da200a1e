/*
 * Pairs a pk with a StatsType; @Keep exempts it from shrinking.
 */
package fma.app.fragments.homepage.statistics.main

import androidx.annotation.Keep

import fma.app.enums.StatsType

@Keep
data class StatsContentData(val pk: Long, val type: StatsType)

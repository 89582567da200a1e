/*
 * Holds pk, trackerPk and fUserUsername; @Keep exempts it from shrinking.
 */
package fma.app.fragments.homepage.tracking.user

import androidx.annotation.Keep

@Keep
data class TrackingMainContentData(val pk: Long, val trackerPk: Long, val fUserUsername: String)

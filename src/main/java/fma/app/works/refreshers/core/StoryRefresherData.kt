/*
 * Pairs a story id with that story's viewer count.
 */
package fma.app.works.refreshers.core

import androidx.annotation.Keep

@Keep
data class StoryRefresherData(
    val id: String,
    val viewerCount : Int
)

/*
 * One refresh target: a pk with optional story ids, where null is read as empty.
 */
package fma.app.works.refreshers.worker

import androidx.annotation.Keep

@Keep
data class StoryViewerWorkerDataModel(val pk: Long, val storyIds: List<String>?)

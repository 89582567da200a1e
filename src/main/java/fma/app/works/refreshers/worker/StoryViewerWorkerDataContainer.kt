/*
 * Holds the entry list that the refresh worker decodes from its JSON input.
 */
package fma.app.works.refreshers.worker

import androidx.annotation.Keep

@Keep
data class StoryViewerWorkerDataContainer(val list: List<StoryViewerWorkerDataModel>) {
    companion object {
        /**
         * Each pk gets an empty story id list.
         */
        fun fromPks(pk: Array<Long>) =
            StoryViewerWorkerDataContainer(pk.map { StoryViewerWorkerDataModel(it, listOf()) })
    }
}

package fma.app.models

import androidx.annotation.Keep

/**
 * Data holder for [fma.app.models.ProDialogContentModel]s and the PRO dialog options.
 */
@Keep
data class ProDialogInfoContainer(
    /**
     * List of PRO page objects
     */
    val list: List<ProDialogContentModel>,
    /**
     * If set, it has to match the app version for [isConsistent].
     */
    val appVersion: String?,
    val monthlyEnabled:Boolean=false,
    val monthlyOnEnd:Boolean=false,
    val coloredProPage: Boolean = true
) {
    /**
     * @return the index of the first model in [list] that lists [pageId], or -1 if none does.
     */
    fun getIndexForPageId(pageId: String):Int {
        list.forEachIndexed { index, model ->
            if (model.pageIdList.contains(pageId)) return index
            // Each model is matched on pageIdList or pageId, and the lowest matching index wins.
            if (model.pageId==pageId) return index
        }
        return -1
    }
    companion object{
        /**
         * An instance with an empty list and no app version.
         */
        fun emptyInstance():ProDialogInfoContainer= ProDialogInfoContainer(
            list = emptyList(),
            appVersion = null
        )
    }

    /**
     * @return whether [appVersion] is unset or matches, and [list] is non-empty with only consistent models.
     */
    fun isConsistent():Boolean {
        // Only this exact version string passes; a null appVersion skips the check.
        if (appVersion!=null && "1.1.5" != appVersion)
            return false
        // An empty list is never consistent, so emptyInstance() always fails this check.
        if (list.isEmpty()) return false

        list.forEach {
            if (!it.isConsistent()) return false
        }
        return true
    }
}

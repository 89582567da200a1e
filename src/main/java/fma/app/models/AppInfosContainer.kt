/*
 * Wraps a list of info models and looks one up by id.
 */
package fma.app.models

data class AppInfosContainer(
    val appInfos: List<AppInfosModel>
) {
    /**
     * Scans in list order and returns the first match, or null if none matches.
     */
    fun getModelForId(id: String) : AppInfosModel? {
        for (i in appInfos) {
            if (i.id == id)
                return i
        }
        return null
    }
}

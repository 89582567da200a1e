/*
 * An info entry that asks to be shown while its per-id count in AppInfosPref is below
 * autoShowCount; markAsShown raises that count.
 */
package fma.app.models

data class AppInfosModel(
   val id: String,
   val text: String,
   val autoShowCount: Int
) {
    /**
     * Example: autoShowCount 3 with 2 recorded shows gives true; at 3 it gives false.
     */
    val isAutoShowRequired : Boolean
        get() = autoShowCount > AppInfosPref.getInstance().shownTimes.get(id)
    
    fun markAsShown() {
        // The count stops rising once it reaches 1000.
        if (AppInfosPref.getInstance().shownTimes.get(id) < 1000)
            AppInfosPref.getInstance().shownTimes.set(id, AppInfosPref.getInstance().shownTimes.get(id) + 1)
    }
}

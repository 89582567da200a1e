package fma.app.util.extensions

import fma.appdata.room.tables.appuser.relations.AUStoryTrayWithStoryDataAndUser

/**
 * Returns this same list when n covers it, else a subList view.
 */
fun<T> List<T>.takeFirst(n:Int) = if(this.size > n) subList(0,n) else this

// index of the first tray not yet seen locally, or 0 if there is none
fun List<AUStoryTrayWithStoryDataAndUser>.countLeadingSeenTrays(): Int {
    for((i,tray) in this.withIndex()) {
        if(tray.tray.seenLocal == 0L) return i
    }
    return 0
}

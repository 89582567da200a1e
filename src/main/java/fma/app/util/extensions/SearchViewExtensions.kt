/*
 * Hooks a callback onto the SearchView close button: on click the listener runs first, then the
 * query is cleared to null and submitted.
 */
package fma.app.util.extensions

import android.view.View
import fma.app.R

fun androidx.appcompat.widget.SearchView.setOnClearListener(listener: () -> Unit){
    findViewById<View>(R.id.search_close_btn)?.setOnClickListener { searchView -> invokeClearListener(listener,this,searchView) }
}
private fun invokeClearListener(listener: () -> Unit,searchView: androidx.appcompat.widget.SearchView,view:View) {
    listener()
    searchView.setQuery(null,true)
}

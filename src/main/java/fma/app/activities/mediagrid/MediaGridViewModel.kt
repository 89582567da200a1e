/*
 * Holds the grid's shared state: the repository's current-user LiveData itself, and the chosen
 * ordering, which starts at NEWEST, an option for both types.
 */
package fma.app.activities.mediagrid

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.enums.StatsOrdering
import fma.appdata.room.tables.appuser.AppUsers

class MediaGridViewModel : ViewModel() {
    val users: MutableLiveData<AppUsers> = App.getInstance().dataRepository.currentUserLiveData
    val ordering: MutableLiveData<StatsOrdering> = MutableLiveData(StatsOrdering.NEWEST)
}

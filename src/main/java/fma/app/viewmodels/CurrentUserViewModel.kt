/*
 * Exposes the repository's shared current-user state to the UI: the current user LiveData, the
 * shared-preference context data, and maps of per-id refresh-info LiveData.
 */
package fma.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.falcon.App
import fma.app.works.refreshers.core.ListRefreshInfo
import fma.app.works.refreshers.core.PostListRefreshInfo
import fma.appdata.room.tables.appuser.AppUsers
import fma.appdata.sharedpref.models.AppContextSPData

class CurrentUserViewModel: ViewModel() {
    val usersLive: MutableLiveData<AppUsers> = App.getInstance().dataRepository.currentUserLiveData
    val contextData: AppContextSPData = App.getInstance().dataRepository.appContextData

    /**
     * Re-read on every access, so it follows later changes to contextData.currentUser.
     */
    val currentUserId: Long get() {
        return contextData.currentUser
    }

    /**
     * Keyed by Long id, and each entry carries its own LiveData.
     */
    val listRefreshInfos: MutableLiveData<MutableMap<Long, MutableLiveData<ListRefreshInfo>>> = App.getInstance().dataRepository.listRefreshLiveData
    private val postRefreshInfos: MutableLiveData<MutableMap<Long, MutableLiveData<PostListRefreshInfo>>> = App.getInstance().dataRepository.postListRefreshLiveData

}

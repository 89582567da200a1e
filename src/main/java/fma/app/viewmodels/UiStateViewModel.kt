/*
 * Holds plain LiveData for a screen's progress, error and empty states and its title and subtitle;
 * everything starts unset.
 */
package fma.app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class UiStateViewModel: ViewModel() {
    val progressVisible = MutableLiveData<Boolean>()
    val errorVisible = MutableLiveData<Boolean>()
    val emptyVisible = MutableLiveData<Boolean>()
    val titleText = MutableLiveData<String>()
    val subtitleText = MutableLiveData<String>()
}

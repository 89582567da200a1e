/*
 * Holds a single events stream to which each emit method posts one list action (add, change or
 * delete) as an enum value, for observers to react to.
 */
package fma.app.viewmodels

import androidx.lifecycle.ViewModel
import app.util.SingleLiveEvent

class AccountListViewModel : ViewModel() {
    enum class AccListEvents {
        CHANGE,
        DELETE,
        ADD
    }

    val events: SingleLiveEvent<AccListEvents> = SingleLiveEvent<AccListEvents>()

    fun emitAdd() {
        events.value = AccListEvents.ADD
    }

    fun emitChange() {
        events.value = AccListEvents.CHANGE
    }

    fun emitDelete() {
        events.value = AccListEvents.DELETE
    }
}

/*
 * Gets the hosting BaseActivity from a Context and caches ViewModels obtained from it, keyed by
 * class name. getViewModel asks ViewModelProviders only on a cache miss, so repeated calls on one
 * injector return the same instance.
 */
package app.util

import android.content.Context
import android.view.ContextThemeWrapper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import fma.app.activities.BaseActivity

class BaseInjector(context: Context) {

    /**
     * Computed on first access: it tries a direct cast, then unwraps one ContextThemeWrapper
     * layer, and any other Context throws ClassCastException at first use rather than at
     * construction.
     */
    private val baseActivity = lazy {
        try {
            context as BaseActivity
        } catch (e: Throwable) {
            try {
                (context as ContextThemeWrapper).baseContext as BaseActivity
            } catch (e: Throwable) {
                throw ClassCastException("Please ensure that the provided Context is a valid " +
                        "FragmentActivity")
            }
        }
    }

    private val viewModels = mutableMapOf<String, ViewModel>()

    fun resolveBaseActivity(): BaseActivity = baseActivity.value

    fun getBaseActivity(): BaseActivity = resolveBaseActivity()

    fun <T : ViewModel> getViewModel(clazz: Class<T>): T {
        if (getViewModelMap()[clazz.name] == null) {
            getViewModelMap()[clazz.name] = ViewModelProviders.of(getBaseActivity()).get(clazz)
        }
        return getViewModelMap()[clazz.name]!! as T
    }

    fun getViewModelMap(): MutableMap<String, ViewModel> {
        return viewModels
    }


}

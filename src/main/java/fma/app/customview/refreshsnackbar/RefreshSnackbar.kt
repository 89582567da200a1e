package fma.app.customview.refreshsnackbar

import fma.app.works.refreshers.core.RefreshJob

abstract class RefreshSnackbar<T: RefreshJob>{
    abstract fun showProgress(refreshInfo: T)
    abstract fun updateProgress(refreshInfo: T)
    abstract fun showFailure(refreshInfo: T)
    /**
     * Overrides inherit the 2500 ms default; they cannot redeclare it.
     */
    abstract fun dismissSnackbarWithDelay(refreshId:String, miliseconds:Long = 2500)
}

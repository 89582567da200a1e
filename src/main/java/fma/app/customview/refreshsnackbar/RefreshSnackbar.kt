package fma.app.customview.refreshsnackbar

import fma.app.works.refreshers.core.RefreshJob

abstract class RefreshSnackbar<T: RefreshJob>{
    abstract fun showProgress(refreshInfo: T)
    abstract fun updateProgress(refreshInfo: T)
    /**
     * Shows how the refresh ended, a failure or the ended-success message, then dismisses.
     */
    abstract fun showEnded(refreshInfo: T)
    /**
     * Overrides inherit the 2500 ms default; they cannot redeclare it.
     */
    abstract fun dismissSnackbarWithDelay(refreshId:String, miliseconds:Long = 2500)
}

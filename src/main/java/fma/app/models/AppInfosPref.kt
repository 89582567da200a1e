/*
 * Preference store named appinfoscontainer, saved in COMMIT mode and reached through a lazily
 * created singleton. Its shownTimes value holds the per-id display counts that AppInfosModel reads
 * and raises.
 */
package fma.app.models

import android.content.Context
import app.falcon.App
import dev.dorderen.android.spreferences.SPreferences

internal class AppInfosPref private constructor(context: Context) : SPreferences(context, "appinfoscontainer", SPreferences.SaveMode.COMMIT) {
    
    companion object {
        private lateinit var instance: AppInfosPref
        /** Gets the instance. **/
        fun getInstance(context: Context): AppInfosPref {
            // Only the first context passed is kept; later contexts are ignored.
            if (!::instance.isInitialized)
                instance = AppInfosPref(context)
    
            return instance
        }
        /** Gets the instance. **/
        fun getInstance(): AppInfosPref {
            // With no instance yet, it falls back to the App instance, so callers need not pass a
            // context.
            if (!::instance.isInitialized)
                return getInstance(App.getInstance())
        
            return instance
        }
    }
    
    val shownTimes           by DelegateProvider(IntPreference())

    
}

/*
 * Adds a lookup of one cookie's value by name to the SharedPreferences cookie storage.
 */
package app.network.callbacks

import android.content.SharedPreferences
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

class CookiePersistor(sharedPreferences: SharedPreferences) : SharedPrefsCookiePersistor(sharedPreferences) {

    fun getCookieValue(name: String): String {

        // Every call reloads all stored cookies, and the first cookie whose name matches wins. If
        // none matches, it returns an empty string, so a missing cookie looks the same as an empty
        // one.
        for (cookie in loadAll()){
            if(cookie.name == name){
                return cookie.value
            }
        }
        return ""
    }

    companion object
}

// Stand-in for the PersistentCookieJar library (not served): keeps cookies in SharedPreferences,
// one entry per cookie, stored in Set-Cookie form. Only the members the project needs.
package com.franmontiel.persistentcookiejar.persistence

import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl

open class SharedPrefsCookiePersistor(private val sharedPreferences: SharedPreferences) : CookiePersistor {

    /**
     * Values are parsed as Set-Cookie lines against an https url on the key's host; the library
     * instead decodes serialized cookies.
     */
    override fun loadAll(): List<Cookie> =
        sharedPreferences.all.mapNotNull { (key, value) ->
            val host = key.substringAfter("://").substringBefore('/')
            val url = HttpUrl.Builder().scheme("https").host(host).build()
            (value as? String)?.let { Cookie.parse(url, it) }
        }

    override fun saveAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        for (cookie in cookies) {
            editor.putString(createCookieKey(cookie), cookie.toString())
        }
        editor.apply()
    }

    override fun removeAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        for (cookie in cookies) {
            editor.remove(createCookieKey(cookie))
        }
        editor.apply()
    }

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    private fun createCookieKey(cookie: Cookie): String =
        (if (cookie.secure) "https" else "http") + "://" + cookie.domain + cookie.path + "|" + cookie.name
}

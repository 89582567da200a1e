// Stand-in for the PersistentCookieJar library (not served): an OkHttp CookieJar. Persistent
// cookies live in the persistor and are read from it on every request, so cookies saved to the
// persistor from outside (the login screen) take effect at once; session cookies stay in the cache.
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class PersistentCookieJar(
    private val cache: CookieCache,
    private val persistor: CookiePersistor
) : CookieJar {

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies.filter { !it.persistent })
        persistor.saveAll(cookies.filter { it.persistent })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val stored = persistor.loadAll()
        val expired = stored.filter { it.expiresAt < now }
        if (expired.isNotEmpty()) {
            persistor.removeAll(expired)
        }
        return (cache + (stored - expired.toSet())).filter { it.matches(url) }
    }
}

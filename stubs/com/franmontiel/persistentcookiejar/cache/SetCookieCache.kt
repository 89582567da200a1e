// Stand-in for the PersistentCookieJar library (not served): an in-memory cookie set where a new
// cookie replaces the one with the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : CookieCache {
    private val cookies = LinkedHashMap<String, Cookie>()

    override fun addAll(cookies: Collection<Cookie>) {
        for (cookie in cookies) {
            this.cookies[cookie.name + "|" + cookie.domain + "|" + cookie.path] = cookie
        }
    }

    override fun clear() {
        cookies.clear()
    }

    override fun iterator(): MutableIterator<Cookie> = cookies.values.iterator()
}

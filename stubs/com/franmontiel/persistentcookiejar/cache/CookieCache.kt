// Stand-in for the PersistentCookieJar library (not served): the in-memory cookie cache
// interface; only the members the project needs.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

interface CookieCache : Iterable<Cookie> {
    fun addAll(cookies: Collection<Cookie>)
    fun clear()
}

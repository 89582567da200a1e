/*
 * Returns the key's value, first storing defaultValue when absent or null.
 */
package fma.app.util.extensions

fun<T,K> MutableMap<T,K>.getOrPut(key:T,defaultValue: K) : K {
    if(get(key) == null) put(key,defaultValue)
    return this[key]!!
}

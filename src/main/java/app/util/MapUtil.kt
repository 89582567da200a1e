/*
 * Builds a HashMap from two pairs; if the keys are equal, secondValue wins.
 */
package app.util

object MapUtil {
    @JvmStatic
    fun <K, V> pairsToMap(first: K, firstValue: V, second: K, secondValue: V): Map<K, V> {
        return HashMap<K, V>().apply {
            put(first, firstValue)
            put(second, secondValue)
        }
    }
}

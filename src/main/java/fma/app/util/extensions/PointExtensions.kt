/*
 * Euclidean distance between two float pairs as Double: (0,0) to (3,4) is 5.0.
 */
package fma.app.util.extensions

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

fun Pair<Float,Float>.distanceBetween(pair: Pair<Float,Float>) = sqrt(abs(pair.second-this.second).toDouble().pow(2) + abs(pair.first-this.first).toDouble().pow(2))

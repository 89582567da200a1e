/*
 * Finds which segment of a SegmentedByteString holds a byte position, using a binary search over
 * its directory.
 */
@file:JvmName("c_2")

package okio.a0

import okio.SegmentedByteString

// Returns the index of value in [fromIndex, toIndex), or -(insertionPoint + 1) if absent.
internal fun IntArray.binarySearch(value: Int, fromIndex : Int, toIndex : Int): Int {
  var low = fromIndex
  var high = toIndex - 1

  while (low <= high) {
    val mid = (low + high).ushr(1)
    val midVal = this[mid]
    when {
      midVal < value -> low = mid + 1
      midVal > value -> high = mid - 1
      else -> return mid
    }
  }
  return -(low + 1)
}

internal fun SegmentedByteString.segment(pos: Int): Int {
  // On a miss the insertion point is used: with directory [3, 7] and pos 3, searching 4 returns
  // -2, and inv() gives segment 1.
  val i = directory.binarySearch(pos + 1, 0, segments.size)
  return if (i >= 0) i else i.inv()
}

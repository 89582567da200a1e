@file:JvmName("a")

package okio.a0

import okio.Buffer
import okio.Options
import okio.Segment
import okio.asUtf8ToByteArray

/**
 * ASCII bytes of the lowercase hex digits, indexed by nibble value 0..15.
 */
@get:JvmName("a")
internal val a: ByteArray =
  "0123456789abcdef".asUtf8ToByteArray()

/**
 * newline is the index of '\n'. A '\r' just before it is dropped along with it, so "ab\r\n" and
 * "ab\n" both give "ab".
 */
internal fun Buffer.readUtf8Line(newline: Long): String = when {
  newline > 0L && getByte(newline - 1L) == '\r'.code.toByte() -> {
    // Read everything until '\r\n', then skip it.
    val result = readUtf8(newline - 1L)
    skip(2L)
    result
  }
  else -> {
    // Read everything until '\n', then skip it.
    val result = readUtf8(newline)
    skip(1L)
    result
  }
}

internal fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean = false): Int {
  // An empty buffer matches nothing. -2 signals that more data could still have produced a match.
  val head = this.head ?: return if (selectTruncated) -2 else -1

  var s: Segment? = head
  var data = head.data
  var pos = head.pos
  var limit = head.limit

  val trie = options.trie
  var trieIndex = 0

  var prefixIndex = -1

  navigateTrie@while (true) {
    // Each trie node begins with two ints: a scan/select header, then the option index matched at
    // this point, or -1.
    val scanOrSelect = trie[trieIndex++]

    val possiblePrefixIndex = trie[trieIndex++]
    // If this is a match, keep it for the next iteration of the outer loop.
    if (possiblePrefixIndex != -1) {
      prefixIndex = possiblePrefixIndex
    }

    // If we've exhausted this buffer, we're done.
    if (s === null) break

    val nextStep: Int
    // A negative header is a run of -scanOrSelect bytes that must all match. A non-negative one is
    // the number of single-byte choices.
    if (scanOrSelect < 0) {
      // Scan trie.
      val scanByteCount = -1 * scanOrSelect
      val trieLimit = trieIndex + scanByteCount
      checkScanData@while (true) {
        // Masks to 0..255 so bytes at 0x80 and above compare equal to the trie's unsigned entries.
        val c = data[pos++].toInt() and 0xff
        if (c != trie[trieIndex++]) return prefixIndex

        val scanComplete = trieIndex == trieLimit
        // Advance to the next buffer segment if this one is exhausted.
        if (pos == limit) {
          s = s!!.next!!
          pos = s.pos
          data = s.data
          limit = s.limit
          if (s === head) {
            // The buffer ended partway through a run, so only an earlier prefix can match.
            if (!scanComplete) break@navigateTrie // Out of bytes to match.
            s = null // We've reached the end of this Buffer.
          }
        }
        if (scanComplete) {
          nextStep = trie[trieIndex]
          break@checkScanData
        }
      }
    } else {
      // Select trie.
      val c = data[pos++].toInt() and 0xff
      val selectChoiceCount = scanOrSelect
      val selectLimit: Int = trieIndex + selectChoiceCount
      checkSelectData@while (true) {
        // No choice matched; fall back to the last prefix found.
        if (trieIndex == selectLimit) return prefixIndex
        if (c == trie[trieIndex]) {
          // The choice bytes are followed by a parallel block of the same length holding each
          // choice's next step.
          nextStep = trie[trieIndex + selectChoiceCount]
          break@checkSelectData
        }
        trieIndex++
      }

      // Advance to the next buffer segment if this one is exhausted.
      if (pos == limit) {
        s = s.next!!
        pos = s.pos
        data = s.data
        limit = s.limit
        if (s === head) {
          s = null // No more segments! The next trie node will be our last.
        }
      }
    }

    // A non-negative step is a final option index. A negative one is the trie offset of the next
    // node, negated.
    if (nextStep >= 0) return nextStep
    trieIndex = -1 * nextStep
  }

  return if (selectTruncated) -2 else prefixIndex
}

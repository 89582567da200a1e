/*
 * Validates UTF-8 bytes and counts the UTF-16 chars in their first code points, maps hex
 * characters to their values, and writes a ByteString's bytes into a Buffer. The internal
 * functions a and b only forward to the private c and e, which do the work. The counter returns -1
 * for malformed input, for control codes other than '\n' and '\r', and for the replacement
 * character. Otherwise it returns the count once the code point limit is reached.
 */
@file:JvmName("b_2")

package okio.a0

import okio.Buffer
import okio.ByteString

/**
 * Lowercase hex digits, indexed by nibble value.
 */
@get:JvmName("f")
internal val f = charArrayOf(
  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Returns -1 or a UTF-16 char count, as computed by c.
 */
internal fun a(
  bytes: ByteArray,
  codePointLimit: Int
): Int {
  return bytes.c(codePointLimit)
}

/**
 * Returns the value 0..15 of a hex character, or throws.
 */
internal fun b(c: Char): Int = c.e()

// Counts the UTF-16 chars of the first codePointLimit code points, or returns -1 on
// malformed input, control codes other than '\n' and '\r', or the replacement character.
private fun ByteArray.c(codePointLimit: Int): Int {
  val size = size
  var charCount = 0

  var i = 0
  var codePointCount = 0
  // Advances i by a whole sequence per step. codePointCount is checked before each new code point,
  // so reaching codePointLimit returns the chars counted so far. For example, "hé\n" (68 C3 A9 0A)
  // with a large limit yields 3.
  while (i < size) {
    val b0 = this[i].toInt()
    // A byte with its high bit clear is a single ASCII byte.
    if (b0 >= 0) {
      // Single-byte (ASCII) code point.
      if (codePointCount++ == codePointLimit) return charCount
      val c = b0 and 0x7f

      // Handle control codes and the replacement character.
      if (c != 0xa && c != 0xd && (c in 0x0000..0x001f || c in 0x007f..0x009f)) return -1
      if (c == 0xfffd) return -1

      val charValue = if (c < 0x10000) 1 else 2
      charCount += charValue
      i += 1

      // Fast path that consumes a run of ASCII bytes without going back to the sequence dispatch.
      while (i < size && this[i] >= 0) {
        if (codePointCount++ == codePointLimit) return charCount
        val c = this[i++].toInt()

        // Handle control codes and the replacement character.
        if (c != 0xa && c != 0xd && (c in 0x0000..0x001f || c in 0x007f..0x009f)) return -1
        if (c == 0xfffd) return -1

        val charValue = if (c < 0x10000) 1 else 2
        charCount += charValue
      }
      continue
    }

    // Two-byte sequence.
    if (b0 shr 5 == -2) {
      val min = 0x80

      // A truncated or invalid sequence met once the limit is already reached still returns the
      // count. For "A" followed by a lone C3, limit 1 gives 1, while limit 2 gives -1.
      if (size <= i + 1) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      val byte1 = this[i].toInt()
      val byte2 = this[i + 1].toInt()
      // Each continuation byte must have the form 10xxxxxx.
      if (byte2 and 0xc0 != 0x80) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      i += 2

      // Combines the lead and continuation bytes into the code point value.
      val c = byte2 xor 0xf80 xor (byte1 shl 6)
      // Overlong encodings, whose value fits in fewer bytes, are rejected.
      if (c < min) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      // The count is incremented only after the sequence has been validated.
      if (codePointCount++ == codePointLimit) return charCount

      // Handle control codes and the replacement character.
      if (c != 0xa && c != 0xd && (c in 0x0000..0x001f || c in 0x007f..0x009f)) return -1
      if (c == 0xfffd) return -1

      val charValue = if (c < 0x10000) 1 else 2
      charCount += charValue
    }
    // Three-byte sequence.
    else if (b0 shr 4 == -2) {
      val min = 0x800

      if (size <= i + 2) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      val byte1 = this[i].toInt()
      val byte2 = this[i + 1].toInt()
      if (byte2 and 0xc0 != 0x80) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      val byte3 = this[i + 2].toInt()
      if (byte3 and 0xc0 != 0x80) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      i += 3

      val c = byte3 xor 0xfffe1f80.toInt() xor (byte2 shl 6) xor (byte1 shl 12)
      if (c < min) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }

      // Reject UTF-16 surrogates.
      if (c < 0x10000 && (c in 0xd800..0xdfff)) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      if (codePointCount++ == codePointLimit) return charCount

      // Handle control codes and the replacement character.
      if (c != 0xa && c != 0xd && (c in 0x0000..0x001f || c in 0x007f..0x009f)) return -1
      if (c == 0xfffd) return -1

      val charValue = if (c < 0x10000) 1 else 2
      charCount += charValue
    }
    // Four-byte sequence.
    else if (b0 shr 3 == -2) {
      val min = 0x10000

      if (size <= i + 3) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      val byte1 = this[i].toInt()
      val byte2 = this[i + 1].toInt()
      if (byte2 and 0xc0 != 0x80) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      val byte3 = this[i + 2].toInt()
      if (byte3 and 0xc0 != 0x80) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      val byte4 = this[i + 3].toInt()
      if (byte4 and 0xc0 != 0x80) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      i += 4

      val c = byte4 xor 0x381f80 xor (byte3 shl 6) xor (byte2 shl 12) xor (byte1 shl 18)
      // Values above U+10FFFF lie outside Unicode.
      if (c > 0x10ffff) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      if (c in 0xd800..0xdfff) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      if (c < min) {
        if (codePointCount == codePointLimit) return charCount
        return -1
      }
      if (codePointCount++ == codePointLimit) return charCount
      // Handle control codes and the replacement character.
      if (c != 0xa && c != 0xd && (c in 0x0000..0x001f || c in 0x007f..0x009f)) return -1
      if (c == 0xfffd) return -1

      // Code points above U+FFFF need a surrogate pair, so they add 2 chars.
      val charValue = if (c < 0x10000) 1 else 2
      charCount += charValue
    } else {
      // The lead byte cannot start any sequence, for example a stray continuation byte.
      if (codePointCount == codePointLimit) return charCount
      return -1
    }
  }

  // The whole array was consumed before the limit was reached.
  return charCount
}

/**
 * Appends byteCount bytes of this ByteString's data, starting at offset, to buffer.
 */
internal fun ByteString.commonWrite(
  buffer: Buffer,
  offset: Int,
  byteCount: Int
) {
  buffer.write(data, offset, byteCount)
}

/**
 * Accepts either case, so 'c' and 'C' both give 12.
 */
private fun Char.e(): Int {
  return when (this) {
    in '0'..'9' -> this - '0'
    in 'a'..'f' -> this - 'a' + 10
    in 'A'..'F' -> this - 'A' + 10
    else -> throw IllegalArgumentException("Unexpected hex digit: $this")
  }
}

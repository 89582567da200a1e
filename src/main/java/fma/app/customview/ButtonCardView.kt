/*
 * Card layout types, each of which prints as its numeric value.
 */
package fma.app.customview

interface ButtonCardView {
  enum class Type(val value: Int) {
    HORIZONTAL(0),
    VERTICAL(1),
    VERTICAL_INFO(2);

    companion object {}

    override fun toString(): String = value.toString()
  }
}

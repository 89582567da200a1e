/*
 * Three-state filter flag whose integer codes are 1, 0 and -1.
 */
package fma.app.customview

enum class FalconListFilterType(private val value: Int) {
    ENABLED(1),
    DISABLED(0),
    DONT_CARE(-1);

    fun getValue(): Int = value

}

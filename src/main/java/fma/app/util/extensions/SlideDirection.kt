/*
 * Edge a view slides toward or from in startSlideAnimation.
 */
package fma.app.util.extensions

enum class SlideDirection {
    UP, DOWN, LEFT, RIGHT
}

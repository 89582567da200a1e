/*
 * Whether startSlideAnimation brings a view into sight or hides it.
 */
package fma.app.util.extensions

enum class SlideType {
    SHOW, HIDE
}

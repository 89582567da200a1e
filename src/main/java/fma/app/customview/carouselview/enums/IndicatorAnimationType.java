/*
 * Names the indicator animation styles a carousel view can choose from.
 */
package fma.app.customview.carouselview.enums;

public enum IndicatorAnimationType {
    NONE,
    COLOR,
    SCALE,
    WORM,
    SLIDE,
    FILL,
    THIN_WORM,
    DROP,
    SWAP,
    SCALE_DOWN
}

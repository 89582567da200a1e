/*
 * Names the two offset modes, START and CENTER, a carousel can choose between.
 */
package fma.app.customview.carouselview.enums;

public enum OffsetType {
    START,
    CENTER
}

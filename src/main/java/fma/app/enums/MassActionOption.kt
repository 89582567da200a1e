/*
 * Lists the four unfollow choices offered for a mass action.
 */
package fma.app.enums

enum class MassActionOption {
    UNFOLLOW_BOTTOM,
    UNFOLLOW_MIDDLE,
    UNFOLLOW_RANDOM,
    UNFOLLOW_TOP
}

/*
 * Gives each reason a story can be paused a numeric priority.
 */
package fma.app.enums

enum class StoryPauseReason(val priority: Int) {
    /**
     * Priorities fall in declaration order, from LIFECYCLE at 50 down to HOLD_SCREEN at 47.
     */
    LIFECYCLE(50),
    STORY_ORDER(49),
    BUFFERING(48),
    HOLD_SCREEN(47)
}

/*
 * Refresh stages: positive values mark progress, negative values failures, and zero success.
 */
package fma.app.works.refreshers.core

enum class RefreshSteps(val value: Int) {
    USER_INFO(1),
    LISTS(2),
    DB_PROCESS(3),
    FAIL_USER_INFO(-1),
    FAIL_LIST(-2),
    FAIL_PROCESS(-3),
    ENDED_SUCCESS(0)
}

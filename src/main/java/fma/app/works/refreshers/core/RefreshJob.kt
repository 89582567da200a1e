/*
 * Defines shared per-refresh state: user pair, current step and ended flag.
 */
package fma.app.works.refreshers.core

abstract class RefreshJob(
    val appUserPk: Long,
    val relatedUserPk: Long,
) {
    var step = RefreshSteps.USER_INFO
    var ended = false
}

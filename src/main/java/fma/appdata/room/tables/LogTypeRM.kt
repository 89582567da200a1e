/*
 * Log categories, each carrying the short string code held in type.
 */
package fma.appdata.room.tables

enum class LogTypeRM(val type: String) {
    FALCON_ERROR("falcon_err"),
    ACTIVITY_LAST_SEEN("act_last_seen"),
    LOGGED_OUT("logged_out")
}

/*
 * Lists log categories and the strings stored for them; LogDocument matches stored text against
 * value.
 */
package app.firestore.documents

enum class LogType(val value: String) {
    GENERAL("general"),
    PERIODIC("periodic"),
    REFRESH_WORK_START("refresh_work_start"),
    REFRESH_WORK_END("refresh_work_end"),
    /**
     * The stored string differs from the constant's name, so lookups must go by value.
     */
    REQUEST_ERROR("request_log"),
    LOGIN_ERROR("login_err"),
    REMOTE_FETCH_ERROR("remote_fetch_err"),
    REMOTE_FETCH_ERROR_NONFATAL("remote_fetch_err_fatal")
}

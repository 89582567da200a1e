package app.falcon2

/**
 * Fixed client settings.
 */
object AppConfig {
    const val userAgentHeader = "User-Agent"
}

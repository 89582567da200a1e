package retro.falconapi.errors

/**
 * error_type "sentry_block".
 */
class SentryBlockError : FalconError()

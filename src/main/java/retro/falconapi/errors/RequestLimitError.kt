package retro.falconapi.errors

/**
 * Built when the message contains "too many requests", or on HTTP 429 without an error_type.
 */
class RequestLimitError : FalconError()

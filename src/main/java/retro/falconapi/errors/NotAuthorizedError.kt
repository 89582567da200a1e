package retro.falconapi.errors

/**
 * HTTP 400 without an error_type.
 */
class NotAuthorizedError : FalconError()

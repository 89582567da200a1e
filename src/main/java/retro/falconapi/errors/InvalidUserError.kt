package retro.falconapi.errors

/**
 * error_type "invalid_user".
 */
class InvalidUserError : FalconError()

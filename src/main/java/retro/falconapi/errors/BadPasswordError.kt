package retro.falconapi.errors

/**
 * error_type "bad_password".
 */
class BadPasswordError : FalconError()

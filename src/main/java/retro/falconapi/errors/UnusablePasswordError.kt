package retro.falconapi.errors

/**
 * error_type "unusable_password".
 */
class UnusablePasswordError : FalconError()

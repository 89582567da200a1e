package retro.falconapi.errors

/**
 * Built when the account already follows the most accounts it may.
 */
class MaxFollowError : FalconError()

package retro.falconapi.errors

/**
 * Built when the server refuses a like on this media.
 */
class NotLikableError : FalconError()

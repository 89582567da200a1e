package retro.falconapi.errors

/**
 * A "fail" status without a better match, or a transport failure with an unrecognised message.
 */
class RequestFailureError : FalconError()

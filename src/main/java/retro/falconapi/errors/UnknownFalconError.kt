package retro.falconapi.errors

/**
 * Any error answer no other type matches, or a success answer without a body.
 */
class UnknownFalconError : FalconError()

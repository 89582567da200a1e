package retro.falconapi.errors

/**
 * Built when the error body has spam set, and by FalconActionRunner when an accepted action left the state unchanged.
 */
class SpamError : FalconError()

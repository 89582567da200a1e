package retro.falconapi.errors

/**
 * The target user has blocked the account.
 */
class BlockedError : FalconError()

package retro.falconapi.errors

/**
 * Built when the error body has two_factor_required set.
 */
class TwoFactorRequiredError : FalconError()

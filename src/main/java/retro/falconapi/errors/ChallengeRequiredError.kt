package retro.falconapi.errors

/**
 * Built when the message is exactly "challenge_required"; ErrorParser copies the parsed challenge into it.
 */
class ChallengeRequiredError : FalconError()

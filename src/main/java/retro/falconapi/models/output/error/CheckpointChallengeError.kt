package retro.falconapi.models.output.error

/**
 * The challenge payload of a "challenge_required" error answer. ErrorParser only carries it over;
 * no call reads its fields.
 */
class CheckpointChallengeError

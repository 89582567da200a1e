/*
 * Base error type; ErrorParser fills its nullable fields from an error JSON body via Gson.
 * Subclasses mark specific failures, and challenge and falconErrorMessage are assigned after
 * parsing.
 */
package retro.falconapi.errors

import retro.falconapi.models.output.error.CheckpointChallengeError

open class FalconError : Throwable() {
    override val message: String? = null
    val spam: Boolean? = null
    val invalid_credentials: Boolean? = null
    val two_factor_required: Boolean? = null
    val lock: Boolean? = null
    val checkpoint_url: String? = null
    var challenge: CheckpointChallengeError? = null
    val status: String? = null
    var falconErrorMessage: String? = null
    val error_type: String? = null

    open fun isLoginRequired(): Boolean {
        return false
    }
}

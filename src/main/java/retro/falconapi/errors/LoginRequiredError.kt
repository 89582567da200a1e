package retro.falconapi.errors

/**
 * Built when the message contains "login_required": the account has to sign in again.
 */
class LoginRequiredError : FalconError() {
    override fun isLoginRequired(): Boolean {
        return true
    }
}

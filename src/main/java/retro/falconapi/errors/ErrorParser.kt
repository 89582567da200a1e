/*
 * Turns failed API responses and thrown exceptions into FalconError subtypes. fromResponse reads
 * the body text and parses it with Gson into a FalconError. It then checks, in order, the message
 * text, the two-factor and spam flags, error_type, the HTTP status and status "fail".
 * fromThrowable applies only the message mapping. Both methods always return some FalconError,
 * falling back to RequestFailureError or UnknownFalconError.
 */
package retro.falconapi.errors

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.text.DateFormat
import okhttp3.ResponseBody

object ErrorParser {
    private val gson: Gson = GsonBuilder().setDateFormat(DateFormat.FULL, DateFormat.FULL).create()

    /**
     * Returns null for a null message or for text that matches no known case. Only
     * "login_required" and "too many requests" match as substrings; every other case must match
     * exactly.
     */
    private fun fromMessage(
        message: String?, knownError: FalconError?
    ): FalconError? {
        var error: FalconError? = null
        if (message == null) {
            return null
        }
        if (message.contains("login_required")) {
            error = LoginRequiredError()
        } else if (message.contains("too many requests")) {
            error = RequestLimitError()
        } else if (message == "Sorry, you cannot like this media") {
            error = NotLikableError()
        } else if (message == "Sorry, you\'re following the max limit of accounts. You\'ll need to unfollow some accounts to start following more.") {
            error = MaxFollowError()
        } else if (message == "challenge_required") {
            // Carries the parsed challenge details into the new error, since a fresh
            // ChallengeRequiredError has none.
            error = ChallengeRequiredError()
            if (knownError != null) {
                error.challenge = knownError.challenge
            }
            return error
        } else if (message == "invalid query_hash") {
            return InvalidQueryHashError()
        } else if (message == "rate limited") {
            return RequestLimitWebError()
        }
        return error
    }

    /**
     * Exceptions from reading or parsing the body are caught here rather than thrown, so the
     * caller always receives an error object.
     */
    fun fromResponse(responseBody: ResponseBody?, statusCode: Int): FalconError {
        try {
            val responseText: String? = responseBody?.charStream()?.readText()
            try {
                val error = gson.fromJson(responseText, FalconError::class.java)
                val messageError = fromMessage(error.message, error)
                if (messageError != null) {
                    return messageError
                }
                if (error.two_factor_required == true) {
                    return TwoFactorRequiredError()
                }
                if (error.spam == true) {
                    return SpamError()
                }
                // A non-null error_type outside these five values skips the status-code checks and
                // ends as UnknownFalconError.
                if (error.error_type != null) {
                    when (error.error_type) {
                        "missing_parameters" -> return MissingParametersError()
                        "bad_password" -> return BadPasswordError()
                        "invalid_user" -> return InvalidUserError()
                        "unusable_password" -> return UnusablePasswordError()
                        "sentry_block" -> return SentryBlockError()
                    }
                } else if (statusCode == 429) {
                    return RequestLimitError()
                } else if (statusCode == 404) {
                    return NotFoundError()
                } else if (statusCode == 400) {
                    return NotAuthorizedError()
                } else if (error.status != null && error.status == "fail") {
                    val requestFailureError = RequestFailureError()
                    // Caps the stored message at 400 characters, as all the fallbacks below also
                    // do.
                    requestFailureError.falconErrorMessage = error.message?.take(400)
                    return requestFailureError
                }
            } catch (e: Throwable) {
                // When the body cannot be parsed, only a 404 status is given a specific type;
                // anything else falls through to UnknownFalconError.
                if (statusCode == 404) {
                    val notFoundErr = NotFoundError()
                    notFoundErr.falconErrorMessage = responseText?.take(400)
                    return notFoundErr
                }
            }
            val error = UnknownFalconError()
            error.falconErrorMessage = responseText?.take(400)
            return error
        } catch (e: Throwable) {
        }
        // Reached only when the outer try throws, so no body text is attached.
        return UnknownFalconError()
    }

    /**
     * Any unrecognised message becomes RequestFailureError.
     */
    fun fromThrowable(throwable: Throwable): FalconError {
        return fromMessage(throwable.message, null) ?: RequestFailureError()
    }
}

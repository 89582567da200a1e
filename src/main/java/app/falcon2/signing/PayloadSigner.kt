package app.falcon2.signing

import app.falcon2.ApiConfig
import java.net.URLEncoder
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs a JSON payload with HMAC-SHA256 under ApiConfig.sigKey and returns the form body
 * "signed_body=<hex signature>.<url-encoded json>&sig_key_version=<ApiConfig.sigVersion>".
 * An empty sigKey makes SecretKeySpec throw, so signing needs the remote-config key.
 */
object PayloadSigner {
    fun sign(json: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(ApiConfig.sigKey.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        val signature = mac.doFinal(json.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        return "signed_body=$signature.${URLEncoder.encode(json, "UTF-8")}" +
            "&sig_key_version=${URLEncoder.encode(ApiConfig.sigVersion, "UTF-8")}"
    }
}

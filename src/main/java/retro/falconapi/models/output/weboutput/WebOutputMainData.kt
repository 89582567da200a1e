/*
 * Top-level envelope that pairs a typed data payload with a status string.
 */
package retro.falconapi.models.output.weboutput

data class WebOutputMainData<T>(
    val data: T,
    val status: String
)

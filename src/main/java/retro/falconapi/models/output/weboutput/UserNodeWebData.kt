/*
 * Basic profile fields for one user, including whether the account is private.
 */
package retro.falconapi.models.output.weboutput

data class UserNodeWebData(
    val id: String,
    val username: String,
    val full_name: String,
    val profile_pic_url: String,
    val is_private: Boolean
)

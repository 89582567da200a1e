/*
 * Wraps a value of type T under a user field.
 */
package retro.falconapi.models.output.weboutput

data class WebOutputUserData<T>(
    val user: T
)

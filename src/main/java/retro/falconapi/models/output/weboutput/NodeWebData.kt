/*
 * Wraps a single value of type T under a node field.
 */
package retro.falconapi.models.output.weboutput

data class NodeWebData<T>(
    val node: T
)

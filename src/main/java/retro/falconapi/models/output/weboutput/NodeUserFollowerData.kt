/*
 * Wraps a user's followers as a paged list of node-wrapped user records.
 */
package retro.falconapi.models.output.weboutput

data class NodeUserFollowerData(
    val edge_followed_by: EdgePagingWebData<NodeWebData<UserNodeWebData>>
)

/*
 * A generic page of edges: a total count, paging info and the edge items themselves.
 */
package retro.falconapi.models.output.weboutput

data class EdgePagingWebData<T>(
    val count: Long,
    val page_info: PageInfoWebData,
    val edges: List<T>
)

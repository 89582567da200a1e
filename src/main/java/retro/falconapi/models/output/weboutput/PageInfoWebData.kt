/*
 * Paging state: whether another page exists and the end cursor of this page.
 */
package retro.falconapi.models.output.weboutput

data class PageInfoWebData(
    val has_next_page: Boolean,
    val end_cursor: String
)

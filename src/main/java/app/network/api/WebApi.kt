/*
 * Retrofit service for one paged "query" endpoint, selected by a query hash and an id.
 */
package app.network.api

import retro.falconapi.models.output.weboutput.NodeUserFollowerData
import retro.falconapi.models.output.weboutput.WebOutputMainData
import retro.falconapi.models.output.weboutput.WebOutputUserData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface WebApi {
    /**
     * Retrofit drops only null parameters, so the default empty after is still sent and gives the
     * first page. Later pages pass the cursor, and first is the page size, 100.
     */
    @GET("query")
    fun followerWebList(
            @Query("query_hash") queryHash: String,
            @Query("id") id: Long,
            @Query("after") after: String = "",
            @Query("first") first: Int = 100)
        : Call<WebOutputMainData<WebOutputUserData<NodeUserFollowerData>>>
}

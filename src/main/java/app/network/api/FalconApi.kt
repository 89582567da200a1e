/*
 * A Retrofit service whose methods each map to one HTTP endpoint, resolved against the client's
 * base URL. Each method returns a Call that has not run yet, so the caller decides whether to
 * execute it or enqueue it. The paginated listings take a nullable maxId. Retrofit leaves out a
 * null query parameter, so null asks for the first page and a cursor from an earlier response asks
 * for the next. The friendship-changing POSTs name the user only by the path id.
 */
package app.network.api

import retro.falconapi.models.output.Containers.FalconCommentersContainer
import retro.falconapi.models.output.Containers.SearchUserContainer
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconFeed.FalconFollowUnfollowOutput
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retro.falconapi.models.output.FollowersFalconOutput
import retro.falconapi.models.output.TagFeedOutput
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import retro.falconapi.models.output.kt.ReelsMediaFeedResponseRootObject
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import retro.falconapi.models.output.kt.StoryViewersRootObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.UUID

interface FalconApi {

    /**
     * With the defaults, suggested highlights are excluded, the archive-home flag is set and
     * include_cover is sent as 0.
     */
    @GET("v1/archive/reel/day_shells/")
    fun archivedStories(@Query("include_suggested_highlights") includeSuggestedHighlights: Boolean = false,
                        @Query("is_in_archive_home") isInArchiveHome: Boolean = true,
                        @Query("include_cover") includeCover: Int = 0): Call<ArchivedItemsRootObject>

    /**
     * The rankToken is required, and count defaults to 30 results.
     */
    @GET("v1/users/search/")
    fun searchUsers(@Query("query") query: String,
                    @Query("rank_token") rankToken: String,
                    @Query("count") count: Int = 30): Call<SearchUserContainer>

    @GET("v1/friendships/{pk}/following/")
    fun followingList(@Path("pk") pk: Long,
                      @Query("rank_token") rankToken: String,
                      @Query("max_id") maxId: String?): Call<FollowersFalconOutput>

    @GET("v1/friendships/{pk}/followers/")
    fun followers(@Path("pk") pk: Long,
                  @Query("rank_token") rankToken: String,
                  @Query("max_id") maxId: String?): Call<FollowersFalconOutput>

    @GET("v1/users/{pk}/info/")
    fun userInfo(@Path("pk") pk: Long): Call<UserInfoContainerFalconOutput>

    @GET("v1/feed/user/{id}/story")
    fun userStories(@Path("id") id: Long): Call<UserStoryFeedOutput>

    @GET("v1/media/{mediaId}/info/")
    fun mediaInfo(@Path("mediaId") mediaId: String): Call<TagFeedOutput>


    @GET("v1/media/{id}/comments/")
    fun commenters(@Path("id") id: String, @Query("max_id") maxId: String?, @Query("min_id") minId: String?): Call<FalconCommentersContainer>

    @GET("v1/media/{id}/likers/")
    fun likers(@Path("id") id: String): Call<SearchUserContainer>


    /**
     * The static edit=true query sits in the relative URL. The response is an untyped map, so
     * callers must cast its values.
     */
    @GET("v1/accounts/current_user/?edit=true")
    fun currentUserEditInfo(): Call<Map<String, Any>>


    /**
     * Form-encoded POST, with all ids joined into the single userIds string by the caller. When it
     * is called from Kotlin without a uuid, a new random UUID is made for each call, and source
     * defaults to feed_timeline.
     */
    @FormUrlEncoded
    @POST("v1/feed/reels_media/")
    fun reelsMedia(@Field("user_ids") userIds: String, @Field("_csrtoken") csrfToken: String, @Field("_uuid") uuid: String = UUID.randomUUID().toString(), @Field("source") source: String = "feed_timeline"): Call<ReelsMediaFeedResponseRootObject>


    /**
     * Same form pattern as reelsMedia, with reason defaulting to cold_start.
     */
    @FormUrlEncoded
    @POST("v1/feed/reels_tray/")
    fun reelsTray(@Field("_csrtoken") csrfToken: String, @Field("_uuid") uuid: String = UUID.randomUUID().toString(), @Field("reason") reason: String = "cold_start"): Call<ReelsTrayFeedResponseRootObject>


    @GET("v1/friendships/show/{id}/")
    fun friendshipStatus(@Path("id") id: Long): Call<FalconFriendshipStatusOutput>

    /**
     * The body string comes from the caller and is serialized by the converter of the Retrofit
     * instance.
     */
    @POST("v1/friendships/create/{id}/")
    fun followUser(@Path("id") id: Long, @Body empty: String): Call<FalconFollowUnfollowOutput>

    @POST("v1/friendships/destroy/{id}/")
    fun unfollowUser(@Path("id") id: Long, @Body empty: String): Call<FalconFollowUnfollowOutput>


    @POST("v1/friendships/block/{id}/")
    fun blockUser(@Path("id") id: Long, @Body empty: String): Call<FalconFriendshipStatusOutput>

    @POST("v1/friendships/unblock/{id}/")
    fun unblockUser(@Path("id") id: Long, @Body empty: String): Call<FalconFriendshipStatusOutput>


    /**
     * Unlike maxId, rankedContent is never null, so ranked_content=true is always sent unless the
     * caller overrides it.
     */
    @GET("v1/feed/user/{pk}/")
    fun recentActivity(@Path("pk") pk: Long,
                       @Query("rank_token") rankToken: String,
                       @Query("max_id") maxId: String?,
                       @Query("ranked_content") rankedContent: Boolean = true): Call<TagFeedOutput>

    /**
     * The story key is a String here, while the user ids elsewhere are Longs.
     */
    @GET("v1/media/{storyPk}/list_reel_media_viewer/")
    fun storyViewers(
            @Path("storyPk") storyPk: String,
            @Query("max_id") maxId: String?
    ): Call<StoryViewersRootObject>
}

/*
 * Wraps one account's calls to the Falcon API and its web counterpart, and delivers each result
 * asynchronously. Every method builds a request on a service that the registry holds for this
 * userId, then enqueues it with a FalconCallback carrying the caller's success and failure
 * handlers plus this account's userId and session. Follow, unfollow, block and unblock first build
 * a signed body through signPayload, which reads the account's csrftoken cookie. The web followers
 * call reshapes its nested response into the same FollowersFalconOutput that getFollowers returns,
 * so callers can handle both sources the same way.
 */
package app.falcon2

import app.falcon2.signing.PayloadSigner
import app.network.api.FalconApi
import app.network.api.ResponseListener
import app.network.api.WebApi
import app.network.callbacks.FalconCallback
import org.json.JSONObject
import retro.falconapi.errors.FalconError
import retro.falconapi.models.output.Containers.FalconCommentersContainer
import retro.falconapi.models.output.Containers.SearchUserContainer
import retro.falconapi.models.output.Containers.UserInfoContainerFalconOutput
import retro.falconapi.models.output.Containers.UserStoryFeedOutput
import retro.falconapi.models.output.FalconFeed.FalconFollowUnfollowOutput
import retro.falconapi.models.output.FalconFeed.FalconFriendshipStatusOutput
import retro.falconapi.models.output.FalconFeed.FalconUserShortOutput
import retro.falconapi.models.output.FollowersFalconOutput
import retro.falconapi.models.output.TagFeedOutput
import retro.falconapi.models.output.kt.ArchivedItemsRootObject
import retro.falconapi.models.output.kt.ReelsMediaFeedResponseRootObject
import retro.falconapi.models.output.kt.ReelsTrayFeedResponseRootObject
import retro.falconapi.models.output.kt.StoryViewersRootObject
import retrofit2.Response
import java.util.UUID

class FalconUserClient(
    val userId: Long,
    private val session: ResponseListener?
) {
    /**
     * Both services are looked up once, at construction, so the registry must already hold entries
     * for this userId before a client is created.
     */
    private val api: FalconApi = ClientRegistry.getService(userId)
    private val webApi: WebApi = ClientRegistry.getOtherService(userId)

    /**
     * The cookie is read on every call rather than cached, so a csrftoken stored after this client
     * was built is still used.
     */
    private fun getCsrfToken(): String =
        ClientRegistry.getCookiePersistor(userId).getCookieValue("csrftoken")

    /**
     * Builds a JSON body from the csrf token, this account's id and a fresh random UUID, then adds
     * the caller's params. Params go in last, so JSONObject.put lets a caller key such as "_uid"
     * replace the base value. For userId 42 and user_id=7 the body is
     * {"_csrftoken":…,"_uid":"42","_uuid":<random>,"user_id":"7"}, and that string goes to
     * PayloadSigner.sign. Because the UUID is new on each call, two signatures for the same params
     * differ.
     */
    private fun signPayload(params: Map<String, String>): String {
        val csrf = getCsrfToken()
        val uid = userId.toString()
        val uuid = UUID.randomUUID().toString()

        val base = JSONObject().apply {
            put("_csrftoken", csrf)
            put("_uid", uid)
            put("_uuid", uuid)
            params.forEach { (k, v) -> put(k, v) }
        }

        return PayloadSigner.sign(base.toString())
    }

    fun getUserInfo(
        targetUserId: Long,
        success: (Response<UserInfoContainerFalconOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // FalconCallback receives the owning account's userId, not targetUserId, so the session
        // and account it works with stay this client's own.
        api.userInfo(targetUserId).enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getFriendshipStatus(
        targetUserId: Long,
        success: (Response<FalconFriendshipStatusOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)? = null
    ) {
        api.friendshipStatus(targetUserId)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun followUser(
        targetUserId: Long,
        success: (Response<FalconFollowUnfollowOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // The target id goes both into the request argument and into the signed body as user_id.
        val signedPayload = signPayload(mapOf("user_id" to targetUserId.toString()))
        api.followUser(targetUserId, signedPayload)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun unfollowUser(
        targetUserId: Long,
        success: (Response<FalconFollowUnfollowOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        val signedPayload = signPayload(mapOf("user_id" to targetUserId.toString()))
        api.unfollowUser(targetUserId, signedPayload)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getFollowers(
        rankToken: String,
        cursor: String?,
        targetUserId: Long?,
        success: (Response<FollowersFalconOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // A null targetUserId falls back to this account, so getFollowers(token, null, null, …)
        // lists the account's own followers. A null cursor is passed on as is.
        api.followers(targetUserId ?: userId, rankToken, cursor).enqueue(FalconCallback(success, onFailure,
            userId, session))
    }

    fun getFollowing(
        rankToken: String,
        cursor: String?,
        targetUserId: Long?,
        success: (Response<FollowersFalconOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // Uses the same fallback as getFollowers: a null targetUserId lists whom this account
        // follows.
        api.followingList(targetUserId ?: userId, rankToken, cursor)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getWebFollowers(
        queryHash: String,
        targetUserId: Long,
        cursor: String?,
        success: (Response<FollowersFalconOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // The web endpoint returns a GraphQL-style structure; convert it to the regular followers output
        webApi.followerWebList(queryHash, targetUserId, cursor ?: "").enqueue(FalconCallback({ response ->
            val data = response.body()
            // An empty body is reported through success with a null body rather than through
            // onFailure, so success handlers must check body() for null.
            if (data == null) {
                success(Response.success(null))
                return@FalconCallback
            }
            val followersOutput = FollowersFalconOutput()
            val edges = data.data.user.edge_followed_by.edges
            val users = edges.map { edge ->
                FalconUserShortOutput().apply {
                    full_name = edge.node.full_name
                    username = edge.node.username
                    profile_pic_url = edge.node.profile_pic_url
                    is_private = edge.node.is_private
                    // The web node carries its id as a string, and toLong converts it into the
                    // numeric pk used by the other outputs.
                    pk = edge.node.id.toLong()
                }
            }
            followersOutput.users = users.toMutableList()
            // The web end_cursor is stored as next_max_id, so callers can send it back unchanged
            // as the next cursor.
            followersOutput.next_max_id =
                data.data.user.edge_followed_by.page_info.end_cursor
            // big_list is set to true for every web page, whatever the size of the result.
            followersOutput.big_list = true
            // The web has_next_page maps to more_available, which callers use to decide whether to
            // request another page.
            followersOutput.more_available =
                data.data.user.edge_followed_by.page_info.has_next_page
            followersOutput.status = data.status
            success(Response.success(followersOutput))
        }, onFailure, userId, session))
    }

    fun unblockUser(
        targetUserId: Long,
        success: (Response<FalconFriendshipStatusOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        val signedPayload = signPayload(mapOf("user_id" to targetUserId.toString()))
        api.unblockUser(targetUserId, signedPayload)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun blockUser(
        targetUserId: Long,
        success: (Response<FalconFriendshipStatusOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        val signedPayload = signPayload(mapOf("user_id" to targetUserId.toString()))
        api.blockUser(targetUserId, signedPayload)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun searchUsers(
        query: String,
        rankToken: String,
        success: (Response<SearchUserContainer>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        api.searchUsers(query, rankToken)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getCurrentUser(
        success: (Response<Map<String, Any>>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        api.currentUserEditInfo().enqueue(FalconCallback(
            success, onFailure, userId, session))
    }

    /**
     * Because the defaulted targetUserId comes first, callers that omit it must pass success and
     * onFailure by name.
     */
    fun getUserStories(
        targetUserId: Long = userId,
        success: (Response<UserStoryFeedOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)? = null
    ) {
        // FalconCallback is given this account's userId here, as in every other call.
        api.userStories(targetUserId).enqueue(FalconCallback(success, onFailure, userId,
            session))
    }

    fun getArchivedItems(success: (Response<ArchivedItemsRootObject>) -> Unit, onFailure: ((FalconError) -> Unit)?) {
        api.archivedStories().enqueue(FalconCallback(success, onFailure,
            userId, session))
    }

    fun getStoryViewers(
        storyPk: String,
        cursor: String?,
        success: (Response<StoryViewersRootObject>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        api.storyViewers(storyPk, cursor).enqueue(FalconCallback(success,
                onFailure, userId, session))
    }

    fun getReelsTray(
        success: (Response<ReelsTrayFeedResponseRootObject>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // The tray request takes the csrf token as an explicit argument, read at call time.
        api.reelsTray(getCsrfToken()).enqueue(FalconCallback(success,
            onFailure, userId, session))
    }

    fun getTagFeed(
        rankToken: String,
        targetUserId: Long?,
        cursor: String?,
        success: (Response<TagFeedOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // A null targetUserId falls back to this account, as in getFollowers, before the
        // recentActivity request is built.
        api.recentActivity(targetUserId ?: userId, rankToken, cursor)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getReelsMedia(
        ids: List<String>,
        success: (Response<ReelsMediaFeedResponseRootObject>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // Each id is wrapped in double quotes, and List.toString joins them into a bracketed list.
        // ["1","2"] becomes the string ["1", "2"] with a space after the comma, and an empty list
        // becomes [].
        val containsArr = ids.map { "\"${it}\"" }.toString()
        api.reelsMedia(containsArr, getCsrfToken())
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getMediaTags(
        mediaId: String,
        success: (Response<TagFeedOutput>) -> Unit,
        onFailure: ((FalconError) -> Unit)? = null
    ) {
        // The mediaInfo response is parsed as a TagFeedOutput, the same type that getTagFeed
        // returns.
        api.mediaInfo(mediaId).enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getPostLikers(
        postId: String,
        success: (Response<SearchUserContainer>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        api.likers(postId).enqueue(FalconCallback(success, onFailure, userId, session))
    }

    fun getPostCommenters(
        postId: String,
        cursor: String?,
        rankToken: String?,
        success: (Response<FalconCommentersContainer>) -> Unit,
        onFailure: ((FalconError) -> Unit)?
    ) {
        // Both cursor and rankToken may be null and are passed to the commenters request
        // unchanged.
        api.commenters(postId, cursor, rankToken)
            .enqueue(FalconCallback(success, onFailure, userId, session))
    }
}

package fma.appdata.room.dao

import androidx.paging.DataSource
import fma.app.adapters.MediaViewCommentAdapterData
import fma.appdata.room.tables.appuser.PostCommentersAU

interface PostCommentersAUDao {

    /**
     * Filter, sort and order arrive as strings and yield paged adapter rows.
     */
    fun commentsListFor(
        postPk: Long,
        userPk: Long,
        filterBy: String,
        sortBy: String,
        order: String
    ): DataSource.Factory<Int, MediaViewCommentAdapterData>


    fun allListPaging(postPk: Long): DataSource.Factory<Int, PostCommentersAU>

    /**
     * Counterpart of allListPaging with limit and lastPk passed explicitly; type defaults to
     * "ALL". A page goes on after the row lastPk, lastCommentId.
     */
    suspend fun allListPagingManual(
        postPk: Long,
        limit: Int,
        lastPk: Long,
        type: String = "ALL",
        lastCommentId: String = ""
    ): List<PostCommentersAU>


    /**
     * Returns null when no value exists for the post and type, so callers must handle null.
     */
    suspend fun latestUpdateFor(postPk: Long, type: String): Long?


    suspend fun insertCommenterList(users: List<PostCommentersAU>)

    suspend fun insertCommenterList(users: Array<PostCommentersAU>)

    suspend fun deleteCommenters(users: List<PostCommentersAU>)

    suspend fun deleteCommenters(users: Array<PostCommentersAU>)
}

/*
 * Declares paging, latest-update and count lookups, and List or Array insert and delete of
 * PostLikersAU rows keyed by postPk, plus a per-user mostLiker result.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource
import fma.appdata.room.tables.appuser.PostLikersAU

interface PostLikersAUDao {

    fun allListPaging(postPk: Long): DataSource.Factory<Int, PostLikersAU>

    /**
     * Unlike the commenter DAOs, this takes no lastCommentId; type defaults to "ALL".
     */
    suspend fun allListPagingManual(
        postPk: Long,
        limit: Int,
        lastPk: Long,
        type: String = "ALL"
    ): List<PostLikersAU>

    suspend fun latestUpdateFor(postPk: Long, type: String): Long?


    suspend fun insertLikerList(users: List<PostLikersAU>)

    suspend fun insertLikerList(users: Array<PostLikersAU>)

    suspend fun deleteLikers(users: List<PostLikersAU>)

    suspend fun deleteLikers(users: Array<PostLikersAU>)

    suspend fun likerCount(postPk: Long, type: String): Int?

    suspend fun mostLiker(
        userPk: Long
    ): MostLikerData?
}

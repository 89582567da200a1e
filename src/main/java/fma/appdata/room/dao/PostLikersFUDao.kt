/*
 * Declares paging, latest-update and count lookups, age-based cleanup and List or Array insert and
 * delete of PostLikersFU rows keyed by postPk. The manual page call has no lastCommentId, and type
 * defaults to "ALL". deleteOldData's default cutoff is now minus 5 days (432,000,000 ms),
 * recomputed per call.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource
import fma.appdata.room.tables.falconusers.PostLikersFU
import java.util.concurrent.TimeUnit

interface PostLikersFUDao {

    fun allListPaging(postPk: Long): DataSource.Factory<Int, PostLikersFU>

    suspend fun allListPagingManual(
        postPk: Long,
        limit: Int,
        lastPk: Long,
        type: String = "ALL"
    ): List<PostLikersFU>


    suspend fun latestUpdateFor(postPk: Long, type: String): Long?

    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5L))

    suspend fun insertLikerList(users: List<PostLikersFU>)

    suspend fun insertLikerList(users: Array<PostLikersFU>)

    suspend fun deleteLikers(users: List<PostLikersFU>)

    suspend fun deleteLikers(users: Array<PostLikersFU>)

    suspend fun likerCount(postPk: Long, type: String): Int?

}

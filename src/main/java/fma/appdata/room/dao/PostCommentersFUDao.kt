/*
 * Declares paging, latest-update lookup, age-based cleanup and List or Array insert and delete of
 * PostCommentersFU rows keyed by postPk. The manual page call takes limit and lastPk, with type
 * defaulting to "ALL" and lastCommentId to the empty string. deleteOldData's default cutoff is now
 * minus 5 days (432,000,000 ms), evaluated afresh on each call.
 */
package fma.appdata.room.dao

import androidx.paging.DataSource
import fma.appdata.room.tables.falconusers.PostCommentersFU
import java.util.concurrent.TimeUnit

interface PostCommentersFUDao {
    fun allListPaging(postPk: Long): DataSource.Factory<Int, PostCommentersFU>

    suspend fun allListPagingManual(
        postPk: Long,
        limit: Int,
        lastPk: Long,
        type: String = "ALL",
        lastCommentId: String = ""
    ): List<PostCommentersFU>


    suspend fun latestUpdateFor(postPk: Long, type: String): Long?

    suspend fun deleteOldData(timestamp: Long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5L))

    suspend fun insertCommenterList(users: List<PostCommentersFU>)

    suspend fun insertCommenterList(users: Array<PostCommentersFU>)

    suspend fun deleteCommenters(users: List<PostCommentersFU>)

    suspend fun deleteCommenters(users: Array<PostCommentersFU>)
}

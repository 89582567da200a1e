/*
 * Records which users liked a post as Room rows keyed by post id and liker pk, with post id, code
 * and owner pk copied from UserPostsAU.
 */
package fma.appdata.room.tables.appuser

import androidx.room.Entity

@Entity(tableName = "post_likers_au", primaryKeys = ["postId", "fUserPk"])
open class PostLikersAU(

    val postId: String,
    val postCode: String,
    // user pk
    val pk: Long,
    // like veren user pk veya yorum atan user pk
    val fUserPk: Long,

    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),

) {

    companion object {
        /**
         * Both timestamps are shifted forward by delayMillis, so a delay of 5000 stores times five
         * seconds after now. Each call reads the clock separately, so the two values may differ
         * slightly.
         */
        @JvmStatic
        fun fromPostAU(item: UserPostsAU, fUserPk: Long, delayMillis: Int) = PostLikersAU(
            item.postId,
            item.postCode,
            item.pk,
            fUserPk,
            System.currentTimeMillis() + delayMillis.toLong(),
            System.currentTimeMillis() + delayMillis.toLong(),
        )
    }
}

/*
 * Builds a liker row that links a user pk to a stored post, taking the post identity from
 * UserPostsFU.
 */
package fma.appdata.room.tables.falconusers

import fma.appdata.room.tables.appuser.PostLikersAU

class PostLikersFU (
    postId: String,
    postCode: String,
    postPk: Long,
    likerPk: Long,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis(),

): PostLikersAU(postId, postCode, postPk, likerPk, createdAt, updatedAt) {
    companion object {
        @JvmStatic
        fun fromPostAU(item: UserPostsFU, likerPk: Long, offset: Int): PostLikersFU {
            // Both timestamps are now plus offset in milliseconds. With now at 1000 and offset 5,
            // both are 1005, and offsets 0, 1, 2 give increasing times. The clock is read twice,
            // so the two values can differ.
            return PostLikersFU(
                postId = item.postId,
                postCode = item.postCode,
                postPk = item.pk,
                likerPk = likerPk,
                createdAt = System.currentTimeMillis() + offset.toLong(),
                updatedAt = System.currentTimeMillis() + offset.toLong(),
            )
        }
    }
}

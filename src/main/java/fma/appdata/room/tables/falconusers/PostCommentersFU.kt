/*
 * Turns one API comment into a commenter row tied to an already-stored post, and hands every value
 * to PostCommentersAU. Both timestamps default to construction time.
 */
package fma.appdata.room.tables.falconusers

import fma.appdata.room.tables.appuser.PostCommentersAU
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput

class PostCommentersFU(
    postId: String,
    postCode: String,
    postPk: Long,
    commenterPk: Long,
    comment: String,
    commentId: String,
    commentCreatedAt: Long,
    createdAt: Long = System.currentTimeMillis(),
    updatedAt: Long = System.currentTimeMillis(),
) : PostCommentersAU(
    postId, postCode, postPk, commenterPk, comment, commentId, commentCreatedAt, createdAt, updatedAt
) {

    companion object {
        @JvmStatic
        fun fromFalconCommentOutput(item: FalconCommentOutput, post: UserPostsFU): PostCommentersFU {
            // Post id, code and pk come from the UserPostsFU. The commenter pk, text, comment id
            // and created_at come from the API item, and the numeric values are converted with
            // toLong.
            return PostCommentersFU(
                postId = post.postId,
                postCode = post.postCode,
                postPk = post.pk,
                commenterPk = item.user.pk.toLong(),
                comment = item.text,
                commentId = item.pk,
                commentCreatedAt = item.created_at.toLong()
            )
        }
    }

}

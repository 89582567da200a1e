/*
 * Records one comment author per post as a Room row, keyed by post id and commenter pk. The
 * factory takes post id, code and owner pk from a UserPostsAU, and the commenter pk, text, comment
 * id and creation time from the API comment.
 */
package fma.appdata.room.tables.appuser

import androidx.room.Entity
import retro.falconapi.models.output.FalconFeed.FalconCommentOutput

/**
 * Because of the composite key, a second comment by the same user on the same post maps to the
 * same row key.
 */
@Entity(tableName = "post_commenters_au", primaryKeys = ["postId", "fUserPk"])
open class PostCommentersAU(

    val postId: String,
    val postCode: String,

    // user pk
    val pk: Long,
    // like veren user pk veya yorum atan user pk
    val fUserPk: Long,
    var comment: String,
    var commentId: String,
    var commentCreatedAt: Long,

    val creationTime: Long = System.currentTimeMillis(),
    var updateTime: Long = System.currentTimeMillis(),

) {

    companion object {
        @JvmStatic
        fun fromFalconCommentOutput(item: FalconCommentOutput, post: UserPostsAU) = PostCommentersAU(
            post.postId,
            post.postCode,
            post.pk,
            item.user.pk.toLong(),
            item.text,
            item.pk,
            item.created_at.toLong(),
        )
    }
}

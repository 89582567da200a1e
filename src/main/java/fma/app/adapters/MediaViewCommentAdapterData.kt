/*
 * Immutable value holding a comment's text, id and date, plus its author's pk, username and
 * picture URL; @Keep exempts it from code shrinking.
 */
package fma.app.adapters

import androidx.annotation.Keep

@Keep
data class MediaViewCommentAdapterData(val fUserPk: Long,
                                       val fUserProfilePicUrl: String,
                                       val comment: String,
                                       val fUsername: String,
                                       val commentDate: Long,
                                       val commentId: String)

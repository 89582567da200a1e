/*
 * Holds what a media view needs: owner details, media id and URL, a video flag and whether
 * comments show.
 */
package fma.app.activities.mediaview

import androidx.annotation.Keep

@Keep
data class MediaViewActivityData (
    val fUserPk: Long? = 0,
    val mediaId: String? = null,
    val mediaUrl: String? = null,
    val isMediaVideo: Boolean = false,
    var fUsername: String? = "",
    var fUserProfilePic: String? = "",
    var showComments: Boolean = false
)

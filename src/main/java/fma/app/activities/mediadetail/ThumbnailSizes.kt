/*
 * Maps each thumbnail type to its height and width in dp, covering POST and STORY.
 */
package fma.app.activities.mediadetail

import fma.app.customview.MediaThumbnailType

fun MediaThumbnailType.getThumbnailHeight(): Int = when (this) {
    MediaThumbnailType.POST -> 158
    MediaThumbnailType.STORY -> 208
}

fun MediaThumbnailType.getThumbnailWidth(): Int = when (this) {
    MediaThumbnailType.POST -> 150
    MediaThumbnailType.STORY -> 112
}

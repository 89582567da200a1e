/*
 * Links media kinds to numeric codes and optional badge icons.
 */
package fma.app.enums

import androidx.annotation.DrawableRes
import fma.app.R

/**
 * The drawableRes default of 0 applies to NONE and PHOTO, which pass no icon.
 */
enum class FalconMediaType(val value: Int, @DrawableRes val drawableRes: Int = 0) {
    NONE(0),
    PHOTO( 1),
    VIDEO(2, R.drawable.media_video),
    ALBUM(8, R.drawable.media_album)
}

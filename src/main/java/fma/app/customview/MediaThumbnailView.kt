/*
 * Card-style thumbnail that shows a cropped media image, an optional media-type icon, an optional
 * border and one or two action counters. Setting type switches between a square post layout with
 * two counters and a tall story layout with one counter. Setting data fills the image, counters
 * and icon, and because the counter text depends on type, type should be set before data. mediaUrl
 * loads only the image, bordered toggles the border overlay, and marginAfterAttach is read when
 * the view is attached to apply an equal margin on every side.
 */
package fma.app.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.enums.FalconMediaType
import fma.app.models.MediaOrderData
import app.util.BaseInjector
import fma.app.util.extensions.ImageLoader

class MediaThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mediaImageView: ImageView
    private val mediaTypeImageView: ImageView
    private val borderView: View
    private val action1TextView: TextView
    private val action2TextView: TextView
    private val actionImageView: ImageView
    private val action2ImageView: ImageView
    private val baseActivityProvider = BaseInjector(context)

    /**
     * Each assignment re-runs applyTypeLayout, so the aspect ratios and action icons follow the
     * type at once; counter texts already shown are not reformatted.
     */
    var type: MediaThumbnailType = MediaThumbnailType.POST
        set(t) {
            field = t
            applyTypeLayout()
        }

    init {
        inflate(context, R.layout.view_media_thumbnail, this)
        setBackgroundResource(R.drawable.card_background_rippled)
        // Clips the children to the outline of the background drawable set above, so the image
        // cannot draw past the card's shape.
        clipToOutline = true
        mediaImageView = findViewById(R.id.iv_media)
        mediaTypeImageView = findViewById(R.id.iv_media_type)
        borderView = findViewById(R.id.view_bordered)
        action1TextView = findViewById(R.id.tv_action)
        actionImageView = findViewById(R.id.iv_action)
        action2TextView = findViewById(R.id.tv_action2)
        action2ImageView = findViewById(R.id.iv_action2)
        // Assigning through the setter, even with the default value, runs applyTypeLayout once so
        // the freshly inflated layout gets the post ratios and icons.
        type = MediaThumbnailType.POST // Set defaults
    }

    var bordered: Boolean = false
        set(value) {
            field = value
            if (value) {
                borderView.visibility = View.VISIBLE
            } else {
                borderView.visibility = View.GONE
            }
        }

    /**
     * Holds a dimension resource id, not a pixel value: onAttachedToWindow resolves it with
     * getDimension and applies it to all four sides, while null leaves the margins as they are.
     */
    var marginAfterAttach: Int? = null

    var mediaUrl: String? = null
        set(url) {
            field = url
            ImageLoader.loadCroppedImageInContext(
                context, url, mediaImageView
            )
        }

    var data: MediaOrderData? = null
        set(d) {
            field = d
            // A null value clears only the image; the counter texts and the media-type icon keep
            // whatever they showed before.
            if (d == null) {
                mediaImageView.setImageDrawable(null)
            } else {
                ImageLoader.loadCroppedImageInContext(
                    context, d.mediaUrl, mediaImageView
                )
                setActionText(d.actionCount, action1TextView)
                setActionText(d.actionCount2, action2TextView)
                // Matches the raw mediaType against the FalconMediaType values; an unknown value,
                // or a type whose drawableRes is 0, hides the icon instead of showing an empty
                // image.
                val type = FalconMediaType.values().firstOrNull { it.value == d.mediaType }
                val iconResId = type?.drawableRes ?: 0
                if (iconResId != 0) {
                    mediaTypeImageView.setImageResource(iconResId)
                    mediaTypeImageView.visibility = View.VISIBLE
                } else {
                    mediaTypeImageView.visibility = View.GONE
                }
            }
        }

    private fun setActionText(count: Int, view: TextView) {
        // In post mode every count is shown as a number, so 0 gives "0"; in story mode the same 0
        // gives a long dash.
        view.text = if (count > 0 || type == MediaThumbnailType.POST) {
            count.toString()
        } else "—" // Show a long dash when no actions available
    }

    private fun applyTypeLayout() {
        when (type) {
            MediaThumbnailType.POST -> {
                ((mediaImageView.layoutParams) as ConstraintLayout.LayoutParams).apply {
                    // The "H," prefix tells ConstraintLayout to derive the height from the width,
                    // giving a square. The border view gets the same ratio so it stays aligned
                    // with the image.
                    dimensionRatio = "H,1:1"
                    // Reassigning the params is what makes the view request a new layout with the
                    // changed ratio.
                    mediaImageView.layoutParams = this
                }
                ((borderView.layoutParams) as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "H,1:1"
                    borderView.layoutParams = this
                }
                actionImageView.setImageResource(R.drawable.like_action)
                action2ImageView.setImageResource(R.drawable.comment_action)
                action2ImageView.visibility = View.VISIBLE
                action2TextView.visibility = View.VISIBLE
            }
            MediaThumbnailType.STORY -> {
                ((mediaImageView.layoutParams) as ConstraintLayout.LayoutParams).apply {
                    // The ratio is width to height 112:200, so an image laid out 224 px wide
                    // becomes 400 px tall.
                    dimensionRatio = "H,112:200"
                    mediaImageView.layoutParams = this
                }
                ((borderView.layoutParams) as ConstraintLayout.LayoutParams).apply {
                    dimensionRatio = "H,112:200"
                    borderView.layoutParams = this
                }
                actionImageView.setImageResource(R.drawable.view_action)
                // Stories show a single counter, so the second icon and text are hidden; switching
                // back to POST makes them visible again.
                action2ImageView.visibility = View.GONE
                action2TextView.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        marginAfterAttach?.let {
            val value = context.resources.getDimension(it).toInt()
            // Requires the parent to hand out margin-capable layout params, since the cast throws
            // otherwise.
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(value, value, value, value)
            this.layoutParams = layoutParams
        }
    }

    /**
     * Resolved again on every access; the result is not cached.
     */
    val baseActivity: BaseActivity get() = baseActivityProvider.resolveBaseActivity()
}

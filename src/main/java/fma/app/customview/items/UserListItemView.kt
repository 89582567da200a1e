/*
 * Renders a user row as a FrameLayout with a profile image, a username, a full name and an
 * extra-views area that subclasses fill. Callers assign username, fullName, imageUrl and
 * proNeeded, and each setter pushes its value straight into the inflated views. The image is
 * loaded blurred whenever proNeeded is true. Both texts get the shared blur mask filter only when
 * proNeeded is true and SubscriptionStore.hasSubscriptionSkus() is false.
 */
package fma.app.customview.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import fma.app.R
import fma.app.activities.BaseActivity
import fma.app.billing.SubscriptionStore
import app.util.BaseInjector
import fma.app.util.extensions.ImageLoader

/**
 * View layout in order to display user list
 */
open class UserListItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private val activityProvider = BaseInjector(context)

    /**
     * The width is forced to match the parent once the view is attached, because by then the
     * parent has supplied layoutParams; reassigning layoutParams requests a fresh layout.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val params = layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = params
    }

    /**
     * View references
     */
    private val profileImageView: ImageView
    private val usernameView: TextView
    private val fullNameView: TextView

    /**
     * Layout that will be used in order to display items for different screens
     */
    protected val extraViewsLayout: FrameLayout

    /**
     * Runs after activityProvider is built, since Kotlin runs initializers and init blocks in
     * declaration order; subclass init blocks run after this one and inflate into
     * extraViewsLayout.
     */
    init {
        //Inflate layout resource
        View.inflate(context, R.layout.view_user_list_item_view, this)
        profileImageView = findViewById(R.id.profile_pic)
        usernameView = findViewById(R.id.user_name)
        fullNameView = findViewById(R.id.full_name)
        extraViewsLayout = findViewById(R.id.ly_extra_views)
    }

    /**
     * Values that can be set from outside
     */
    var username:CharSequence? = null
        set(value) {
            field = value
            usernameView.text = value
        }

    var fullName:CharSequence? = null
        set(value) {
            field = value
            fullNameView.text = value
        }

    /**
     * Loads the image with the current proNeeded as the blur flag. The null default never runs
     * this setter, so no image loads until a URL is assigned.
     */
    var imageUrl:String? = null
        set(value) {
            field = value
            ImageLoader.loadImageInContext(context, imageUrl, profileImageView, blur = proNeeded, radius = 5)
        }

    var proNeeded:Boolean = false
        set(value) {
            field = value
            // Reloads the image with the current imageUrl, so setting the two properties in either
            // order ends the same. For example, setting imageUrl and then proNeeded = true loads
            // twice, the second time blurred.
            ImageLoader.loadImageInContext(context, imageUrl, profileImageView, blur = proNeeded, radius = 5)
            // Each text view gets a software layer and the shared filter only if it doesn't
            // already hold that same filter instance.
            if(!SubscriptionStore.hasSubscriptionSkus() && proNeeded){
                if (usernameView.paint.maskFilter == null || usernameView.paint.maskFilter != BlurFilterHolder.getBlurFilter()) {
                    usernameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    usernameView.paint.maskFilter = BlurFilterHolder.getBlurFilter()
                }
                if (fullNameView.paint.maskFilter == null || fullNameView.paint.maskFilter != BlurFilterHolder.getBlurFilter()) {
                    fullNameView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    fullNameView.paint.maskFilter = BlurFilterHolder.getBlurFilter()
                }
            }else{
                // Any other case clears both filters but leaves the layer type as it was.
                usernameView.paint.maskFilter = null
                fullNameView.paint.maskFilter = null
            }

        }

    /**
     * Resolved through activityProvider on every read rather than cached; open so subclasses can
     * override it.
     */
    open val baseActivity:BaseActivity
        get() = activityProvider.resolveBaseActivity()
}

/*
 * Loads an image URL into an ImageView through Glide, tying each request to the given Activity,
 * Fragment or Context and showing a placeholder until the load finishes. Every entry point takes
 * the same path: a null or blank url becomes the string "_", the placeholder is set, a
 * BlurTransformation is added only when blur is requested and
 * SubscriptionStore.hasSubscriptionSkus() returns false, and the request is sent into the view.
 * That subscription check is read again on every call.
 */
package fma.app.util.extensions

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import app.falcon.GlideRequestOptions
import fma.app.R
import fma.app.billing.SubscriptionStore
import jp.wasabeef.glide.transformations.BlurTransformation

object ImageLoader {
    @JvmStatic
    fun loadImageInActivity(activity: Activity, url: String?, imageView: ImageView, placeholder: Int = R.color.color_on_background, blur: Boolean = false, radius: Int = 10, sampling: Int = 5) {
        var glide = Glide.with(activity)
                .load(if (url.isNullOrBlank()) "_" else url)
                .placeholder(placeholder)
        // Example: blur = true with hasSubscriptionSkus() false blurs at radius 10, sampling 5;
        // either condition failing leaves the image sharp.
        if (!SubscriptionStore.hasSubscriptionSkus() && blur) {
            glide = glide.apply(GlideRequestOptions.ofTransformation(BlurTransformation(radius, sampling)))
        }
        glide.into(imageView)
    }
    @JvmStatic
    fun loadImageInContext(context: Context, url: String?, imageView: ImageView, placeholder: Int = R.color.color_on_background , blur: Boolean = false, radius: Int = 10, sampling: Int = 5) {
        var glide = Glide.with(context).load(if (url.isNullOrBlank()) "_" else url)
                .placeholder(placeholder)
        if (!SubscriptionStore.hasSubscriptionSkus() && blur) {
            glide = glide.apply(GlideRequestOptions.ofTransformation(BlurTransformation(radius, sampling)))
        }
        glide.into(imageView)

    }
    @JvmStatic
    fun loadImageInFragment(fragment: Fragment, url: String?, imageView: ImageView, placeholder: Int = R.color.color_on_background, blur: Boolean = false, radius: Int = 10, sampling: Int = 5) {
        var glide = Glide.with(fragment)
                .load(if (url.isNullOrBlank()) "_" else url)
                .placeholder(placeholder)
        if (!SubscriptionStore.hasSubscriptionSkus() && blur) {
            glide = glide.apply(GlideRequestOptions.ofTransformation(BlurTransformation(radius, sampling)))
        }
        glide.into(imageView)
    }
    @JvmStatic
    fun loadImageInFragmentSimple(fragment: Fragment, url: String?, imageView: ImageView, placeholder: Int, blur: Boolean) = loadImageInFragment(fragment, url,imageView, placeholder, blur)

    @JvmStatic
    fun loadCroppedImageInContext(context: Context, url: String?, imageView: ImageView, placeholder: Int = R.color.color_on_background, blur: Boolean = false, radius: Int = 10, sampling: Int = 5) {
        // Unlike the other loaders, this one adds fitCenter scaling before the placeholder and
        // blur.
        var glide = Glide.with(context).load(if (url.isNullOrBlank()) "_" else url).fitCenter()
                .placeholder(placeholder)
        if (!SubscriptionStore.hasSubscriptionSkus() && blur) {
            glide = glide.apply(GlideRequestOptions.ofTransformation(BlurTransformation(radius, sampling)))
        }
        glide.into(imageView)
    }

}

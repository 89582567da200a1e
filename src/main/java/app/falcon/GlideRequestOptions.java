/*
 * Glide request options subclass whose setters are re-declared so chained calls return
 * GlideRequestOptions rather than the parent type. It also offers a static factory that starts
 * from default options and applies one bitmap transformation. Each override passes its arguments
 * to the parent and casts the result, which requires the parent to return this object or a copy of
 * the same runtime class. GlideRequests converts any plain RequestOptions into this type before
 * storing it, so stored options are instances of this class.
 */
package app.falcon;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Application-specific {@linkplain RequestOptions} extension.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable
{
    /**
     * Creates options with the given bitmap transformation.
     */
    public static GlideRequestOptions ofTransformation(Transformation<Bitmap> transformation) {

        // Starts from fresh default options. The result keeps this type because transform is overridden
        // below.
        return new GlideRequestOptions().transform(transformation);
    }

    // extended methods overriding (to change the return type as the extension one)
    @Override
    public GlideRequestOptions clone() {
        // Casting the parent's copy lets a caller branch a shared configuration and keep chaining
        // setters on the copy.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions error(Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @Override
    public GlideRequestOptions circleCrop() {
        // Circle cropping is offered here with the subtype return.
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Fixed target size in pixels for requests built with these options.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int resourceId) {
        // Resource-id and Drawable placeholder overloads both keep the subtype.
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideRequestOptions placeholder(Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    /**
     * The type parameter Y ties the option to its value type. It is unrelated to the method fitCenter()
     * above.
     */
    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        // The key is forwarded unchanged to the parent's signature.
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        // The boolean flag is passed through unchanged.
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // ofTransformation relies on this override: without it, new
        // GlideRequestOptions().transform(...) would return the parent type and the factory's
        // return statement would not compile.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (GlideRequestOptions) super.useAnimationPool(isTransformationRequired);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        // GlideRequests.setRequestOptions calls this on a fresh instance to copy the settings of a
        // plain RequestOptions into this class.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public GlideRequestOptions centerCrop() {
        // Center cropping is offered here with the subtype return.
        return (GlideRequestOptions) super.centerCrop();
    }
}

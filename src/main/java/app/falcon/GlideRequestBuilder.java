package app.falcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose overridden methods return this type.
 *
 * @param <TranscodeType>
 *            The type of resource to be transcoded
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{
    /**
     * Package-private, so only code in app.falcon, such as GlideRequests.as, can create builders.
     */
    GlideRequestBuilder(Glide glide,
                        RequestManager requestManager,
                        Class<TranscodeType> transcodeClass,
                        Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Like every override here, u0 only narrows the return type so a chain keeps
     * GlideRequestBuilder. Each cast depends on the parent returning this object or a clone of it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> u0(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        // Accepts any options object, including plain RequestOptions as well as
        // GlideRequestOptions.
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    // extended methods overriding (to change the return type as the extension one)
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is still a GlideRequestBuilder and the
        // cast holds.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.j(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k() {
        return (GlideRequestBuilder<TranscodeType>) super.k();
    }

    /**
     * The load overloads are chosen at compile time by the argument's static type. A Bitmap,
     * Integer or String declared as Object goes to load(Object).
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X() {
        return (GlideRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder<TranscodeType>) super.Y();
    }

    /**
     * override(int, int) is a plain option method despite its name; the annotation above it is the
     * Java one.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(Drawable drawable) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(drawable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The type parameter Y binds the option to its value type. It is unrelated to the Y() method
     * above.
     */
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key key) {
        return (GlideRequestBuilder<TranscodeType>) super.signature(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> o0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.o0(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> t0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.t0(isTransformationRequired);
    }
}

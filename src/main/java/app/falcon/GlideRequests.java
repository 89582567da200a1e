/*
 * Glide request manager that makes every builder it hands out a GlideRequestBuilder. as()
 * constructs the builder directly. asBitmap, asDrawable, asFile, downloadOnly and the three load
 * overloads cast what the parent returns, so those casts hold only if the parent produces its
 * builders through as(). setRequestOptions wraps any plain options in GlideRequestOptions before
 * the parent stores them.
 */
package app.falcon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out {@link GlideRequestBuilder} instances and
 * keeps its options as {@link GlideRequestOptions}.
 */
public class GlideRequests extends RequestManager
{

    public GlideRequests(Glide glide,
                         Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode,
                         Context context) {
        // Lifecycle and tree node go unchanged to the parent.
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options that are already the subtype are stored as they are. Any other RequestOptions,
        // say one with centerCrop set, is copied through apply onto a new default
        // GlideRequestOptions, so the stored options always have the subclass type.
        if (options instanceof GlideRequestOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(options));
        }
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager and passes this manager
        // as the owner of the new builder.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // Depends on the parent building this through the as() override above.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        // Yields a File builder like asFile, with the parent's download-only configuration.
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }


    /**
     * Returns a Drawable builder for each source type, matching the asDrawable() builder above.
     */
    @Override
    public GlideRequestBuilder<Drawable> load(Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}

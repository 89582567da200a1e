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
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Keeps stored options a GlideRequestOptions: any other RequestOptions is copied into a new
     * instance through apply, so later casts to that type succeed.
     */
    @Override
    protected void B(RequestOptions options) {
        if (options instanceof GlideRequestOptions) {
            super.B(options);
        } else {
            super.B(new GlideRequestOptions().apply(options));
        }
    }

    /**
     * Each builder made here is a GlideRequestBuilder. The casts in the methods below hold only
     * while the parent builds through as().
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(q, this, resourceClass, r);
    }

    @Override
    public GlideRequestBuilder<Bitmap> g() {
        return (GlideRequestBuilder<Bitmap>) super.g();
    }

    @Override
    public GlideRequestBuilder<Drawable> j() {
        return (GlideRequestBuilder<Drawable>) super.j();
    }

    @Override
    public GlideRequestBuilder<File> o() {
        return (GlideRequestBuilder<File>) super.o();
    }

    @Override
    public GlideRequestBuilder<File> q() {
        return (GlideRequestBuilder<File>) super.q();
    }


    /**
     * Returns a Drawable builder for each source type, matching the j() builder above.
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

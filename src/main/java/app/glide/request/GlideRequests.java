/*
 * Glide RequestManager that creates GlideRequest builders and keeps its default options as
 * GlideOptions. The base shortcuts asDrawable, asBitmap and load all reach the overridden as(), so
 * casting their results to GlideRequest is valid.
 */
package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link GlideRequest} builders and keeps its options as
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

  /**
   * The builders this manager hands out are created here, with the manager itself passed in so
   * each request is tied to it.
   */
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  public GlideRequest<Drawable> load(Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  public GlideRequests(Glide glide,
                       Lifecycle lifecycle,
                       RequestManagerTreeNode requestManagerTreeNode,
                       Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override
  protected void setRequestOptions(RequestOptions options) {
    // A plain RequestOptions is copied into a new GlideOptions through apply; one that already is
    // a GlideOptions is stored as it is, without copying.
    super.setRequestOptions(!(options instanceof GlideOptions) ? new GlideOptions().apply(options) : options);
  }
}

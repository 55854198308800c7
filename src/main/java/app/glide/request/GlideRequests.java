package app.glide.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link GlideRequest} builders and keeps its options as
 * {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

  @Override
  public RequestBuilder as(Class resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public RequestBuilder b() {
    return (GlideRequest) super.b();
  }

  @Override
  public GlideRequest<Bitmap> a() {
    return (GlideRequest) as(Bitmap.class).a_6(RequestManager.l);
  }

  @Override
  public RequestBuilder load(Integer resourceId) {
    return (GlideRequest) b().load(resourceId);
  }

  @Override
  public RequestBuilder load(String string) {
    return (GlideRequest) b().load(string);
  }

  public GlideRequests(Glide glide,
                       Lifecycle lifecycle,
                       RequestManagerTreeNode requestManagerTreeNode,
                       Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override
  public void a(RequestOptions options) {
    super.a(!(options instanceof GlideOptions) ? new GlideOptions().a(options) : options);
  }
}

package app.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The {@link RequestOptions} subclass used by the app's generated Glide API.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

  @Override
  public BaseRequestOptions a() {
    return (GlideOptions) super.a();
  }

  @Override
  public BaseRequestOptions b() {
    // sets the base class flag directly and returns the same instance
    t = true;
    return this;
  }

  @Override
  public BaseRequestOptions c() {
    return (GlideOptions) super.c();
  }

  @Override
  public BaseRequestOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public BaseRequestOptions d() {
    return (GlideOptions) super.d();
  }

  @Override
  public BaseRequestOptions e() {
    return (GlideOptions) super.e();
  }

  @Override
  public BaseRequestOptions decode(Class type) {
    return (GlideOptions) super.decode(type);
  }

  @Override
  public BaseRequestOptions b(int value) {
    return (GlideOptions) super.b(value);
  }

  @Override
  public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public BaseRequestOptions b(boolean flag) {
    return (GlideOptions) super.b(flag);
  }

  @Override
  public BaseRequestOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public BaseRequestOptions a(int value) {
    return (GlideOptions) super.a(value);
  }

  @Override
  public BaseRequestOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @Override
  public BaseRequestOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public BaseRequestOptions set(Option option, Object value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public BaseRequestOptions signature(Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  @Override
  public BaseRequestOptions a(boolean flag) {
    return (GlideOptions) super.a(flag);
  }

  @Override
  public GlideOptions a(BaseRequestOptions<?> other) {
    return (GlideOptions) super.a(other);
  }
}

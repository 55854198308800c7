package app.glide.request;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.util.ArrayList;

/**
 * Request builder whose chained calls return {@link GlideRequest} instances.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {

  @Override
  public RequestBuilder a(RequestListener listener) {
    if (listener != null) {
      if (requestListeners == null) {
        requestListeners = new ArrayList<>();
      }
      requestListeners.add(listener);
    }
    return this;
  }

  @Override
  public BaseRequestOptions b(int value) {
    return (GlideRequest) super.b(value);
  }

  @Override
  public BaseRequestOptions c() {
    return (GlideRequest) super.c();
  }

  @Override
  public BaseRequestOptions d() {
    return (GlideRequest) super.d();
  }

  @Override
  public BaseRequestOptions e() {
    return (GlideRequest) super.e();
  }

  @Override
  public RequestBuilder a_6(BaseRequestOptions requestOptions) {
    return (GlideRequest) super.a_6(requestOptions);
  }

  @Override
  public BaseRequestOptions b(boolean flag) {
    return (GlideRequest) super.b(flag);
  }

  @Override
  public BaseRequestOptions a(BaseRequestOptions requestOptions) {
    return (GlideRequest) super.a_6(requestOptions);
  }

  @Override
  public BaseRequestOptions decode(Class type) {
    return (GlideRequest) super.decode(type);
  }

  @Override
  public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequest) super.diskCacheStrategy(strategy);
  }

  @Override
  public BaseRequestOptions downsample(DownsampleStrategy strategy) {
    return (GlideRequest) super.downsample(strategy);
  }

  @Override
  public BaseRequestOptions a(int value) {
    return (GlideRequest) super.a(value);
  }

  @Override
  public RequestBuilder load(Integer resourceId) {
    return (GlideRequest) super.load(resourceId);
  }

  @Override
  public RequestBuilder load(Object model) {
    this.model = model;
    isModelSet = true;
    return this;
  }

  @Override
  public RequestBuilder load(String string) {
    model = string;
    isModelSet = true;
    return this;
  }

  public GlideRequest<TranscodeType> loadString(String string) {
    model = string;
    isModelSet = true;
    return this;
  }

  @Override
  public BaseRequestOptions override(int width, int height) {
    return (GlideRequest) super.override(width, height);
  }

  @Override
  public BaseRequestOptions priority(Priority priority) {
    return (GlideRequest) super.priority(priority);
  }

  @Override
  public BaseRequestOptions set(Option option, Object value) {
    return (GlideRequest) super.set(option, value);
  }

  @Override
  public BaseRequestOptions signature(Key signature) {
    return (GlideRequest) super.signature(signature);
  }

  @Override
  public BaseRequestOptions a(boolean flag) {
    return (GlideRequest) super.a(flag);
  }

  public GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  public GlideRequest<TranscodeType> withSignature(Key signature) {
    return (GlideRequest) super.signature(signature);
  }

  public GlideRequest<TranscodeType> withIntOption(int value) {
    return (GlideRequest) super.b(value);
  }

  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }
}

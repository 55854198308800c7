/*
 * Passes each frame from a WebRTC video encoder to native code, tagged with the handle given at
 * construction. The codec-specific info is not forwarded.
 */
package f.d.a.webrtc;

import com.baidu.armvm.mciwebrtc.EncodedImage;
import com.baidu.armvm.mciwebrtc.VideoEncoder;
import com.baidu.armvm.mciwebrtc.VideoEncoderWrapper;

public final class EncodedFrameCallback implements VideoEncoder.Callback {
  private final long nativeHandle;

  @Override
  public void onEncodedFrame(EncodedImage encodedImage, VideoEncoder.CodecSpecificInfo codecSpecificInfo) {
    VideoEncoderWrapper.nativeOnEncodedFrame(this.nativeHandle, encodedImage);
  }

  public EncodedFrameCallback(long nativeHandle) {
    this.nativeHandle = nativeHandle;
  }
}

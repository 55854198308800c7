/*
 * Callbacks through which the decoder and its output thread report the codec name, coded errors,
 * format changes, the first frame, per-frame delay and timing text.
 */
package f.d.a.videodecode;

import android.media.MediaFormat;

public interface DecoderListener {
    void onDecodeName(String name);


    void onError(int code, Exception e);
    void onFrameChanged(MediaFormat format);
    void onFirstFrame(int width,int height);

    void collectDecodeTime(int decodeTime);

    void onVideoCaptureInfo(String info);


}

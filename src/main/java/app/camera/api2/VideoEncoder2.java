/*
 * Wraps an AVC MediaCodec that takes frames through an input Surface and passes encoded output to
 * a sink via an asynchronous callback. createEncoder picks the codec either by name from the
 * static encoderNames list, when forced, or by MIME type. A by-type creation rebuilds that list
 * from the device's encoders. Each created codec's name is removed from the list, so forced
 * creations move through the remaining names one by one. CameraController creates and tears down
 * the instance, and CameraSessionCallback starts the codec and sets running.
 */
package app.camera.api2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import app.camera.CameraEncoder;
import app.camera.CameraState;
import app.camera.EncodedDataSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import static app.camera.CameraEncoder.handleError;
import static app.camera.CameraEncoder.logMessage;

public class VideoEncoder2 {

    public CameraConfig config;
    public EncodedDataSink sink;
    public MediaCodec codec;

    /**
     * Counts consecutive failures in onOutputBufferAvailable; a success resets it.
     */
    public int errorCount = 0;

    public Surface inputSurface;

    /**
     * Written from other threads (session callback, stopCamera) and read by the codec callback,
     * hence volatile.
     */
    public volatile boolean running;
    public volatile boolean stopped;
    /**
     * Set on the first output buffer; TimeoutChecker reads it to detect a codec that never
     * produces output.
     */
    public boolean hasOutput = false;

    public VideoEncoder2(CameraConfig config) {
        this.config = config;
        this.hasOutput = false;
    }

    /**
     * Static so the list survives encoder recreation; null until a by-type creation fills it.
     */
    public static List<String> encoderNames;

    /**
     * Gathers encoders that accept video/avc and support 640x480, excluding names that contain
     * "google". Returns null rather than an empty list when none qualify.
     */
    public final List<String> findEncoders() {
        List<String> names = null;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    //通过getCapabilitiesForType来判断MediaCodecInfo是否支持特定的MIME类型
                    MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType
                            (MediaFormat.MIMETYPE_VIDEO_AVC);
                    boolean sizeSupported = capabilities.getVideoCapabilities().isSizeSupported(640, 480);
                    String codecName = codecInfo.getName();
                    if (!TextUtils.isEmpty(codecName)
                            && sizeSupported && !codecName.contains("google")) {
                        if (names == null) {
                            names = new ArrayList<>();
                        }
                        names.add(codecName);
                    }
                    Log.i("selectCodec", "SelectCodec : " + codecName + ", isSupport : " + sizeSupported);
                }
            }
        }
        return names;
    }

    public Surface createEncoder(Size size, boolean forceCreateByName) {
        // Cleared first so a skipped or failed setup returns null instead of an earlier surface.
        inputSurface = null;
        if (config != null && !CameraState.isPaused) {
            logMessage("createVideoEncode "
                    + "isPaused: " + CameraState.isPaused + ", mCodec: " + codec
                    + ", needChageEncodeType: " + forceCreateByName);

            if (codec == null) {
                String codecName = null;

                // The by-name path runs only when forced and the list is non-empty, and it always
                // takes the head of the list.
                if (forceCreateByName && encoderNames != null && encoderNames.size() > 0) {
                    codecName = encoderNames.get(0);
                }

                if(!TextUtils.isEmpty(codecName)){
                    try {
                        logMessage("createVideoEncode create by name: " + codecName);
                        codec = android.media.MediaCodec.createByCodecName(codecName);
                        logMessage("createVideoEncode1 encode type: " + codec.getName());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                if (codec == null) {
                    try {
                        logMessage("createVideoEncode create by type: " + MediaFormat.MIMETYPE_VIDEO_AVC);
                        codec = android.media.MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);

                        logMessage("createVideoEncode encode type: " + codec.getName());

                        try {
                            // The list is rebuilt only after a by-type creation; if the scan
                            // throws, the previous list stays.
                            encoderNames = findEncoders();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Only IOException yields null here; other exceptions propagate to
                        // startPreview's catch.
                        return null;
                    }
                }
            }

            logMessage("createVideoEncode " + "isPaused: " + CameraState.isPaused);
            // Pausing is checked again after creation; the codec stays assigned but is not
            // configured.
            if (CameraState.isPaused) {
                return null;
            }
            if(encoderNames != null){
                // Example: list [A, B] and a by-type creation yields A, so the list becomes [B];
                // the next forced creation uses B and the list becomes empty.
                encoderNames.remove(codec.getName());
            }
            logMessage("e createVideoEncode "
                    + "bitrate: " + config.bitrate
                    + ", fps: " + config.frameRate
                    + ", gop: " + config.gopSize
                    + ", resolution: " + size.getWidth() + " x " + size.getHeight()
                    + ", mCodec: " + codec);

            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size.getWidth(), size.getHeight());
            // Surface colour format: frames arrive through the input surface, not through input
            // buffers.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.gopSize); // seconds
            // One YUV 4:2:0 frame: 1280x720 gives 1280 * 720 * 3 / 2 = 1,382,400 bytes.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, size.getWidth() * size.getHeight() * 3 / 2);

            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            inputSurface = codec.createInputSurface();
            errorCount = 0;
        }
        return inputSurface;
    }

    /**
     * Inner class, so it reads and updates the outer encoder's hasOutput, errorCount, sink and
     * stopped.
     */
    public class VideoCodecCallback extends MediaCodec.Callback {

        /**
         * Empty because input comes through the surface, not through input buffers.
         */
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {

        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            if (!hasOutput) {
                hasOutput = true;
            }
            // The first output moves video state from 2 to 3, which also stops TimeoutChecker from
            // reporting.
            if (2 == CameraState.getSVideoState()) {
                CameraState.setSVideoState(3);
            }
            try {
                // Reads the outer codec field; any exception from this block is caught below and
                // counted.
                ByteBuffer buffer = VideoEncoder2.this.codec.getOutputBuffer(index);
                if (sink != null && !stopped) {
                    // Position and limit frame exactly the encoded bytes for the sink.
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);

                    // data type 1: video
                    ((CameraEncoder.EncodedDataListener) sink).onEncodedData(1, buffer, info.offset, info.size);
                }
                // The buffer is handed back to the codec whether or not it was forwarded.
                VideoEncoder2.this.codec.releaseOutputBuffer(index, false);
                errorCount = 0;
            } catch (Exception e) {
                errorCount++;
                // Only the sixth and later consecutive failures are reported; a later success
                // resets the count.
                if (errorCount > 5) {
                    e.printStackTrace();
                    handleError(e, "videoEncode onOutputBufferAvailable");
                }
            }
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            // Codec errors are reported immediately and are not counted.
            handleError(e, "videoEncode onError");
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            logMessage("e videoEncode output formatChanged!");
        }
    }

}

/*
 * Wraps a MediaCodec video decoder that renders to a Surface. The constructor may choose a codec
 * name; initDecode creates, configures and starts the codec and starts a DecodeOutputThread;
 * decode3 feeds compressed frames from the caller's thread; and release stops the output thread,
 * which releases the codec. State is shared through public fields: running ends the output loop,
 * decoding gates both input and output, and pendingError returns a release failure. initDecode
 * must run before decode3, and because it casts to SurfaceVideoDecoder it works only for that
 * subclass.
 */
package f.d.a.videodecode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;


import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class VideoDecoder2 {
    /**
     * Total time release() waits for the output thread, spread over any interrupted joins.
     */
    private static final long MEDIA_CODEC_TIMEOUT_MS = 5_000;
    /**
     * 500,000 µs, so decode3 blocks up to half a second for a free input buffer.
     */
    private static final int DEQUEUE_INPUT_TIMEOUT_US = 500_000;
    private static final String TAG = "AVideoDecoder";

    /**
     * When set, decode3 reads four timing values from the last 32 bytes of each frame and sends
     * them as text to the listener.
     */
    public static boolean timingEnabled;


    /**
     * Written by release(), SurfaceVideoDecoder and the output thread, and read by the output
     * loop, hence volatile.
     */
    public volatile boolean running;
    public volatile boolean decoding = false;
    public volatile Exception pendingError;

    public DecoderListener listener;

    public MediaCodec codec;

    public Thread outputThread;

    public ThreadChecker threadChecker;


    /**
     * elapsedRealtime in milliseconds of the last queued frame; 0 until a frame is queued.
     */
    public long lastInputTime=0;
    public boolean firstFrameReported=false;

    public Surface surface;
    public final String mimeType;
    public String codecName;

    public VideoDecoder2(String codecName,String mimeType,int decodeColor,DecoderListener listener){
        this.codecName=codecName;
        this.mimeType=mimeType;
        this.listener=listener;
        // Searches only when no codec name was given and a mime type was; otherwise initDecode
        // uses the given name or falls back to createDecoderByType.
        if(TextUtils.isEmpty(codecName) && !TextUtils.isEmpty(mimeType)) {
            // Pick the first decoder for the mime type that supports a preferred color format.
            MediaCodecInfo info = null;
            for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                MediaCodecInfo candInfo=null;
                try {
                    candInfo = MediaCodecList.getCodecInfoAt(i);
                }catch (IllegalArgumentException e) {
                    Log.e("MediaCodecUtils", "Cannot retrieve decoder codec info", e);
                }
                if(candInfo==null){
                    continue;
                }
                if (candInfo.isEncoder()) {
                    continue;
                }

                String[] types = candInfo.getSupportedTypes();
                boolean typeSupported = false;
                for (String type : types) {
                    if (mimeType.equals(type)) {
                        typeSupported = true;
                        break;
                    }
                }
                if (!typeSupported) {
                    continue;
                }

                MediaCodecInfo.CodecCapabilities capabilities = candInfo.getCapabilitiesForType(mimeType);
                // The first non-encoder in MediaCodecList order that handles the mime type and
                // offers any preferred color format wins.
                Integer colorType = CodecUtils.findSupportedColorFormat(CodecUtils.preferredColorFormats,capabilities);
                if(colorType!=null){
                    info = candInfo;
                    break;
                }
            }

            if(info!=null){
                this.codecName=info.getName();
                MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(mimeType);

                capabilities.getVideoCapabilities().getSupportedHeights();
                CodecUtils.findSupportedColorFormat(CodecUtils.preferredColorFormats,capabilities).intValue();

            }
        }
        // The decoder starts idle until initDecode starts the codec.
        running = false;
        decoding = false;
    }

    public void initDecode(Surface surface,int width,int height) throws IOException{
        if (surface == null) {
            Log.e(TAG, "initDecode called while the surface is null");
            return;
        }
        // The surface is stored even when the already-running check below returns early.
        this.surface=surface;

        // Only release() clears outputThread, so a second initDecode before release does nothing.
        if (outputThread != null) {
            Log.e(TAG, "initDecode called while the codec is already running");
            return;
        }
        if(!TextUtils.isEmpty(codecName)){
            codec = MediaCodec.createByCodecName(codecName);
        }else if(!TextUtils.isEmpty(mimeType)) {
            codec = MediaCodec.createDecoderByType(mimeType);
        }
        if (listener != null) {
            listener.onDecodeName(codec.getName());
        }

        // Throws ClassCastException for any other subclass.
        SurfaceVideoDecoder surfaceDecoder = (SurfaceVideoDecoder) this;
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        SurfaceVideoDecoder.DecoderConfig config = surfaceDecoder.config;
        // Entries become csd-0, csd-1 and so on by list position; a null entry is skipped without
        // renumbering the rest.
        if (config != null && config.csdBuffers != null && config.csdBuffers.size() > 0) {
                List<byte[]> buffers = surfaceDecoder.config.csdBuffers;
                for (int i=0;i<buffers.size();i++){
                    if(buffers.get(i)!=null) {
                        format.setByteBuffer("csd-" + i, ByteBuffer.wrap(buffers.get(i)));
                    }
                }
        }

        int maxInputSize=-1;
        // Estimate buffer size as 3/4 of frame size
        if (!"BRAVIA 4K 2015".equals(Build.MODEL)) {
            // Adding 15 and dividing by 16 rounds each side up to whole 16-pixel blocks. For
            // 1920×1080: 1935/16 = 120 and 1095/16 = 68, so 120·68·256 = 2,088,960, and three
            // quarters of that is 1,566,720 bytes.
            int frameWidth = width + 16 - 1;
            int frameHeight = height + 16 - 1;
            maxInputSize = (frameWidth / 16) * (frameHeight / 16) * 16 * 16 * 3 / 4;
        }
        if (maxInputSize > 0) {
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        }
        format.setInteger(MediaFormat.KEY_PRIORITY, 0 /* realtime */);


        codec.configure(format, surface, null, 0);
        codec.start();
        // Both flags are set before the thread starts, so its loop does not exit at once.
        running = true;
        decoding = true;

        outputThread = new DecodeOutputThread(this,"AndroidVideoDecoder.outputThread");
        outputThread.start();
        Log.d(TAG, "initDecodeInternal done");
    }

    public DecodeResult release() {
        DecodeResult result;
        // This branch leaves codec and outputThread untouched and only clears the surface, the
        // listener and decoding below.
        if (!running) {
            Log.d(TAG, "release: Decoder is not running.");
            result = DecodeResult.OK;
        } else {
            try {
                // Clearing running makes the output thread leave its loop and stop and release the
                // codec.
                running = false;
                // Wait for output thread to stop the codec.
                Thread thread = outputThread;
                long startTime = SystemClock.elapsedRealtime();
                boolean wasInterrupted = false;
                long timeout = MEDIA_CODEC_TIMEOUT_MS;
                // An interrupted join is retried with the time left: an interrupt after 2,000 ms
                // leads to a join of 3,000 ms. A join that returns normally counts as done even if
                // it timed out, which is why isAlive is checked afterwards.
                while (timeout > 0) {
                    boolean probablyFinished=false;
                    try{
                        thread.join(timeout);
                        probablyFinished=true;
                    }catch (Exception e){
                        e.printStackTrace();
                        wasInterrupted=true;
                    }
                    if(probablyFinished){
                        break;
                    }
                    timeout = MEDIA_CODEC_TIMEOUT_MS - (SystemClock.elapsedRealtime() - startTime);
                }
                if (wasInterrupted) {
                    // Restores the interrupt that the join consumed, so callers still see it.
                    Thread.currentThread().interrupt();
                }
                boolean finished=false;
                try {
                    finished= !thread.isAlive();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!finished) {
                    Log.e(TAG, "Media decoder release timeout", new RuntimeException());
                    result = DecodeResult.TIMEOUT;
                } else if (pendingError != null) {
                    Log.e(TAG, "Media decoder release error", new RuntimeException(pendingError));
                    // Cleared so that the same error is reported only once.
                    pendingError = null;
                    result = DecodeResult.ERROR;
                } else {
                    result = DecodeResult.OK;
                }
            } finally {
                // Runs even on timeout, so a later initDecode can start a fresh codec and thread.
                codec = null;
                outputThread = null;
            }
        }
        if (surface != null) {
            surface=null;
        }
        // Dropped in both branches, so the output thread's later reports reach no listener.
        listener=null;
        decoding = false;
        return result;
    }


    /**
     * Returns PAUSE while decoding is off. It returns ERROR, dropping the frame, when no input
     * buffer frees up within 0.5 s or the frame is larger than the buffer.
     */
    public DecodeResult decode3(byte[] frameData, long inputTimeUs) {
        if(!decoding){
            return DecodeResult.PAUSE;
        }

        int inputBufferIndex = codec.dequeueInputBuffer(DEQUEUE_INPUT_TIMEOUT_US);
        if (inputBufferIndex < 0) {
            Log.e(TAG, "decode() - no HW buffers available; decoder falling behind");
            return DecodeResult.ERROR;
        }
        ByteBuffer inputBuffers[] = codec.getInputBuffers();
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];

        if (inputBuffer.capacity() < frameData.length) {
            Log.e(TAG, "decode() - HW buffer too small");
            return DecodeResult.ERROR;
        }
        int len=frameData.length;



        if(timingEnabled){
            long[] timestamps=new long[4];
            for(int i=0;i<timestamps.length;i++){
                timestamps[i]=-1;
            }

            // Each call reads 8 bytes, reversed, from the frame's last 32 bytes at offset
            // len−32+8·i; for a 100-byte frame, value 1 comes from bytes 76 to 83. A frame of 32
            // bytes or less gives -1 for all four.
            timestamps[0]=readBytesAsLong(frameData,len,8,32,0);
            timestamps[1]=readBytesAsLong(frameData,len,8,32,1);
            timestamps[2]=readBytesAsLong(frameData,len,8,32,2);
            timestamps[3]=readBytesAsLong(frameData,len,8,32,3);

            long recTime=SystemClock.elapsedRealtime();
            long rec_gap_time=0;
            // The gap is 0 for the first frame, since lastInputTime is still 0 until a frame has
            // been queued.
            if(lastInputTime>=10) {
                rec_gap_time = recTime - lastInputTime;
            }

            String captureInfo=new StringBuilder()
                    .append("{video_cap_times:").append(timestamps[0])
                    .append(",video_trs_times:").append(timestamps[1])
                    .append(",video_enc_times:").append(timestamps[2])
                    .append(",video_send_gap:").append(timestamps[3])
                    .append(",video_rec_gap:").append(rec_gap_time)
                    .append(",size:").append(len).append("}").toString();
            if(listener!=null){
                listener.onVideoCaptureInfo(captureInfo);
            }
        }


        // The whole frame is queued, timing trailer included.
        inputBuffer.put(frameData);

        codec.queueInputBuffer(inputBufferIndex, 0, frameData.length, inputTimeUs, 0);
        // Recorded only after a successful queue, so dropped frames do not reset the gap measured
        // above.
        lastInputTime=SystemClock.elapsedRealtime();
        return DecodeResult.OK;
    }


    // Reads each_len bytes of the frame in reverse order into a long, or -1 if the frame is too short.
    public final long readBytesAsLong(byte[] frame,int max_len,int each_len,int mask,int index){
        // mask < max_len requires the frame to be longer than the trailer, or it returns -1.
        if (null != frame && max_len>0 && mask<max_len)
        {
            byte[] temp = new byte[each_len];
            for (int i = 0; i < temp.length; i++) {
                // The first trailer byte goes last in temp, so the big-endian ByteBuffer reads the
                // bytes as a little-endian value.
                int offset= (max_len-mask) + index*each_len + i;
                temp[temp.length - i - 1] = frame[offset];
            }
            // each_len must be exactly 8: a larger value overflows this buffer on put, and a
            // smaller one leaves fewer than 8 bytes for getLong, which then throws.
            ByteBuffer buffer = ByteBuffer.allocate(8);
            buffer.put(temp, 0, each_len);
            buffer.flip();
            return buffer.getLong();
        }
        else
        {
            return -1l;
        }
    }


}

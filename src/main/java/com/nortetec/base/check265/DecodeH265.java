/*
 * Tests whether the device can really decode H.265. It configures an HEVC MediaCodec and feeds it
 * a test stream from the app assets on a worker thread, first at 1080x1920 and, if that fails, at
 * 720x1280. Each probe reports once through DecodeH265Callback. handleResult then stores the
 * encode type, fills the static checkDecoderResultBean and uploads statistics. Before probing,
 * tryDecodeH265 reads the AVC and HEVC decoders' maximum sizes into the CommonUtils limits.
 * Creating an instance starts its probe at once.
 */
package com.nortetec.base.check265;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Range;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.uplog.AesUtils;
import com.nortetec.base.uplog.CheckDecoderResultBean;
import com.nortetec.base.uplog.LogBean;
import com.nortetec.base.uplog.StatisticsHelper;
import com.nortetec.base.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class DecodeH265 {

    public static final String TAG = "DecodeH265";
    /**
     * Shared by every probe and by the capability query, so each step adds fields to the same
     * result object before handleResult uploads statistics.
     */
    public static CheckDecoderResultBean checkDecoderResultBean = new CheckDecoderResultBean();

    public MediaCodec mediaCodec;
    public String videoPath;
    public DecodeH265Callback decodeH265Callback;
    /**
     * Starts true and is only ever set to false, by a failure in configure, start or the decode
     * loop; its value when the probe ends is what the callback receives.
     */
    public boolean supportH265 = true;


    public interface DecodeH265Callback {
        void onDecode(boolean supportH265);
    }

    /**
     * On success this only raises the H.265 limits to at least 1080x1920, so larger values read
     * earlier from the decoder's capabilities are kept, and it records type 10 with no error. On
     * failure it falls back to the 720P probe. The callback may run on the decode thread or, after
     * an early failure, on the caller's thread.
     */
    public static void decodeHEVC1080P() {
        new DecodeH265(1080, 1920, "test1080P", new DecodeH265Callback() {
            @Override
            public void onDecode(boolean supportH265) {
                if (supportH265) {
                    Log.d(TAG, "decodeHEVC1080P: success");
                    if (CommonUtils.h265MaxWidth < 1080) {
                        CommonUtils.h265MaxWidth = 1080;
                    }
                    if (CommonUtils.h265MaxHeight < 1920) {
                        CommonUtils.h265MaxHeight = 1920;
                    }
                    handleResult(10, null);
                } else {
                    Log.d(TAG, "decodeHEVC1080P: failed");
                    decodeHEVC720P();
                }
            }
        });
    }

    /**
     * Final step of the chain, so both branches end in handleResult. Success overwrites the limits
     * with 720x1280 rather than raising them, because 1080P has already failed; failure records
     * type 2 with an error message.
     */
    public static void decodeHEVC720P() {
        new DecodeH265(720, 1280, "test720P", new DecodeH265Callback() {
            @Override
            public void onDecode(boolean supportH265) {
                String errorMsg = null;
                int encodeType;
                if (supportH265) {
                    Log.d(TAG, "decodeHEVC720P: success");
                    CommonUtils.h265MaxWidth = 720;
                    CommonUtils.h265MaxHeight = 1280;
                    encodeType = 10;
                } else {
                    Log.d(TAG, "decodeHEVC720P: failed");
                    encodeType = 2;
                    errorMsg = "H265解码器解码720P视频失败";
                }

                handleResult(encodeType, errorMsg);
            }
        });
    }

    /**
     * A null or empty errorMsg counts as H.265 support. The encode type is saved under the key
     * "autoEncodeType" before the bean is updated, and the statistics upload runs last, after a
     * new server token is set.
     */
    public static void handleResult(int encodeType, String errorMsg) {
        CommonUtils.saveEncodeType("autoEncodeType", encodeType);
        checkDecoderResultBean.setErrorMsg(errorMsg);

        if (TextUtils.isEmpty(errorMsg)) {
            SWLog.debug(TAG, "Check Result MediaCodec config h265MaxWidth: " + CommonUtils.h265MaxWidth + ", h265MaxHeight: " + CommonUtils.h265MaxHeight);
            checkDecoderResultBean.setSupportH265(true);
        } else {
            checkDecoderResultBean.setSupportH265(false);
            SWLog.debug(TAG, "not support h265: " + errorMsg);
        }

        LogBean.setServerToken(AesUtils.getRandomPass(8));
        StatisticsHelper.upStatInfo("checkDecoder");
    }


    /**
     * All work starts here. initMediaCodec either launches the decode thread or calls the callback
     * synchronously before the constructor returns, so the callback must be usable at that point.
     */
    public DecodeH265(int width, int height, String videoPath, DecodeH265Callback decodeH265Callback) {
        this.videoPath = videoPath;
        this.decodeH265Callback = decodeH265Callback;
        initMediaCodec(width, height);
    }

    /**
     * The decoder is configured without an output surface and with a frame rate of 15. Any failure
     * releases the half-built codec and clears supportH265.
     */
    private void initMediaCodec(int width, int height) {
        try {
            //视频解码器
            mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            mediaCodec.configure(mediaFormat, null, null, 0);

        } catch (Exception e) {
            e.printStackTrace();
            SWLog.error(TAG, "创建解码失败");
            supportH265 = false;
            if (mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        } finally {
            // Running in finally makes every path end in exactly one of two ways: decoding
            // continues, or the failure is reported and the callback is cleared so it cannot fire
            // twice.
            if (supportH265){
                decodePlay();
            } else if (decodeH265Callback != null) {
                decodeH265Callback.onDecode(supportH265);
                decodeH265Callback = null;
            }
        }
    }

    /**
     * If start or thread creation throws, the codec is stopped and released and false is reported
     * here, because the worker's own cleanup will never run.
     */
    public void decodePlay() {
        try {
            mediaCodec.start();
            new Thread(new PlayRunnable()).start();
        } catch (Exception e) {
            supportH265 = false;
            try {
                if (mediaCodec != null) {
                    mediaCodec.stop();
                    mediaCodec.release();
                    mediaCodec = null;
                }
            } catch (Exception e1) {
                SWLog.error(TAG, "解码H265释放失败");
            }
            if (decodeH265Callback != null) {
                decodeH265Callback.onDecode(supportH265);
                decodeH265Callback = null;
            }
        }
    }

    /**
     * Splits the asset at start codes and queues each unit as one input buffer while draining
     * output in the same loop. Any exception marks the probe as failed. The finally block always
     * tears down the codec and reports the result once.
     */
    public class PlayRunnable implements Runnable{

        private PlayRunnable() {
        }

        @Override
        public void run() {
            try {
                byte[] bytes = getBytes(videoPath);
                //所有的缓冲区
                ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
                int videoFrameIndex = 0;
                int startFrame = 0;
                // An empty asset gives endFrame 0, so the loop exits at once with supportH265
                // still true.
                int endFrame = bytes.length;
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean isEnd = false;
                while (true) {
                    if (endFrame == 0 || startFrame >= endFrame) {
                        break;
                    }

                    if (!isEnd) {
                        // The search starts one byte past startFrame so that the start code at
                        // startFrame is not found again. For start codes at 0 and 40,
                        // nextFrameStart is 40 and the queued length is 40.
                        int nextFrameStart = findByFrame(bytes, startFrame + 1, endFrame);
                        // The timeout is 10 ms. When no input buffer is free, the same startFrame
                        // is tried again on the next pass, after output has been drained.
                        int inputIndex = mediaCodec.dequeueInputBuffer(10000);
                        if (inputIndex >= 0) {
                            int length;
                            // With no further start code, an empty buffer carrying the
                            // end-of-stream flag is queued. startFrame then becomes -1, which
                            // keeps the loop condition true, so the loop continues to drain output
                            // until end of stream appears.
                            if (nextFrameStart == -1) {
                                length = 0;
                                isEnd = true;
                            } else {
                                length = nextFrameStart - startFrame;
                            }
                            //数据把别人的（byte字节），给MediacodeC的buffer
                            ByteBuffer byteBuffer = inputBuffers[inputIndex];
                            byteBuffer.clear();
                            byteBuffer.put(bytes, startFrame, length);
                            // The timestamp is in microseconds at 20 frames per second; frame 3
                            // gets 1000000*3/20 = 150000.
                            long timestamp = 1000 * 1000 * videoFrameIndex / 20;
                            int flag = isEnd ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
                            mediaCodec.queueInputBuffer(inputIndex, 0, length, timestamp, flag);

                            startFrame = nextFrameStart;
                            videoFrameIndex++;
                        }
                    }
                    // Output is drained on every pass, even after input has ended. Negative
                    // results such as try-again or format-changed are ignored, and each buffer is
                    // released straight away.
                    int outIndex = mediaCodec.dequeueOutputBuffer(info, 10000);
                    if (outIndex >= 0) {
                        Log.d(TAG, "outIndex " + outIndex);
                        Log.d(TAG, "FLAG " + info.flags);
                        mediaCodec.releaseOutputBuffer(outIndex, true);
                    }
                    // info keeps the flags from the last dequeue that returned a buffer, so the
                    // loop stops once the decoder emits the end-of-stream output that follows the
                    // end-of-stream input.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SWLog.error(TAG, "视频解码失败");
                supportH265 = false;
            } finally {
                // Whether decoding ends normally or by exception, the codec is stopped and
                // released before the callback runs, so the next probe can create a new decoder.
                try {
                    if (mediaCodec != null) {
                        mediaCodec.stop();
                        mediaCodec.release();
                        mediaCodec = null;
                    }
                } catch (Exception e1) {
                    SWLog.error(TAG, "解码H265释放失败");
                }
                if (decodeH265Callback != null) {
                    decodeH265Callback.onDecode(supportH265);
                    decodeH265Callback = null;
                }
            }
        }
    }

    //传入uint8，byte，第一个帧的索引位置
    private int findByFrame(byte[] bytes, int start, int totalSize) {
        // Matches only the four-byte start code 00 00 00 01 and returns the index of its first
        // zero. The bound totalSize - 4 keeps i + 3 in range; a start code beginning exactly at
        // totalSize - 4 is not matched.
        for (int i = start; i < totalSize - 4; i++) {
            if (bytes[i] == 0x00 && bytes[i + 1] == 0x00
                    && bytes[i + 2] == 0x00 && bytes[i + 3] == 0x01) {
                //下一个帧的位置
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks; the stream is closed in finally even if a
     * read throws.
     */
    private byte[] getBytes(String fileName) throws IOException {
        InputStream is = CommonUtils.sApplication.getAssets().open(fileName);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int len = 0;
            while ((len = is.read(temp, 0, temp.length)) != -1) {
                bos.write(temp, 0, len);
            }
            return bos.toByteArray();
        } finally {
            is.close();
        }
    }

    /**
     * Returns the largest height the codec supports for the given width, not the largest height
     * overall.
     */
    public static int getMediaCodecSupportMaxHeight(MediaCodecInfo codecInfo, String mime, int computeWidth) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
        Range<Integer> supportedHeight = videoCapabilities.getSupportedHeightsFor(computeWidth);
        return supportedHeight.getUpper();
    }

    /**
     * Returns the upper bound of the supported widths over all heights.
     */
    public static int getMediaCodecSupportMaxWidth(MediaCodecInfo codecInfo, String mime) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mime);
        MediaCodecInfo.VideoCapabilities videoCapabilities = capabilities.getVideoCapabilities();
        Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
        return widthRange.getUpper();
    }

    /**
     * For each decoder whose name does not contain "google", it takes the maximum width and the
     * maximum height at that width. It stores them in portrait order, with the smaller side as
     * width. Any exception is logged and leaves values already set in place.
     */
    public static void getMediaCodecSupportMaxWidthHeight(boolean supportH265) {
        boolean isHeight = false;
        try {
            MediaCodec mediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaCodecInfo mediaCodecInfo = mediaCodec.getCodecInfo();
            SWLog.debug(TAG, "getSupportH264module name: " + mediaCodecInfo.getName());
            if (!mediaCodecInfo.getName().contains("google")) {// 是硬件解码
                int supportWidth = getMediaCodecSupportMaxWidth(mediaCodecInfo, MediaFormat.MIMETYPE_VIDEO_AVC);
                int supportHeight = getMediaCodecSupportMaxHeight(mediaCodecInfo, MediaFormat.MIMETYPE_VIDEO_AVC, supportWidth);
                // A landscape result is swapped into portrait order, and the floors follow the
                // swapped roles. For example, 4096 wide and 2304 high becomes width 2304 and
                // height 4096; a 1280x720 result is raised to 1920x1080 and stored as 1080x1920.
                isHeight = supportWidth > supportHeight;
                if (isHeight) {
                    if (supportHeight < 1080) {
                        supportHeight = 1080;
                    }
                    if (supportWidth < 1920) {
                        supportWidth = 1920;
                    }
                } else {
                    if (supportWidth < 1080) {
                        supportWidth = 1080;
                    }
                    if (supportHeight < 1920) {
                        supportHeight = 1920;
                    }
                }

                checkDecoderResultBean.setH264DecoderName(mediaCodecInfo.getName());
                checkDecoderResultBean.setH264MaxWidth(isHeight ? supportHeight : supportWidth);
                checkDecoderResultBean.setH264MaxHeight(isHeight ? supportWidth : supportHeight);
                CommonUtils.h264MaxWidth = isHeight ? supportHeight : supportWidth;
                CommonUtils.h264MaxHeight = isHeight ? supportWidth : supportHeight;
            }
            mediaCodec.release();
            SWLog.debug(TAG, "MediaCodec config h264MaxWidth: " + CommonUtils.h264MaxWidth + ", h264MaxHeight: " + CommonUtils.h264MaxHeight);

            // The HEVC limits are read only when the caller knows an HEVC decoder exists; unlike
            // AVC, they get no 1080x1920 floor.
            if (supportH265) {
                MediaCodec mc = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                MediaCodecInfo hevcCodecInfo = mc.getCodecInfo();
                SWLog.debug(TAG, "getSupportH265module name: " + hevcCodecInfo.getName());
                if (!hevcCodecInfo.getName().contains("google")) {// 是硬件解码
                    int supportWidth = getMediaCodecSupportMaxWidth(hevcCodecInfo, MediaFormat.MIMETYPE_VIDEO_HEVC);
                    int supportHeight = getMediaCodecSupportMaxHeight(hevcCodecInfo, MediaFormat.MIMETYPE_VIDEO_HEVC, supportWidth);
                    // swaps the sides when the H265 decoder reports landscape
                    boolean isH265Height = supportWidth > supportHeight;
                    checkDecoderResultBean.setH265DecoderName(hevcCodecInfo.getName());
                    checkDecoderResultBean.setH265MaxWidth(isH265Height ? supportHeight : supportWidth);
                    checkDecoderResultBean.setH265MaxHeight(isH265Height ? supportWidth : supportHeight);
                    CommonUtils.h265MaxWidth = isH265Height ? supportHeight : supportWidth;
                    CommonUtils.h265MaxHeight = isH265Height ? supportWidth : supportHeight;
                }
                mc.release();
                SWLog.debug(TAG, "MediaCodec config h265MaxWidth: " + CommonUtils.h265MaxWidth + ", h265MaxHeight: " + CommonUtils.h265MaxHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SWLog.logException("获取解码器支持最大宽高异常", e);
        }
    }

    /**
     * Entry point of the check. When CheckH265.isH265Support(true) is false, no decode probe runs:
     * only the AVC limits are read, and handleResult records type 2 with an error message.
     */
    public static void tryDecodeH265() {
        if (CheckH265.isH265Support(true)) {
            getMediaCodecSupportMaxWidthHeight(true);
            decodeHEVC1080P();
        } else {
            getMediaCodecSupportMaxWidthHeight(false);
            handleResult(2, "没有H265解码器");
        }
    }

}

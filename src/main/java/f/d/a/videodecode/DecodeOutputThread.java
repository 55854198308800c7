/*
 * Drains decoded frames from the decoder's MediaCodec on a separate thread. It renders each frame
 * to the surface and reports format changes, the first frame and a per-frame delay to the
 * listener. The loop lasts while the decoder's running flag is set and polls in 200 ms sleeps
 * while decoding is off. Once running clears, through release() or an exception here, this thread
 * stops and releases the codec itself, and any failure doing so is left in pendingError.
 */
package f.d.a.videodecode;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.util.Log;

public class DecodeOutputThread extends Thread{

    public final VideoDecoder2 decoder;

    public DecodeOutputThread(VideoDecoder2 decoder, String name) {
        super(name);
        this.decoder=decoder;
    }

    @Override
    public void run() {
        // Created on this thread, so every later checkThread call passes only here.
        decoder.threadChecker = new ThreadChecker();
        while (decoder.running) {
                if(!decoder.decoding){
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else {
                    decoder.threadChecker.checkThread();
                    try {
                        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                        // Waits at most 100,000 µs (100 ms), so the running flag is checked again
                        // at least that often even when no output arrives.
                        int index = decoder.codec.dequeueOutputBuffer(info, 100000);
                        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            if (decoder.listener != null) {
                                decoder.listener.onFrameChanged(decoder.codec.getOutputFormat());
                            }
                        } else if (index < 0) {
                            Log.v("AVideoDecoder", "dequeueOutputBuffer returned " + index);
                        } else {
                            // The flag is set only when a listener exists, so without one the
                            // report is tried again on every frame. The size passed is the fixed
                            // 720 by 1280, not a size read from the output format.
                            if (!decoder.firstFrameReported) {
                                if (decoder.listener != null) {
                                    decoder.listener.onFirstFrame(720, 1280);
                                    decoder.firstFrameReported = true;
                                }
                            }
                            // Passing true renders the buffer to the surface given to configure
                            // before the buffer is returned to the codec.
                            decoder.codec.releaseOutputBuffer(index, true);
                            // Subtracts the buffer's presentation time, as the caller queued it,
                            // from the elapsedRealtime milliseconds and truncates the result to
                            // int.
                            int delay = (int) (SystemClock.elapsedRealtime() - info.presentationTimeUs);
                            if (decoder.listener != null) {
                                decoder.listener.collectDecodeTime(delay);
                            }
                        }
                    } catch (Exception e) {
                        // Clearing running ends the loop, so any failure here leads straight to
                        // the codec release below.
                        decoder.running = false;
                        if (decoder.listener != null) {
                            decoder.listener.onError(100043, e);
                        }
                    }
                }
        }

        decoder.threadChecker.checkThread();
        Log.d("AVideoDecoder", "Releasing MediaCodec on output thread");
        try {
            decoder.codec.stop();
            decoder.codec.release();
        } catch (Exception e) {
            // Kept for release(), which reports ERROR when this is set after the thread ends.
            decoder.pendingError = e;
            if (decoder.listener != null) {
                decoder.listener.onError(100044, e);
            }
        }finally {
            // Runs even when stop or release throws, so the decoder never keeps a checker bound to
            // this finished thread.
            decoder.threadChecker.thread = null;
            decoder.threadChecker = null;
        }
        Log.d("AVideoDecoder", "Release on output thread done");
    }
}

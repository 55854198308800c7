/*
 * Records PCM from the microphone with AudioRecord, encodes it to AAC through a synchronous
 * MediaCodec, and passes each encoded frame to the sink as data type 2. The thread is started
 * first and waits on lock. startEncoding prepares the codec and recorder, sets encoding and wakes
 * the loop, which reads 4096-byte chunks into encodeBuffer. paused makes the loop sleep in 300 ms
 * steps, and stopRequested ends it. recorder and channelMask are static, so instances share them
 * and each constructor with a config resets the mask.
 */
package app.camera.encode;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import app.camera.CameraEncoder;
import app.camera.EncodedDataSink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import static app.camera.CameraEncoder.logMessage;

/**
 * mp4a-latm
 */
public class AudioEncoder extends Thread {

    public String mimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * Static: release on any instance stops and clears the one shared recorder.
     */
    public static AudioRecord recorder;
    public MediaCodec codec;//the aac codec
    /**
     * Mono only when channelCount is 1; any other count, such as 2 or 6, records stereo.
     */
    public static int channelMask = AudioFormat.CHANNEL_IN_STEREO;
    public MediaCodec.BufferInfo bufferInfo;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public volatile boolean encoding = false;
    public volatile boolean stopRequested = false;
    /**
     * run waits on this monitor while not encoding; startEncoding notifies it.
     */
    public final Object lock = new Object();

    public AudioConfig config;
    public boolean paused;

    public EncodedDataSink sink;

    public AudioEncoder(AudioConfig config) {
        this.encoding = false;
        this.stopRequested = false;
        this.paused = false;
        this.config = config;
        if (config != null) {
            channelMask = config.channelCount == 1 ?
                    AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        }
    }

    /**
     * Does not set stopRequested, so a running loop sees encoding false and goes back to waiting
     * on lock rather than ending.
     */
    public void release() {
        if (recorder != null) {
            recorder.setRecordPositionUpdateListener(null);
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        config = null;
        sink = null;
        encoding = false;
        inputBuffers = null;
        outputBuffers = null;
    }


    /**
     * Input and output arrays are fetched again on every call, so a buffers-changed result that
     * ends the drain loop is picked up next time.
     */
    public final void encodeBuffer(byte[] pcmData) {
        ByteBuffer byteBuffer;
        int inputBuffersIndex;
        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();

        // Waits up to 200 microseconds for an input buffer; if none is free the chunk is dropped
        // and no output is drained.
        if ((inputBuffersIndex = codec.dequeueInputBuffer(200)) >= 0
                && inputBuffersIndex < inputBuffers.length) {
            byteBuffer = inputBuffers[inputBuffersIndex];
            byteBuffer.clear();
            // pcmData must fit in the input buffer; run never passes more than 4096 bytes,
            // matching KEY_MAX_INPUT_SIZE.
            byteBuffer.limit(pcmData.length);
            byteBuffer.put(pcmData);
            // Every chunk is queued with presentation time 0 and no flags.
            codec.queueInputBuffer(inputBuffersIndex, 0, pcmData.length, 0L, 0);
            // A zero timeout drains only what is ready; any negative result (try again, format or
            // buffers changed) ends the loop.
            int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0L);
            while (outputBufferIndex >= 0) {
                int size = bufferInfo.size;
                ByteBuffer buffer = outputBuffers[outputBufferIndex];
                buffer.position(bufferInfo.offset);
                buffer.limit(bufferInfo.offset + size);
                // data type 2: audio
                ((CameraEncoder.EncodedDataListener) sink).onEncodedData(2, buffer, bufferInfo.offset, size);
                // Position is reset to the offset after the sink call, before the buffer goes back
                // to the codec.
                buffer.position(bufferInfo.offset);
                codec.releaseOutputBuffer(outputBufferIndex, false);
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 0L);
            }
        }
    }

    /**
     * The record buffer is four times the platform minimum for this rate, mask and 16-bit PCM.
     */
    public final void startRecorder() {
        final int bufferSizeInBytes = AudioRecord.getMinBufferSize(
                config.sampleRate, AudioEncoder.channelMask, AudioFormat.ENCODING_PCM_16BIT);
        logMessage("AudioEncodeThread bufferSizeInBytes: " + bufferSizeInBytes);
        recorder = new AudioRecord(
                MediaRecorder.AudioSource.MIC, config.sampleRate, AudioEncoder.channelMask,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes * 4);
        recorder.startRecording();
    }

    public void startEncoding() {
        // Repeat calls do nothing while encoding.
        if (encoding) {
            return;
        }
        try {

            prepareCodec();
            startRecorder();

        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the codec is released; encoding stays false, so the loop keeps
            // waiting.
            if (codec != null) {
                codec.release();
                codec = null;
            }
            return;
        }
        // encoding is set only when both codec and recorder exist, and only then is the loop
        // woken.
        if (codec != null && recorder != null) {
            encoding = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * With no config it returns without a codec. Otherwise the codec is started here, before the
     * recorder begins.
     */
    public final void prepareCodec() throws IOException {
        if (this.config == null) {
            return;
        }
        logMessage("AudioEncodeThread startMediaEncode bitrate: " +
                this.config.bitrate + ", channelCount: " + this.config.channelCount
                + " , sampleRate : " + this.config.sampleRate);
        MediaFormat format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC, this.config.sampleRate, this.config.channelCount);
        format.setInteger(MediaFormat.KEY_BIT_RATE, this.config.bitrate);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, this.config.channelCount);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, channelMask);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);

        codec = MediaCodec.createEncoderByType(mimeType);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        inputBuffers = codec.getInputBuffers();
        outputBuffers = codec.getOutputBuffers();
        bufferInfo = new MediaCodec.BufferInfo();
    }

    @Override
    public void run() {
        super.run();
        logMessage("AudioEncodeThread AudioEncodeThread start encode");
        byte[] buffer;
        int readSize;
        while (!stopRequested) {
            if (!encoding) {
                synchronized (lock) {
                    try {
                        // Rechecked while holding lock; because startEncoding notifies under the
                        // same lock, a start that happens after this check still wakes the wait.
                        if (!encoding && !stopRequested) {
                            lock.wait();
                        }
                    } catch (InterruptedException ignore) {
                    }
                }
                // Loops back so stopRequested and encoding are re-read after a wake-up or
                // interrupt.
                continue;
            }
            if (paused) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            buffer = new byte[4096];
            try {
                readSize = recorder.read(buffer, 0, 4096);
                // Error codes are only logged; being negative, they are then skipped by the
                // readSize check below.
                if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize == AudioRecord.ERROR_BAD_VALUE) {
                    logMessage("AudioEncodeThread Read error");
                }

                if (recorder != null && readSize > 0) {
                    // A short read is trimmed so only captured bytes are queued; e.g. 2048 bytes
                    // read gives a 2048-byte array.
                    encodeBuffer(readSize == buffer.length ? buffer : Arrays.copyOf(buffer, readSize));
                }
            } catch (Exception e) {
                // Exceptions, such as the recorder being cleared by release mid-read, are
                // swallowed and the loop continues.
                e.printStackTrace();
            }
        }
        logMessage("AudioEncodeThread AudioEncodeThread end encode");
    }
}

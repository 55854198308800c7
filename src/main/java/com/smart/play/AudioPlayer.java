/*
 * Plays audio from a DataSource. start configures an AudioSink from the source's audio format,
 * routes the sink's output buffers into a Resampler through a listener, and launches a
 * DecodeThread that pops frames from the source and passes them to the sink's decode. Both the
 * listener and the decode loop read the volatile playing flag, so pause and resume only flip it
 * and never touch the thread. stop ends the loop, which also releases the sink, then releases the
 * resampler and drops the source.
 */
package com.smart.play;

import com.baidu.armvm.log.SWLog;

import java.nio.ByteBuffer;

import media.codec.audio.AudioDataListener;
import media.codec.audio.AudioSink;
import media.codec.audio.AudioSinkConfig;
import media.codec.player.Resampler;
import sdk.core.state.CommonStates;

public class AudioPlayer {
    public AudioSink audioSink;
    public Resampler resampler;
    public DataSource source;
    public DecodeThread decodeThread;
    public volatile boolean playing = false;

    /**
     * Returns -1 if the source is null, has no audio format, or its states report stopped, and 0
     * once the thread is running. The sink and resampler fields are replaced before the format
     * check, so on the later -1 paths they already hold new objects.
     */
    public int start(DataSource dataSource) {
        if(dataSource != null) {
            this.source = dataSource;
        } else {
            return -1;
        }

        this.audioSink = new AudioSink();
        this.resampler = new Resampler();
        AudioFormat2 audioFormat = dataSource.getAudioFormat();
        if(audioFormat == null) {
            return -1;
        } else {
            CommonStates commonStates = dataSource.commonStates;
            if(commonStates != null && commonStates.isStopped()) {
                return -1;
            } else {
                AudioSinkConfig config = new AudioSinkConfig(audioFormat.codecType, audioFormat.sampleRate, audioFormat.channelCount, audioFormat.bitRate);
                this.audioSink.configure(config);
                this.resampler.init(audioFormat.channelCount, audioFormat.sampleRate);
                // Buffers are written only while playing is true and the resampler field is set;
                // after stop clears the field, late callbacks are dropped.
                this.audioSink.setListener(new AudioDataListener() {
                    @Override
                    public void onData(ByteBuffer buffer) {
                        if (resampler != null && buffer != null && playing) {
                            resampler.write(buffer);
                        }
                    }
                });
                // Set before the sink starts and the thread launches, so the first buffers and
                // frames are not treated as paused.
                playing = true;
                this.audioSink.start();
                this.decodeThread = new DecodeThread("tcpAudioDecode");
                this.decodeThread.start();
                return 0;
            }
        }
    }

    public void onPlayState(int state) {
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void stop() {
        if(decodeThread != null) {
            decodeThread.stopLoop();
            decodeThread = null;
        }

        if(resampler != null) {
            resampler.release();
            resampler = null;
        }

        playing = false;
        source = null;
    }

    public class DecodeThread extends Thread {
        public volatile boolean running = true;

        public DecodeThread(String threadName) {
            super(threadName);
        }

        /**
         * join waits at most 2000 ms, and an interrupt while waiting is ignored; the sink is then
         * released on the calling thread. If release throws, the exception is swallowed and the
         * field keeps its old value.
         */
        public void stopLoop() {
            this.running = false;

            try {
                this.join(2000L);
            } catch (InterruptedException ignored) {
            }

            if (AudioPlayer.this.audioSink != null) {
                try {
                    AudioPlayer.this.audioSink.release();
                    AudioPlayer.this.audioSink = null;
                } catch (Exception ignored) {
                }
            }

        }

        @Override
        public void run() {
            // Frames are read only if a sink exists and the resampler reports state 1 and starts
            // playing; otherwise the thread ends without reading anything.
            if(audioSink == null) {
                return;
            }

            if(resampler == null || 1 != resampler.getState()) {
                return;
            }

            SWLog.error("AudioHandler", "audioPlay status " + resampler.getState());
            try {
                resampler.play();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            DecoderInputBuffer heldFrame = new DecoderInputBuffer(null);
            DecoderInputBuffer frame = new DecoderInputBuffer(null);

            while (running) {
                int ret;
                // A frame held in heldFrame is used first, with ret forced to 1, before a new
                // frame is popped.
                if (heldFrame.haveData()) {
                    frame.copyFrom(heldFrame);
                    heldFrame.reset();
                    ret = 1;
                } else {
                    ret = AudioPlayer.this.source.popAudioFrame(frame, 20);
                }

                try {
                    // After stopLoop has released the sink, each pass discards its frame and
                    // sleeps 30 ms until running is cleared.
                    if(audioSink == null) {
                        Thread.sleep(30L);
                        continue;
                    }

                    boolean needSleep = true;
                    DataSource dataSource = source;
                    if(ret > 0 && dataSource != null) {
                        CommonStates commonStates = dataSource.commonStates;
                        if(commonStates != null && !commonStates.isStopped()) {
                            boolean handled;
                            // Frames of one byte or less, and all frames while paused, count as
                            // handled without being decoded, so a paused player keeps draining the
                            // source. A decode exception also counts as handled, and that frame is
                            // dropped.
                            if(frame.data != null && frame.data.length > 1 && playing) {
                                try {
                                    handled = audioSink.decode(frame.data, System.currentTimeMillis());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handled = true;
                                }
                            } else {
                                handled = true;
                            }

                            // 数据未被处理时稍作等待
                            if(handled) {
                                needSleep = false;
                            }
                        }
                    }

                    // Sleeping only on the paths where no frame was consumed keeps the loop from
                    // spinning. A frame whose decode returned false is not kept, and the next pass
                    // pops a new one.
                    if(needSleep) {
                        Thread.sleep(5L);
                    }

                } catch (InterruptedException e) {
                    // An interrupt is only printed; only running ends the loop.
                    e.printStackTrace();
                }
            }

        }
    }
}

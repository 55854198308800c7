/*
 * Plays an AAC audio stream taken from a DataSource. start builds a DefaultAacDecoder on a
 * MediaCodec and a PcmPlayer AudioTrack from the source's audio Format, connects the decoder's
 * output to the track, and starts the codec, the decoder's PlayThread and an AudioDecodeDataThread
 * that pops frames and feeds them to the decoder. The rendering flag, set by start, pause and
 * resume, gates both feeding and PCM writes, so frames popped while paused are dropped. release
 * stops the feed thread first, which also releases the decoder, and then stops and frees the
 * track.
 */
package com.nortetec.play;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.log.SWLog;

import app.aacdecode.AacConfig;
import app.aacdecode.DefaultAacDecoder;
import app.aacdecode.OutputListener;
import app.pcmplay.PcmPlayer;

import java.nio.ByteBuffer;

public class AudioHandler {
   /**
    * Same value, in milliseconds, as the feed loop's idle wait when no decoder is present.
    */
   public static final long SLEEP_TIME = 30L;
   public AudioDecodeDataThread audioDecodeDataThread;
   public DefaultAacDecoder audioDecode;
   public PcmPlayer audioPlay;
   public DataSource dataSource;
   /**
    * Volatile because the caller's thread writes it while the feed thread and the decoder's output
    * callback read it.
    */
   public volatile boolean rendering = false;
   public int id;


   /**
    * The feed thread is joined before the track is freed, so the loop stops feeding audio before
    * the track goes away; joinThread also releases the decoder. stop is only called on an
    * initialized track, because AudioTrack.stop throws on an uninitialized one.
    */
   public void release() {
      if (this.audioDecodeDataThread != null) {
         this.audioDecodeDataThread.joinThread();
         this.audioDecodeDataThread = null;
      }

      if (this.audioPlay != null) {
         AudioTrack audioTrack = this.audioPlay.audioTrack;
         if (audioTrack != null) {
            if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
               this.audioPlay.audioTrack.stop();
               this.audioPlay.audioTrack.release();
            }
            this.audioPlay.audioTrack = null;
         }
         this.audioPlay = null;
      }

      this.rendering = false;
      this.dataSource = null;
   }

   /**
    * Returns 0 once the decode thread starts and -1 otherwise. Nothing starts when the
    * source, its audio format, or a failed common state stops it.
    */
   public int start(DataSource dataSource) {
      if (dataSource != null) {
         this.dataSource = dataSource;
         // Decoder and player objects are made before the format check, so these fields are set
         // even when -1 is returned.
         this.audioDecode = new DefaultAacDecoder();
         this.audioPlay = new PcmPlayer();
         Format format = dataSource.getAudioFormat();
         if (format != null && (dataSource.commonStates == null || !dataSource.commonStates.failed)) {
            AacConfig aacConfig = new AacConfig(format.sampleMimeType, format.channelCount, format.sampleRate, format.initializationData);
            if (this.audioDecode != null) {
               // create the decoder for the stream's mime type, then configure it
               String mimeType = aacConfig.mimeType;
               // With no mime type, no MediaCodec is made, and configure and codec start are
               // skipped; the feed thread still starts and 0 is returned.
               if (!TextUtils.isEmpty(mimeType)) {
                  try {
                     this.audioDecode.mediaCodec = MediaCodec.createDecoderByType(mimeType);
                  } catch (Exception e) {
                     Log.e("AAudioDecode", "MediaCodec createDecode failed", e);
                  }
               }
               try {
                  MediaFormat mediaFormat = this.audioDecode.createMediaFormat(aacConfig);
                  if (this.audioDecode.mediaCodec != null && mediaFormat != null) {
                     this.audioDecode.mediaCodec.configure(mediaFormat, null, null, 0);
                  }
               } catch (Exception e) {
                  Log.e("AAudioDecode", "MediaCodec configure failed", e);
               }
            }

            if (this.audioPlay != null) {
               int sampleRate = format.sampleRate;
               int channelCount = format.channelCount;
               try {
                  // A track left from an earlier start is stopped and released before a new one is
                  // built.
                  if (this.audioPlay.audioTrack != null) {
                     this.audioPlay.audioTrack.stop();
                     this.audioPlay.audioTrack.release();
                     this.audioPlay.audioTrack = null;
                  }
                  // Only a count of exactly 2 gives stereo; 1, or any other count, is output as
                  // mono.
                  int channelMask = channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                  // Any failure building the track is logged and leaves audioTrack null, and
                  // the output callback then drops all PCM.
                  int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, AudioFormat.ENCODING_PCM_16BIT);
                  // 16-bit PCM in stream mode, sized at the platform's minimum buffer for this
                  // rate and mask to keep latency low.
                  this.audioPlay.audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                              .setUsage(AudioAttributes.USAGE_MEDIA)
                              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                              .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                              .build())
                        .setAudioFormat(new AudioFormat.Builder()
                              .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                              .setSampleRate(sampleRate)
                              .setChannelMask(channelMask)
                              .build())
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(minBufferSize)
                        .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                        .build();
               } catch (Exception e) {
                  Log.e("AAudioDecode", "AudioTrack create failed", e);
               }
            }

            if (this.audioDecode != null) {
               // Runs on the decoder's output side. Blocking writes make it wait until the track
               // has taken the whole buffer, and output that arrives while not rendering is
               // discarded.
               this.audioDecode.outputListener = new OutputListener() {
                  public void onOutBuffer(ByteBuffer byteBuffer) {
                     if (AudioHandler.this.audioPlay != null && byteBuffer != null && AudioHandler.this.rendering) {
                        try {
                           AudioTrack audioTrack = AudioHandler.this.audioPlay.audioTrack;
                           if (audioTrack != null) {
                              audioTrack.write(byteBuffer, byteBuffer.remaining(), AudioTrack.WRITE_BLOCKING);
                           }
                        } catch (Exception e) {
                           SWLog.logException("audioPlay.writePcmData", e);
                        }
                     }

                  }
               };
               this.rendering = true;
            }

            if (this.audioDecode != null) {
               MediaCodec mediaCodec = this.audioDecode.mediaCodec;
               if (mediaCodec != null) {
                  try {
                     mediaCodec.start();
                  } catch (Exception e) {
                     Log.e("AAudioDecode", "MediaCodec start failed", e);
                  }
                  (this.audioDecode.playThread = this.audioDecode.new PlayThread("audioPlayThread")).start();
               }
               this.audioDecodeDataThread = new AudioDecodeDataThread("tcpAudioDecode");
               this.audioDecodeDataThread.start();
               return 0;
            }
         }
      }
      return -1;
   }

   public void pause() {
      this.rendering = false;
   }

   public void resume() {
      this.rendering = true;
   }

   public void setId(int id) {
      this.id = id;
   }

   public class AudioDecodeDataThread extends Thread {
      public volatile boolean keepAlive = true;

      public AudioDecodeDataThread(String name) {
         super(name);
      }

      /**
       * Clears keepAlive and waits up to 2000 ms for run to leave its loop, then releases the
       * decoder whether or not the thread has ended. An interrupt during the wait is ignored.
       */
      public void joinThread() {
         this.keepAlive = false;

         try {
            this.join(2000L);
         } catch (InterruptedException e) {
         }

         if (AudioHandler.this.audioDecode != null) {
            try {
               AudioHandler.this.audioDecode.release();
               AudioHandler.this.audioDecode = null;
            } catch (Exception e) {
            }
         }

      }

      public void run() {
         // If the decoder or player is missing, the thread ends without ever looping.
         if (AudioHandler.this.audioDecode != null && AudioHandler.this.audioPlay != null) {
            if (AudioHandler.this.audioPlay != null) {
               AudioTrack audioTrack = AudioHandler.this.audioPlay.audioTrack;
               // Exits at once if a track exists but is not in state 1
               // (AudioTrack.STATE_INITIALIZED). A missing track counts as initialized, so the
               // loop still runs and the output callback drops the PCM.
               if (1 != (audioTrack != null ? audioTrack.getState() : 1)) {
                  return;
               }

               try {
                  AudioTrack playTrack = AudioHandler.this.audioPlay.audioTrack;
                  if (playTrack != null) {
                     playTrack.play();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  return;
               }
            }

            // peekPlayInputBuffer holds a frame the decoder refused. That frame is retried before
            // any new frame is popped, so frame order is kept.
            DecoderInputBuffer peekPlayInputBuffer = new DecoderInputBuffer(null);
            DecoderInputBuffer popInputBuffer = new DecoderInputBuffer(null);

            while(this.keepAlive) {
               boolean pushOk = false;
               int peekResult = 0;
               if (peekPlayInputBuffer.haveData()) {
                  peekResult = 1;
                  popInputBuffer.copyFrom(peekPlayInputBuffer);
                  peekPlayInputBuffer.reset();
               } else if (AudioHandler.this.dataSource != null) {
                  // A result above 0 means a frame was placed in popInputBuffer.
                  peekResult = AudioHandler.this.dataSource.popAudioFrame(popInputBuffer, 0);
               }

               long sleepTime;
               if (AudioHandler.this.audioDecode != null) {
                  DataSource dataSource = AudioHandler.this.dataSource;
                  // A frame popped while commonStates is null or failed is dropped without
                  // decoding, and the loop then sleeps 5 ms.
                  if (peekResult > 0 && dataSource != null && dataSource.commonStates != null && !dataSource.commonStates.failed) {
                     byte[] data = popInputBuffer.data;
                     boolean packOk;
                     // Frames of 0 or 1 bytes count as handled and are discarded, as does every
                     // frame while not rendering, so pausing drains the source instead of backing
                     // it up.
                     if (data != null && data.length > 1 && AudioHandler.this.rendering) {
                        try {
                           packOk = AudioHandler.this.audioDecode.decode2(data, System.currentTimeMillis());
                        } catch (Exception e) {
                           e.printStackTrace();
                           // A frame whose decode throws is treated as consumed, so it is not
                           // retried forever.
                           packOk = true;
                        }
                     } else {
                        packOk = true;
                     }

                     if (!packOk) {
                        // keep the frame and retry it on the next round
                        peekPlayInputBuffer.copyFrom(popInputBuffer);
                     } else {
                        pushOk = true;
                     }
                  }

                  // After a handled frame the loop moves straight to the next one with no sleep;
                  // for example, 10 queued frames are handled in 10 passes without any wait.
                  if (pushOk) {
                     continue;
                  }
                  // 5 ms wait when no frame came or the decoder refused one; 30 ms when the
                  // decoder is gone.
                  sleepTime = 5L;
               } else {
                  sleepTime = 30L;
               }

               try {
                  Thread.sleep(sleepTime);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }

      }
   }
}

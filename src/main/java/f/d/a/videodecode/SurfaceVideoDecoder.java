/*
 * A decoder that renders to a Surface, set up from a DecoderConfig holding the mime type, the size
 * and codec-specific data buffers. Because it passes no codec name, the base constructor searches
 * for a codec by mime type. Exceptions from setup and decoding become listener errors with
 * distinct codes.
 */
package f.d.a.videodecode;

import android.view.Surface;

import java.util.Collections;
import java.util.List;

public class SurfaceVideoDecoder extends VideoDecoder2{
    public static class DecoderConfig {
        public final String mimeType;
        public final int width;
        public final int height;
        public final List<byte[]> csdBuffers;

        /**
         * Only the mime type, size and csdBuffers are kept; rotation, pixel aspect and frame rate
         * are accepted but dropped. A null list becomes an empty list.
         */
        public DecoderConfig(String mimeType, int width,  int height, float rotation, int parX, int parY, int maxSupportedFrameRate, List<byte[]> csdBuffers) {
            this.mimeType = mimeType;
            this.width = width;
            this.height = height;
            this.csdBuffers = csdBuffers != null ? csdBuffers : Collections.emptyList();
        }
    }

    public DecoderConfig config;


    public SurfaceVideoDecoder(DecoderConfig config, DecoderListener listener) {
        // The null codec name makes the base constructor search for a decoder. The color argument
        // is not stored by the base.
        super(null,config.mimeType,-1,listener);
        this.config=config;
    }


    @Override
    public DecodeResult decode3(byte[] frameData, long inputTimeUs) {
        try {
            if(!running) {
                return DecodeResult.ERROR;
            }
            return super.decode3(frameData,inputTimeUs);
        }catch (Exception e){
            // Clearing running makes the output thread leave its loop and release the codec, and
            // later calls return ERROR at once.
            running=false;
            if(listener!=null){
                listener.onError(100042,e);
            }
        }
        return DecodeResult.ERROR;
    }

    public void initForSurface(Surface surface) {
        // With a missing config or a non-positive size, it returns without creating a codec and
        // without telling the listener.
        if(config==null || config.width<=0 || config.height<=0){
             return;
        }
        try {
            super.initDecode(surface, config.width, config.height);
        } catch (Exception e) {
            if(listener!=null){
                listener.onError(100041, e);
            }
        }
    }
}

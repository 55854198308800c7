/*
 * Holds decoder color formats ranked by preference and finds the first one that a codec's
 * capabilities list supports.
 */
package f.d.a.videodecode;

import android.media.MediaCodecInfo;

public class CodecUtils {
    // Color formats in order of preference.
    public static final int[] preferredColorFormats = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
            2141391873,
            2141391874,
            2141391875,
            2141391876};


    /**
     * The outer loop walks the preference list, so the preference order decides the result and the
     * codec's order does not; with preferred {A, B} and a codec offering {B, A} it returns A. It
     * returns null when nothing matches.
     */
    public static Integer findSupportedColorFormat(int[] colorFormats, MediaCodecInfo.CodecCapabilities capabilities){
        for(int format:colorFormats){
            for(int supported:capabilities.colorFormats){
                if(supported==format){
                    return supported;
                }
            }
        }
        return null;
    }
}

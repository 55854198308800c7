package f.d.a.videodecode;

import android.media.MediaCodecInfo;

public class CodecUtils {
    // Color formats in order of preference.
    public static final int[] preferredColorFormats = {
            19,
            21,
            2141391872,
            2141391873,
            2141391874,
            2141391875,
            2141391876};


    public static Integer findSupportedColorFormat(int[] colorFormat, MediaCodecInfo.CodecCapabilities capabilities){
        for(int col1:colorFormat){
            for(int col2:capabilities.colorFormats){
                if(col2==col1){
                    return col2;
                }
            }
        }
        return null;
    }
}

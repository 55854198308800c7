package com.smart.play.webrtc;

import android.app.Application;

import com.smart.base.PlayerCallback;
import com.smart.base.SdkCallback2;
import com.smart.play.SmartDataSource;
import com.smart.videorender.webrtc.widget.WebRtcViewRender;

/**
 * Data source of the WebRTC sessions (p2p/gw), made for a WebRtcViewRender display; it plays over
 * SmartDataSource's connection and does not draw into the view.
 */
public class WebRtcDataSource extends SmartDataSource {

    public WebRtcDataSource(WebRtcViewRender render, int sourceId, PlayerCallback callback) {
        super(sourceId, callback);
    }

    /** Nothing to load for WebRTC here: answers success. */
    public static void init(Application app, int serverId, boolean useAuth, boolean enable, String keyHost,
                            String tls, String ftls, Boolean isSsl, SdkCallback2 callback) {
        if (callback != null) {
            callback.onResult(0, "");
        }
    }
}

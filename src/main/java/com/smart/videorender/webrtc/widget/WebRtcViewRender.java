package com.smart.videorender.webrtc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Display view of the WebRTC sessions; a SdkView holding it gets a WebRtcDataSource.
 */
public class WebRtcViewRender extends SurfaceView {

    public WebRtcViewRender(Context context) {
        super(context);
    }

    public WebRtcViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

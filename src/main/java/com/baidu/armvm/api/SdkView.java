package com.baidu.armvm.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.av.HandlerAV;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.play.localinput.DeviceInputEditText;
import com.nortetec.play.localinput.LocalKeyboardHelper;

import f.d.a.logging.DebugLog;
import video.render.VideoSurfaceView;
import app.player.view.VideoPlayerView;

public class SdkView extends FrameLayout {

    public interface SdkViewCallback {

        void onTextChanged(String text);

        void onKeyDown(int keyCode);
    }

    public Runnable measureRunnable;
    public SdkViewCallback callback;
    public int decodeMode;
    public VideoSurfaceView glSurfaceView;
    public VideoPlayerView surfaceView;
    public TextureView previewTexture;
    public StateHandler handler;
    public int videoWidth;
    public int videoHeight;
    public int videoOrientation;
    public int screenWidth;
    public int screenHeight;
    public DeviceInputEditText inputEditText;
    public LocalKeyboardHelper keyboardHelper;
    public int touchX;
    public int touchY;

    public class StateHandler extends Handler {
        public StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (glSurfaceView != null) {
                        glSurfaceView.setVisibility(VISIBLE);
                        if (surfaceView != null) {
                            surfaceView.setVisibility(GONE);
                            return;
                        }
                        return;
                    }
                    return;
                case 2:
                    if (surfaceView != null) {
                        surfaceView.setVisibility(VISIBLE);
                        if (glSurfaceView != null) {
                            glSurfaceView.setVisibility(GONE);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    {
        decodeMode = -1;
        videoWidth = -1;
        videoHeight = -1;
        videoOrientation = -1;
        screenWidth = -1;
        screenHeight = -1;
        touchX = 0;
        touchY = 0;

        measureRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (glSurfaceView != null) {
                        screenWidth = glSurfaceView.getMeasuredWidth();
                        screenHeight = glSurfaceView.getMeasuredHeight();
                    }
                    if ((screenWidth < 1 || screenHeight < 1) && surfaceView != null) {
                        screenWidth = surfaceView.getMeasuredWidth();
                        screenHeight = surfaceView.getMeasuredHeight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requestLayoutUpdate(SdkView.this);
            }
        };
    }

    public SdkView(Context context) {
        super(context);
        initView(context);
    }

    public SdkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public SdkView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    public SdkView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        if (context == null) {
            SWLog.error("MCI", "SdkView initView context is null");
} else {
            surfaceView = new VideoPlayerView(context.getApplicationContext());
            glSurfaceView = new VideoSurfaceView(context.getApplicationContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(layoutParams);
            glSurfaceView.setLayoutParams(layoutParams);
            addView(glSurfaceView);
            addView(surfaceView);

            LayoutParams params = new LayoutParams(1, 1);
            previewTexture = new TextureView(context);
            previewTexture.setLayoutParams(params);
            addView(previewTexture);
            HandlerAV.setPreviewTextureView(previewTexture);

            inputEditText = new DeviceInputEditText(context);
            keyboardHelper = new LocalKeyboardHelper(inputEditText, new LocalKeyboardHelper.KeyboardInputCallback() {
                public void commitText(String text) {
                    if (callback != null) {
                        callback.onTextChanged(text + "\u0000");
                    }
                }

                public void sendKeyEvent(int keyCode) {
                    DebugLog.log("local_keyboard", String.valueOf(keyCode));
                    // Android Enter/Delete key codes are forwarded as Linux input key codes
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            if (callback != null) {
                                callback.onKeyDown(28);
                                return;
                            }
                            return;
                        case KeyEvent.KEYCODE_DEL:
                            if (callback != null) {
                                callback.onKeyDown(14);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            });

            glSurfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            glSurfaceView.post(measureRunnable);
            surfaceView.post(measureRunnable);
            handler = new StateHandler(Looper.getMainLooper());
        }
    }

    public static void requestLayoutUpdate(SdkView sdkView) {
        sdkView.adjustVideoLayout();
    }

    public final void adjustVideoLayout() {
        int dstWidth;
        int dstHeight;

        if (CommonUtils.getForcePortrait() && videoWidth > 0 && videoHeight > 0 && videoOrientation > -1 && screenWidth > 0 && screenHeight > 0) {
            SWLog.debug(10, "videoWidth = " + videoWidth
                    + ", videoHeight = " + videoHeight
                    + ", videoOrientation = " + videoOrientation
                    + ", mScreenWidth = " + screenWidth
                    + ", mScreenHeight = " + screenHeight);
            SurfaceView curSurfaceView = glSurfaceView;
            if (curSurfaceView.getVisibility() == View.VISIBLE) {
                curSurfaceView = glSurfaceView;
            } else if (surfaceView.getVisibility() == View.VISIBLE) {
                curSurfaceView = surfaceView;
            }
            float aspect = videoWidth / (videoHeight * 1.0f);
            if (screenWidth < screenHeight) {
                if (videoOrientation == 0 && CommonUtils.getForcePortrait()) {
                    dstHeight = screenWidth;
                    dstWidth = (int) (dstHeight * aspect);
                } else if (videoOrientation == 1) {
                    dstHeight = screenWidth;
                    dstWidth = screenHeight;
                } else {
                    dstWidth = screenWidth;
                    dstHeight = screenHeight;
                }
            } else if (videoOrientation == 0 && CommonUtils.getForcePortrait()) {
                dstWidth = (int) (screenHeight * aspect);
                dstHeight = screenHeight;
            } else {
                dstWidth = screenWidth;
                dstHeight = screenHeight;
            }
            SWLog.debug(10, "dstWidth = " + dstWidth + "; dstHeight = " + dstHeight);
            ViewGroup.LayoutParams layoutParams = curSurfaceView.getLayoutParams();
            layoutParams.width = dstWidth;
            layoutParams.height = dstHeight;
            curSurfaceView.setLayoutParams(layoutParams);
        }
    }

    public View getSwDisplay() {
        // Mode 2 renders through the plain surface view, every other mode through the GL view
        return decodeMode != 2 ? glSurfaceView : surfaceView;
    }

    public View getTcpView() {
        return glSurfaceView;
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (getChildCount() > 0) {
                removeAllViews();
            }
        } catch (Exception e) {
            SWLog.logException("SdkView", e);
        } finally {
            glSurfaceView = null;
            surfaceView = null;
            HandlerAV.releaseView();
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        touchX = (int) motionEvent.getX();
        touchY = (int) motionEvent.getY();
        return super.onTouchEvent(motionEvent);
    }

    public void setLocalInputActive(boolean enable) {
        if (inputEditText != null) {
            if (enable) {
                if (inputEditText.getParent() == null) {
                    addView(inputEditText);
                }
                LayoutParams capInputParams = new LayoutParams(1, 1);
                capInputParams.leftMargin = touchX;
                capInputParams.topMargin = touchY;
                inputEditText.setLayoutParams(capInputParams);
                inputEditText.setEnabled(true);
                inputEditText.postDelayed(new Runnable() {
                    public void run() {
                        keyboardHelper.showLocalKeyboard();
                    }
                }, 100);
                return;
            }
            keyboardHelper.hideSoftInput(this);
            if (inputEditText.getParent() != null) {
                removeView(inputEditText);
            }
        }
    }

    public void setOrientation(int screenDirection) {
        if (getSwDisplay() instanceof VideoSurfaceView) {
            ((VideoSurfaceView) getSwDisplay()).setOrientation(screenDirection);
        } else if (getSwDisplay() instanceof VideoPlayerView) {
            ((VideoPlayerView) getSwDisplay()).setOrientation(screenDirection);
        }
    }

    public void setSdkViewCallback(SdkViewCallback sdkViewCallback) {
        callback = sdkViewCallback;
    }

    public void setUsingSoftDecode(int mode) {
        decodeMode = mode;
        if (handler != null) {
            handler.sendEmptyMessage(mode);
        }
    }

    public void setVideoOrientation(int orientation) {
        videoOrientation = orientation;
        adjustVideoLayout();
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (getSwDisplay() != null) {
            getSwDisplay().setVisibility(visibility);
        }
    }
}

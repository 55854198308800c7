/*
 * FrameLayout built entirely in code: a full-size render view, a hidden black bottom bar, a 1×1
 * TextureView handed to CaptureManager as the camera preview, and a hidden 1×1 EditText that turns
 * soft-keyboard input into listener calls. Showing the bar shrinks the render view by the bar's
 * height.
 */
package com.smart.play.api;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.smart.base.capture.CaptureManager;

import video.render.VideoSurfaceView;

/** The SDK's view: holds the TCP render view, the camera preview, a hidden input box for the soft keyboard and a bottom bar. */
public class SdkView extends FrameLayout {

    public interface EditTextChangeListener {
        void onTextChange(String content);

        void onKeyChange(int keyCode, int action);
    }

    public VideoSurfaceView tcpView;
    public EditText inputView;
    public View bottomBar;
    public EditTextChangeListener editTextChangeListener;
    /**
     * Stays -1 until setUsingSoftDecode stores a mode; this view only keeps the value.
     */
    public int decodeMode = -1;

    public SdkView(Context context) {
        this(context, null);
    }

    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tcpView = new VideoSurfaceView(context);
        // -1 is MATCH_PARENT in both directions, and in a FrameLayout the views added after this
        // one are drawn on top of it.
        addView(tcpView, new LayoutParams(-1, -1, Gravity.CENTER));
        bottomBar = new View(context);
        bottomBar.setBackgroundColor(0xFF000000);
        bottomBar.setVisibility(GONE);
        // The height is 48 dp converted to pixels and truncated by the int cast; e.g. density 2.75
        // gives 132 px and density 3 gives 144 px.
        addView(bottomBar, new LayoutParams(-1, (int) (48 * getResources().getDisplayMetrics().density), Gravity.BOTTOM));
        TextureView preview = new TextureView(context);
        // With no gravity given, the one-pixel preview sits at the top-start corner.
        addView(preview, new LayoutParams(1, 1));
        CaptureManager.setPreviewView(preview);
        inputView = new EditText(context);
        inputView.setVisibility(GONE);
        addView(inputView, new LayoutParams(1, 1));
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each typed chunk is sent once, then the box is emptied for the next one.
                if (s.length() > 0 && editTextChangeListener != null) {
                    editTextChangeListener.onTextChange(s.toString());
                    // Clearing the Editable fires afterTextChanged again with empty text, which
                    // the length check stops; e.g. typing "ab" at once sends "ab" and then empties
                    // the box.
                    s.clear();
                }
            }
        });
        inputView.setOnKeyListener((v, keyCode, event) -> {
            // Both the down and the up events of DEL and ENTER are forwarded with their action and
            // consumed; other keys, or any key while no listener is set, return false so normal
            // handling goes on.
            if (editTextChangeListener != null && (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_ENTER)) {
                editTextChangeListener.onKeyChange(keyCode, event.getAction());
                return true;
            }
            return false;
        });
    }

    public View getYsDisplay() {
        return tcpView;
    }

    public View getTcpView() {
        return tcpView;
    }

    public View getInputView() {
        return inputView;
    }

    public void setEditTextChangeListener(EditTextChangeListener listener) {
        editTextChangeListener = listener;
    }

    public void setUsingSoftDecode(int mode) {
        decodeMode = mode;
    }

    public int getBottomBarVisibility() {
        return bottomBar.getVisibility();
    }

    /** Returns the width and height left to the video. */
    public int[] setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
        LayoutParams params = (LayoutParams) tcpView.getLayoutParams();
        // Only VISIBLE reserves space; INVISIBLE and GONE both set the margin to 0.
        params.bottomMargin = visibility == VISIBLE ? bottomBar.getLayoutParams().height : 0;
        tcpView.setLayoutParams(params);
        // Uses the current size before the new margin is laid out; e.g. a height of 1920 with a
        // 144 px bar returns 1776.
        return new int[]{getWidth(), getHeight() - params.bottomMargin};
    }
}

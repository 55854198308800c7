/*
 * Converts an Android MotionEvent from surface coordinates into pixel coordinates of the remote
 * video size held by VideoState, and hands them to a PlayerListener with a reduced action code. Up
 * to eight pointers are written into the static X_POS, Y_POS and FORCE arrays, which are passed to
 * the listener directly. A slot keeps its value across events until it is overwritten or reset to
 * -1.
 */
package com.nortetec.play.webrtc;

import android.view.MotionEvent;

import com.baidu.armvm.log.SWLog;

import app.player.VideoState;
import app.player.view.PlayerListener;

import java.util.Arrays;

public class HandlerTouchEvent {
    public final static String TAG = HandlerTouchEvent.class.getSimpleName();
    /**
     * handlerMotionEvent sends only ACTION_DOWN, ACTION_MOVE and ACTION_UP; a cancel is reported
     * as ACTION_UP.
     */
    public final static int ACTION_DOWN = 0;
    public final static int ACTION_UP = 1;
    public final static int ACTION_MOVE = 2;
    public final static int ACTION_CANCEL = 3;
    public final static int ACTION_ROLLER = 4;

    public static final int MAX_TOUCH_POINT = 8;
    public static final int[] X_POS = new int[MAX_TOUCH_POINT];
    public static final int[] Y_POS = new int[MAX_TOUCH_POINT];
    public static final float[] FORCE = new float[MAX_TOUCH_POINT];

    public static boolean handlerMotionEvent(MotionEvent event, boolean screenLand, PlayerListener listener) {
        VideoState screenCapture = VideoState.Holder.INSTANCE;

        int width = screenCapture.width;
        int height = screenCapture.height;

        int surfaceWidth = screenCapture.surfaceWidth;
        int surfaceHeight = screenCapture.surfaceHeight;

        // Zero sizes would divide by zero or scale every point to 0, so the event is rejected with
        // false and the listener is not called.
        if (width <= 0 || height <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            SWLog.error(TAG, "handlerMotionEvent resolution error！");
            return false;
        }

        // Pointers past the eighth are dropped, and this clamped count is what the listener
        // receives.
        int pointerCount = Math.min(event.getPointerCount(), MAX_TOUCH_POINT);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int actionCode = -1;

        for (int i = 0; i < pointerCount && i < MAX_TOUCH_POINT; i++) {
            float x = event.getX(i);
            float y = event.getY(i);

            // x、y坐标是点击Android手机View的需要做一个轴向映射转换 一般Android横屏、竖屏均手机手持是竖直透视值，所以需要转换为0.0-1.0的标准透视值

            float fx = x / (surfaceWidth * 1.0f);
            float fy = y / (surfaceHeight * 1.0f);
            // Landscape streams, and portrait streams while screenLand is set, scale straight:
            // surface 1920x1080 onto 1280x720, a touch at (960, 270) gives fx 0.5, fy 0.25 and
            // pixel (640, 180). Otherwise the axes are rotated: surface 1080x1920 onto 720x1280, a
            // touch at (540, 480) gives fx 0.5, fy 0.25, so X = 720*(1-0.25) = 540 and Y =
            // 1280*0.5 = 640.
            if (width > height) {
                X_POS[i] = (int) (width * fx);
                Y_POS[i] = (int) (height * fy);
            } else {
                if (screenLand) { // runtime:横屏
                    X_POS[i] = (int) (width * fx);
                    Y_POS[i] = (int) (height * fy);
                } else {
                    X_POS[i] = (int) (width * (1 - fy));
                    Y_POS[i] = (int) (height * fx);
                }
            }

            // Only a negative Y is raised to 0; X and values above the video size pass on as
            // computed.
            if (Y_POS[i] < 0) {
                Y_POS[i] = 0;
            }

            try {
                // If pressure cannot be read, the slot keeps the pressure from an earlier event.
                FORCE[i] = event.getPressure(i);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // DOWN事件只有一个触点，获取像素坐标
                actionCode = ACTION_DOWN;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                actionCode = ACTION_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动事件，获取像素坐标
                actionCode = ACTION_MOVE;
                break;
            // Slots 0..pointerCount-1 were just filled and are now reset, so the listener gets -1
            // for every pointer of the last event; slots beyond pointerCount keep older values.
            case MotionEvent.ACTION_CANCEL:
                // 抬起事件，获取像素坐标，并重新初始化所有触点
                Arrays.fill(X_POS, 0, pointerCount, -1);
                Arrays.fill(Y_POS, 0, pointerCount, -1);
                Arrays.fill(FORCE, 0, pointerCount, -1f);

                actionCode = ACTION_UP;
                break;
            case MotionEvent.ACTION_UP:
                // 抬起事件，获取像素坐标，并重新初始化所有触点
                Arrays.fill(X_POS, 0, pointerCount, -1);
                Arrays.fill(Y_POS, 0, pointerCount, -1);
                Arrays.fill(FORCE, 0, pointerCount, -1f);

                actionCode = ACTION_UP;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The slot is chosen by pointer index, the same way the loop fills slots.
                // An index outside 0..pointerCount-1 clears nothing.
                int index = event.getActionIndex();

                if (index >= 0 && index < pointerCount) {
                    X_POS[index] = -1;
                    Y_POS[index] = -1;
                    FORCE[index] = -1f;
                }
                actionCode = ACTION_UP;
                break;
            // This case, and any action not listed such as hover, leaves actionCode at -1, so
            // false is returned and the listener is not called.
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        // true is returned for any recognised action, even when no listener is set.
        if (actionCode > -1) {
             if (listener != null) {
                listener.onTouchEvent(actionCode, pointerCount, X_POS, Y_POS, FORCE);
            }
            return true;
        }
        return false;
    }
}

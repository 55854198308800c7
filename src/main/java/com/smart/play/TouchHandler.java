/*
 * Turns Android MotionEvents on the GL surface into video-pixel coordinates and forwards them,
 * with pressures and the pointer count, to the SmartDataSource listener. computeTouchCoordinates
 * fills the reused touchXs, touchYs and pressures arrays for up to 8 pointers, and
 * handleTouchEvent passes them on. In mouse mode, clicks stop here and moves are filtered by
 * adjustMouseCursor, which keeps a reference point and a reset time. After release no events may
 * be handled, since the view is dereferenced and the lock is null.
 */
package com.smart.play;

import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.baidu.armvm.log.SWLog;

public class TouchHandler {
    public SmartDataSource listener;
    public int action;
    /**
     * Reused for every event; only the first pointerCount entries belong to the current event.
     */
    public final int[] touchXs = new int[8];
    public final int[] touchYs = new int[8];
    public final float[] pressures = new float[8];
    public GLSurfaceView surfaceView;
    public boolean mouseFirstMove = true;
    public byte[] lock;
    public volatile boolean mouseLeftDown = false;
    /**
     * -9999 means no mouse move has been recorded yet, so the next move only records its point.
     */
    public int lastCoordinateX = -9999;
    public int lastCoordinateY = -9999;
    public long mouseHandlerTime = 0;

    public int adjustX = -9999;
    public int adjustY = -9999;

    public TouchHandler(SmartDataSource listener, byte[] lock, GLSurfaceView glSurfaceView) {
        this.listener = listener;
        this.lock = lock;
        this.surfaceView = glSurfaceView;
    }

    public void release() {
        listener = null;
        surfaceView = null;
        lock = null;
    }

    /**
     * Scales each pointer from surface pixels to video pixels, swapping axes for a portrait video
     * unless angleChanged, and returns the video size it used. Example: a 1280x720 video on a
     * 1920x1080 surface maps (960, 540) to (640, 360); a 720x1280 video, unrotated, maps (960,
     * 270) to x = 720 * (1 - 0.25) = 540 and y = 1280 * 0.5 = 640.
     */
    private int[] computeTouchCoordinates(MotionEvent event, Point xy, boolean angleChanged) {

        int surfaceWidth = surfaceView.getWidth();
        int surfaceHeight = surfaceView.getHeight();

        int mVideoWidth = xy.x;
        int mVideoHeight = xy.y;

        int[] vewXY = new int[2];

        // In force-portrait mode a landscape size is swapped, so the landscape branch below is
        // never taken.
        if (PlayerConfig.isForcePortrait()) {
            if (mVideoWidth > mVideoHeight) {
                mVideoWidth = xy.y;
                mVideoHeight = xy.x;
            }
        }

        int pointerCount = event.getPointerCount();
        pointerCount = Math.min(pointerCount, 8);
        for (int i = 0; i < pointerCount; i++) {
            if (i >= 8) {
                break;
            }

            //触摸的坐标
            float currentX = event.getX(i);
            float currentY = event.getY(i);
            SWLog.debug(16, "onTouchEvent, currentX:" + currentX + ", currentY:" + currentY);
            if (mVideoWidth > mVideoHeight) {
                //视频为横屏
                touchXs[i] = (int) (mVideoWidth * (currentX / (surfaceWidth * 1.0f)));
                touchYs[i] = (int) (mVideoHeight * (currentY / (surfaceHeight * 1.0f)));
                vewXY[0] = mVideoWidth;
                vewXY[1] = mVideoHeight;
            } else {
                //视频为竖屏, 未发生角度变化时坐标需要对调
                if (angleChanged) {
                    touchXs[i] = (int) (mVideoWidth * (currentX / (surfaceWidth * 1.0f)));
                    touchYs[i] = (int) (mVideoHeight * (currentY / (surfaceHeight * 1.0f)));
                    vewXY[0] = mVideoWidth;
                    vewXY[1] = mVideoHeight;
                } else {
                    touchXs[i] = (int) (mVideoWidth * (1 - (currentY / (surfaceHeight * 1.0f))));
                    touchYs[i] = (int) (mVideoHeight * (currentX / (surfaceWidth * 1.0f)));
                    vewXY[0] = mVideoWidth;
                    vewXY[1] = mVideoHeight;
                }
            }

            // Only Y is clamped at zero; negative X and values beyond the video size pass through
            // unchanged.
            if (touchYs[i] < 0) {
                touchYs[i] = 0;
            }

            SWLog.debug(17, "onTouchEvent, mX:" + touchXs[i] + ", mY:" + touchYs[i]);
            pressures[i] = event.getPressure(i);
        }

        return vewXY;
    }


    public boolean handleTouchEvent(MotionEvent event, Point xy, boolean angleChanged) {

        SWLog.debug(16, "event.getToolType(0) " + event.getToolType(0)
                + "event.getAction()：" + event.getAction() + ", event: " + event.toString());

        // Masking drops the pointer index bits, so the listener receives, for example,
        // ACTION_POINTER_DOWN for any finger.
        action = event.getAction() & MotionEvent.ACTION_MASK;

        int pointerCount = event.getPointerCount();
        pointerCount = Math.min(pointerCount, 8);

        //计算视频坐标
        int[] videoXY = computeTouchCoordinates(event, xy, angleChanged);


        //常用的点击操作
        boolean isMouseClick = ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP)
                && (event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE
                || event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) && PlayerConfig.isMouseMode());
        // A mouse-mode click stops here without reaching the listener. It only records
        // mouseLeftDown, which keeps adjustMouseCursor from taking a new reference point while the
        // button is held.
        if (isMouseClick) {
            int clickAction = 2;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mouseLeftDown = true;
                clickAction = 1;
            } else {
                mouseLeftDown = false;
            }

            SWLog.debug(16, "HandlerTouchEvent send action: " + clickAction + "buttons: " + 19 + ", x: " + touchXs[0] + ", y: " + touchYs[0]);
            return true;
        }

        //常用的鼠标移动的处理
        boolean is_hover_event2 = ((action == MotionEvent.ACTION_HOVER_MOVE
                || (action == MotionEvent.ACTION_MOVE &&
                ((event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) ||
                        (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)))) && PlayerConfig.isMouseMode());
        // Mouse-mode moves and drags reach the listener as ACTION_HOVER_MOVE, except the very
        // first move and any move that takes a new reference point; those only record their point.
        if (is_hover_event2) {
            //鼠标移动
            action = MotionEvent.ACTION_HOVER_MOVE;
            SWLog.debug(16, "mouse move1 x: " + touchXs[0] + ", y: " + touchYs[0] + ", mLastCoordinateX: " + lastCoordinateX + ", mLastCoordinateY: " + lastCoordinateY);
            boolean mouseHandlerSkip = adjustMouseCursor(22, touchXs, touchYs);
            if (mouseHandlerSkip || lastCoordinateX == -9999) {
                //首次移动或校正时只记录坐标
                lastCoordinateX = touchXs[0];
                lastCoordinateY = touchYs[0];
                return true;
            }
        }
        synchronized (lock) {
            if (listener != null) {
                listener.onTouchEvent(action, pointerCount, touchXs, touchYs, pressures, videoXY, event);
            }
        }

        return true;
    }

    /**
     * 对鼠标的移动进行过滤处理
     */
    private boolean adjustMouseCursor(int buttons, int[] touchXs, int[] touchYs) {
        long gap = System.currentTimeMillis() - mouseHandlerTime;
        int gapX = Math.abs(touchXs[0] - adjustX);
        int gapY = Math.abs(touchYs[0] - adjustY);

        SWLog.debug(16, "adjustMouseCursor gap: " + gap + ", mIsMouseFirstMove: " + mouseFirstMove
                + ", buttons: " + buttons + ", gapX: " + gapX
                + ", gapY: " + gapY + ", time1: " + PlayerConfig.mouseMoveThreshold
                + ", time2: " + PlayerConfig.getMouseResetInterval() + ", mMouseHandlerTime: " + mouseHandlerTime
                + ", mIsMouseLeftDown: " + mouseLeftDown);

        if (mouseLeftDown) {
            //左键按下时不进行校正
            return false;
        }

        if (gapX < PlayerConfig.mouseMoveThreshold && gapY < PlayerConfig.mouseMoveThreshold && gap < 22500) {
            //移动距离和间隔都较小时不进行校正
            return false;
        }

        // mouseHandlerTime changes only here, so gap measures time since the last reset, not since
        // the last move.
        if (gap > PlayerConfig.getMouseResetInterval()) {
            //差值大于设定间隔，则重新开始校正
            mouseFirstMove = true;
            mouseHandlerTime = System.currentTimeMillis();
        }

        if (mouseFirstMove) {
            adjustX = touchXs[0];
            adjustY = touchYs[0];
            SWLog.debug(16, "adjustMouseCursor send adjust x: " + touchXs[0] + ", y: " + touchYs[0]);

            //如果是第一次发送，处理 MOUSE HOVER 特殊逻辑
            mouseFirstMove = false;
            return true;
        }

        return false;
    }
}

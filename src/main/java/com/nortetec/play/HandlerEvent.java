/*
 * Turns Android motion events from the video surface into remote input calls on swDataSource.
 * handleMouse maps the mouse button state and wheel to an action and button code.
 * handlerTouchEvent scales every pointer into video coordinates through handlerMotionEvent, which
 * fills mX, mY and mForce. It then sends mouse clicks or moves itself, or passes the arrays to
 * keyEvent.onTouchEvent while holding the lock it shares with its owner. Fields such as the last
 * coordinates, last actions, the left-down flag and the adjust timestamp carry state from one
 * event to the next, so events must arrive in order.
 */
package com.nortetec.play;

import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.baidu.armvm.log.SWLog;

public class HandlerEvent {

    /**
     * Pause in milliseconds between the extra wheel events that handleMouse sends for a large
     * scroll; the calling thread blocks for this long on each repeat.
     */
    public static final long SCROLL_SLEEP_TIME = 50L;

    public SWDataSource swDataSource;

    public GLSurfaceView glSurfaceView;
	
    /**
     * Holds the masked action of the latest touch event; a mouse move rewrites it to
     * ACTION_HOVER_MOVE before it is handed to keyEvent.
     */
    public int eventAction;
    
    /**
     * Used only as a monitor and passed in by the owner, so keyEvent.onTouchEvent is serialized
     * with the owner's own code that locks on the same array.
     */
    public byte[] lock;

    public SWKeyEvent keyEvent;
    
    public static final int MAX_TOUCH_POINT = 8;
    /**
     * Scaled coordinates and pressure for each pointer; handlerMotionEvent rewrites only the first
     * num entries, so higher slots can hold values from an earlier event.
     */
    public final int mX[] = new int[MAX_TOUCH_POINT];
    public final int mY[] = new int[MAX_TOUCH_POINT];
    public final float mForce[] = new float[MAX_TOUCH_POINT];
    /**
     * Multiplying by 1.0f forces float division when computing rates, and it is also the 1 in the
     * rotated formula 1 - rateY.
     */
    public static final float FLOAT_MODULE = 1.0f;
    
    /**
     * In milliseconds; once this much time has passed since the last adjust, adjustMouseCursor
     * considers a resync even if the cursor moved less than 3 units.
     */
    public static final long ADJUST_MOUSE_TIME = 22500L;
    /**
     * While true, the next eligible adjustMouseCursor call sends an absolute position and then
     * clears this flag; it is set again when the gap exceeds Util.getAdjustMouseCursorTime().
     */
    public boolean mIsMouseFirstMove = true;
    /**
     * Set on touch down and cleared on touch up; while it is true, adjustMouseCursor never sends,
     * so a drag is not interrupted by position jumps.
     */
    public volatile boolean mIsMouseLeftDown = false;
    
    /**
     * The position of the last consumed mouse move; the MIN_LOCATION sentinel means no move has
     * been seen yet, so the first move is always consumed.
     */
    public int mLastCoordinateX = MIN_LOCATION;
    public int mLastCoordinateY = MIN_LOCATION;
    public long mMouseHandlerTime = 0;
    
    /**
     * A sentinel far outside any real coordinate, so the first gapX or gapY computed against it is
     * large and passes the 3-unit threshold.
     */
    public static final int MIN_LOCATION = -9999;
    public int mLastAdjustX = MIN_LOCATION;
    public int mLastAdjustY = MIN_LOCATION;
    
    /**
     * The button state of the previous handleMouse event; when no known button is pressed, it
     * tells which button was released.
     */
    public int mLastMouseAction = -1;
    /**
     * The last action sent for a button, so a press that is held across events is sent only once;
     * after a wheel event it is forced to 2.
     */
    public int mLastAction = -1;

    public HandlerEvent(SWDataSource swDataSource, byte[] lock, SWKeyEvent keyEvent, GLSurfaceView glSurfaceView) {
        this.swDataSource = swDataSource;
        this.lock = lock;
        this.keyEvent = keyEvent;
        this.glSurfaceView = glSurfaceView;
    }

    /**
     * After this call, handlerMotionEvent would dereference a null glSurfaceView and
     * handlerTouchEvent would synchronize on a null lock, so neither may be called again.
     */
    public void release() {
        swDataSource = null;
        glSurfaceView = null;
        lock = null;
        keyEvent = null;
    }
    
    // Sends an absolute cursor position (button code 24) when the cursor needs to be resynchronized.
    private boolean adjustMouseCursor(int buttons, int[] mX, int[] mY) {
        // Example: the last adjust was at (100,200) and the cursor is now at (102,204), so gapY is
        // 4, which passes the threshold. A send happens only if the first-move flag is set, or is
        // set again because the elapsed time exceeds the configured adjust time. Otherwise the
        // call returns false.
        long gap = System.currentTimeMillis() - mMouseHandlerTime;
        int gapX = Math.abs(mX[0] - mLastAdjustX);
        int gapY = Math.abs(mY[0] - mLastAdjustY);
        SWLog.debug(16, "adjustMouseCursor gap: " + gap
                + ", mIsMouseFirstMove: " + mIsMouseFirstMove
                + ", buttons: " + buttons
                + ", gapX: " + gapX
                + ", gapY: " + gapY 
                + ", time1: " + 3
                + ", time2: " + Util.getAdjustMouseCursorTime()
                + ", mMouseHandlerTime: " + mMouseHandlerTime
                + ", mIsMouseLeftDown: " + mIsMouseLeftDown);
        // mMouseHandlerTime starts at 0, so on the first call the gap is huge and this test passes
        // whenever the left button is up.
        if (!mIsMouseLeftDown && (gapX >= 3 || gapY >= 3 || gap >= ADJUST_MOUSE_TIME)) {
            if (gap > Util.getAdjustMouseCursorTime()) {
                mIsMouseFirstMove = true;
                // The timer restarts only when the flag is set again, not on every send, so sends
                // are spaced at least by the configured adjust time unless the flag is already
                // set.
                mMouseHandlerTime = System.currentTimeMillis();
            }
            if (mIsMouseFirstMove) {
                mLastAdjustX = mX[0];
                mLastAdjustY = mY[0];
                SWLog.debug(16, "adjustMouseCursor send adjust x: " + mX[0] + ", y: " + mY[0]);
                // Action 0 with code 24 carries the absolute position in the sixth and seventh
                // arguments; the same call is used on touch down in handlerTouchEvent.
                swDataSource.sendInputGameController(0, 0, 24, 0, 0, mX[0],mY[0], 0, 0);
                mIsMouseFirstMove = false;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Maps surface pixels to video pixels through the ratios rateX and rateY. Landscape video maps
     * directly: with a 1920x1080 surface and 1280x720 video, a touch at (960,270) becomes
     * (640,180). Portrait video without a GL size change is rotated instead: with a 1080x1920
     * surface and 720x1280 video, a touch at (540,480) gives rateX 0.5 and rateY 0.25, so the
     * result is (540,640).
     */
    private void handlerMotionEvent(MotionEvent event, Point videoSize, boolean isGlSizeChanged) {

        int surfaceViewWidth = this.glSurfaceView.getWidth();
        int surfaceViewHeight = this.glSurfaceView.getHeight();

        float currentX;
        float currentY;

        int tmpVideoWidth = videoSize.x;
        int tmpVideoHeight = videoSize.y;

        // swap to portrait dimensions when the touch resolution is ignored
        if (Util.isIgnoreTouchResolution()) {
            // The swap makes the portrait branch below take over, so the rotated mapping applies
            // even when the stream reports a landscape size.
            if ((videoSize.x > videoSize.y)) {
                tmpVideoWidth = videoSize.y;
                tmpVideoHeight = videoSize.x;
            }
        }

        // Pointers beyond the eighth are ignored; num is computed the same way in
        // handlerTouchEvent, so both agree on how many slots are valid.
        final int num = Math.min(event.getPointerCount(), MAX_TOUCH_POINT);
        for (int i = 0; i < num && i < MAX_TOUCH_POINT; i++) {
            currentX = event.getX(i);
            currentY = event.getY(i);
            SWLog.debug(16, "onTouchEvent, currentX:" + currentX + ", currentY:" + currentY);
            float rateX = currentX / (surfaceViewWidth * FLOAT_MODULE);
            float rateY = currentY / (surfaceViewHeight * FLOAT_MODULE);

            if ((tmpVideoWidth > tmpVideoHeight)) {
                mX[i] = (int) (tmpVideoWidth * rateX);
                mY[i] = (int) (tmpVideoHeight * rateY);
            } else {
                if (isGlSizeChanged) {
                    mX[i] = (int) (tmpVideoWidth * rateX);
                    mY[i] = (int) (tmpVideoHeight * rateY);
                } else {
                    mX[i] = (int) ((FLOAT_MODULE - rateY) * tmpVideoWidth);
                    mY[i] = (int) (tmpVideoHeight * rateX);
                }
            }

            // Only a negative Y is clamped; X and values above the video size are passed on
            // unchanged.
            if (mY[i] < 0) {
                mY[i] = 0;
            }

            SWLog.debug(17, "onTouchEvent, mX:" + mX[i] + ", mY:" + mY[i]);

            mForce[i] = event.getPressure(i);
        }
    }

    public static final float MIN_VSCROLL_VALUE = 0;
    public static final float MID_VSCROLL_VALUE = 2.0f;
    
    /**
     * Returns true when the event was read as a mouse command, whether or not anything was sent. A
     * left-button press without scrolling, and the release of the left button, both return false
     * at once and skip the update of mLastMouseAction.
     */
    public boolean handleMouse(MotionEvent event, Point videoSize, boolean isGlSizeChanged) {
        boolean isMouseOrder = false;
        int action = -1;
        int buttons = -1;
        switch (event.getButtonState()) {
        case MotionEvent.BUTTON_PRIMARY:    // left button
            SWLog.debug(16, "left mouse button down");
            // Wheel movement while the left button is held maps to code 21: action 1 for a
            // negative vertical scroll, otherwise action 2.
            if(event.getAction() == MotionEvent.ACTION_SCROLL) {
                SWLog.debug(16, "middle mouse move");
                float scrollValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                if (scrollValue < MIN_VSCROLL_VALUE) {
                    action = 1;
                } else {
                    action = 2;
                }
                isMouseOrder = true;
                buttons = 21;
                break;
            }
            return false;
        // The middle and right buttons send a press as action 1 with codes 23 and 20; BUTTON_BACK
        // uses the same code as the right button.
        case MotionEvent.BUTTON_TERTIARY:   // middle button
            SWLog.debug(16, "middle mouse button down");
            isMouseOrder = true;
            action = 1;
            buttons = 23;
            break;
        case MotionEvent.BUTTON_SECONDARY:  // right button
            SWLog.debug(16, "right mouse button down");
            isMouseOrder = true;
            action = 1;
            buttons = 20;
            break;
        case MotionEvent.BUTTON_BACK:
            SWLog.debug(16, "right mouse button down");
            isMouseOrder = true;
            action = 1;
            buttons = 20;
            break;
        default:
            // isMouseOrder is still false on entry here, so this branch always runs for unmatched
            // button states.
            if (!isMouseOrder) {
                if (event.getAction() == MotionEvent.ACTION_SCROLL) {
                    SWLog.debug(16, "middle mouse move");
                    float scrollValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    if (scrollValue < MIN_VSCROLL_VALUE) {
                        action = 1;
                    } else {
                        action = 2;
                    }
                    int vscroll = (int) Math.abs(event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                    // For a large scroll, extra wheel events are sent first,
                    // Util.getAdjustMouseHover() - 1 of them, each followed by a 50 ms sleep. With
                    // a hover value of 3, two extra events are sent, and the final send below adds
                    // a third.
                    if (vscroll > MID_VSCROLL_VALUE){
                        for (int i = 1; i < Util.getAdjustMouseHover(); i++) {
                            SWLog.debug(16, "handleMouse send1 action：" + action
                                    + ", buttons: " + 21
                                    + ", vscroll: " + Util.getAdjustMouseHover());
                            swDataSource.sendInputGameController(0, action, 21, 0, 0, 0, 0, 0, 0);

                            Util.sleep(SCROLL_SLEEP_TIME);
                        }
                    }
                    buttons = 21;
                    isMouseOrder = true;
                } else {
                    // No tracked button is down now, so the previous state decides which release
                    // to send, as action 2 with that button's code.
                    switch (mLastMouseAction) {
                    case MotionEvent.BUTTON_PRIMARY:
                        SWLog.debug(16, "left mouse button up");
                        return false;
                    case MotionEvent.BUTTON_TERTIARY:
                        SWLog.debug(16, "middle mouse button up");
                        action = 2;
                        buttons = 23;
                        isMouseOrder = true;
                        break;
                    case MotionEvent.BUTTON_SECONDARY:
                    case MotionEvent.BUTTON_BACK:
                        SWLog.debug(16, "right mouse button up");
                        action = 2;
                        buttons = 20;
                        isMouseOrder = true;
                        break;
                    }
                }
            }
            break;
        }
        if (isMouseOrder){
            // A send requires an attached data source, a chosen action and a positive button code;
            // pointer scaling and cursor adjusting happen only on this path.
            if (swDataSource != null && action >= 0 && buttons > 0) {
                handlerMotionEvent(event, videoSize, isGlSizeChanged);
                adjustMouseCursor(buttons, mX, mY);
                if (buttons == 19) {
                    if (action == 2) {
                        mIsMouseLeftDown = false;
                    } else {
                        mIsMouseLeftDown = true;
                    }
                }
                // Wheel events are sent every time; button events are sent only when the action
                // differs from the last one.
                if ((buttons == 21 || mLastAction != action) && buttons != 19) {
                    SWLog.debug(16, "handle aMouse sendction：" + action + ", buttons: " + buttons);
                    swDataSource.sendInputGameController(0, action, buttons, 0, 0, 0, 0, 0, 0);
                }
                if (buttons == 21) {
                    // Forcing 2 after a wheel event makes a following press, which is action 1,
                    // differ from the last action, so it is always sent.
                    mLastAction = 2;
                } else {
                    mLastAction = action;
                }
            }
        }
        mLastMouseAction = event.getButtonState();
        return isMouseOrder;
    }

    /**
     * Always returns true. A single-pointer down or up becomes a mouse click, a move becomes a
     * hover that may be consumed, and every other event goes to keyEvent with the scaled arrays.
     * Coordinates are scaled first, so every path uses the current mX and mY.
     */
    public boolean handlerTouchEvent(MotionEvent event, Point videoSize, boolean isGlSizeChanged) {
        SWLog.debug(16, "event.getToolType(0) " + event.getToolType(0) +"event.getAction()：" + event.getAction() + ", event: " + event.toString());
        eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        final int num = Math.min(event.getPointerCount(), MAX_TOUCH_POINT);
        handlerMotionEvent(event, videoSize, isGlSizeChanged);
        // Compares the raw action, which includes the pointer index, so only the first pointer's
        // DOWN or UP matches; ACTION_POINTER_DOWN and ACTION_POINTER_UP go to the touch path
        // instead.
        boolean usePhysicalMouse = (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) &&
                ((event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) || (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER))&&
                Util.isUseMouse();
        if (usePhysicalMouse) {
            int mouseActionEvent;
            if (eventAction == MotionEvent.ACTION_DOWN) {
                mouseActionEvent = 1;
                mIsMouseLeftDown = true;
                // The absolute position is sent before the button 19 press, so the click lands
                // where the finger touched.
                swDataSource.sendInputGameController(0, 0, 24, 0, 0, mX[0],mY[0], 0, 0);
            } else {
                mouseActionEvent = 2;
                mIsMouseLeftDown = false;
            }
            SWLog.debug(16, "HandlerTouchEvent send action: " + mouseActionEvent +
                    "buttons: " + 19 + ", x: " + mX[0] + ", y: " + mY[0]);
            swDataSource.sendInputGameController(0, mouseActionEvent, 19, 0, 0, 0, 0, 0, 0);
            return true;
        }

        boolean isMouseMove = (eventAction == MotionEvent.ACTION_HOVER_MOVE ||
                (eventAction == MotionEvent.ACTION_MOVE && ((event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) ||
                        (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)))) && Util.isUseMouse();
        if (isMouseMove) {
            // The action is rewritten so that a move which is not consumed reaches keyEvent as a
            // hover instead of a drag.
            eventAction = MotionEvent.ACTION_HOVER_MOVE;
            SWLog.debug(16, "mouse move1 x: " + mX[0] + ", y: " + mY[0] + ", mLastCoordinateX: " + mLastCoordinateX + ", mLastCoordinateY: " + mLastCoordinateY);
            // The move is consumed when a resync was just sent or no move has been recorded yet;
            // the last coordinates are updated only in that case.
            if (adjustMouseCursor(22, mX, mY) || mLastCoordinateX == MIN_LOCATION) {
                mLastCoordinateX = mX[0];
                mLastCoordinateY = mY[0];
                return true;
            }
        }

        // If keyEvent is null, the event is still reported as handled.
        synchronized (lock) {
            if (keyEvent != null) {
                keyEvent.onTouchEvent(eventAction, num, mX, mY, mForce, event);
            }

            return true;
        }
    }

}

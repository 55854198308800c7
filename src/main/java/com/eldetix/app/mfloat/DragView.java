/*
 * Moves itself by editing its own margins, so its layout params must be MarginLayoutParams. Down
 * records the raw touch point and the start margins, and clears dragged. Move marks a drag once
 * the summed x and y distance exceeds the touch slop, and from then on sets the margins to the
 * start plus the offset, clamped inside the parent. Up fires the callback only when no drag
 * happened. Every event is consumed.
 */
package com.eldetix.app.mfloat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A floating button the user drags by its margins inside its FrameLayout; a tap without a drag is a click. */
public class DragView extends FrameLayout {
    public interface OnClickCallback {
        void onClick();
    }

    public OnClickCallback onClickCallback;
    public float downX, downY;
    public int startLeft, startTop;
    public boolean dragged;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCallback(OnClickCallback callback) {
        onClickCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the
                // gesture, which would shift view-relative coordinates under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = lp.leftMargin;
                startTop = lp.topMargin;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Uses |dx| + |dy|; for example, dx 5 and dy -4 give 9, which is compared with the
                // scaled slop. Once set, dragged stays true until the next down.
                if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                }
                if (dragged) {
                    ViewGroup parent = (ViewGroup) getParent();
                    // Clamped to 0 up to the parent width minus the view width. For example, a
                    // parent of 1080, a view of 150, a start of 1000 and dx 100 give min(930,
                    // 1100) = 930.
                    lp.leftMargin = Math.max(0, Math.min(parent.getWidth() - getWidth(), startLeft + (int) dx));
                    lp.topMargin = Math.max(0, Math.min(parent.getHeight() - getHeight(), startTop + (int) dy));
                    setLayoutParams(lp);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged && onClickCallback != null) {
                    onClickCallback.onClick();
                }
                break;
        }
        // Returning true for every action, including down, keeps the gesture's later events coming
        // to this view.
        return true;
    }
}

/*
 * Shows a draggable floating button over an activity and remembers where it was left. The
 * constructor inflates the layout, sizes a full-screen container anchored bottom-centre, and
 * routes taps on the drag view to the caller's DismissCallback. The first show() attaches the
 * container and restores saved offsets; later calls only change visibility.
 */
package com.eldetix.app.pip;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.eldetix.app.R;
import com.eldetix.app.mfloat.DragView;

/**
 * 浮窗菜单
 *
 */
public class FloatMenu {
    public final Activity activity;

    public final FrameLayout container;

    public final DragView dragView;

    public final FrameLayout.LayoutParams layoutParams;

    public int screenWidth, screenHeight;

    public boolean shown = false;

    public FloatMenu(Activity act, DismissCallback dc) {
        this.activity = act;
        container = (FrameLayout) LayoutInflater.from(act).inflate(R.layout.float_menu, null);
        dragView = (DragView) container.findViewById(R.id.main_dragView);

        dragView.setOnClickCallback(new DragView.OnClickCallback() {
            @Override
            public void onClick() {
                dc.onDismiss();
            }
        });

        // Screen size is read once here, so later show() calls use the size at construction time.
        screenWidth = act.getResources().getDisplayMetrics().widthPixels;
        screenHeight = act.getResources().getDisplayMetrics().heightPixels;

        layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * 保存left和top位置，下次打开时恢复
     */
    public void savePosition() {
        int FloatMenuX = dragView.getLeft();
        // Each offset gets its own editor and commit(), which writes synchronously, so the value
        // is stored when the method returns.
        SharedPreferences.Editor sharedata = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
        sharedata.putInt("FloatMenuX", FloatMenuX);
        sharedata.commit();

        int FloatMenuY= dragView.getTop();
        SharedPreferences.Editor sharedata1 = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
        sharedata1.putInt("FloatMenuY", FloatMenuY);
        sharedata1.commit();
    }

    public void hide() {
        // INVISIBLE keeps the container attached and shown still true, so the next show() only
        // makes it visible again.
        container.setVisibility(View.INVISIBLE);
    }

    public void show() {
        // Prevents adding the container to the window twice; saved offsets are restored only on
        // this first call.
        if (!shown) {
            activity.getWindow().addContentView(container, layoutParams);
            shown = true;
            int FloatMenuX= activity.getSharedPreferences("userdata", activity.MODE_PRIVATE).getInt("FloatMenuX", 0);
            // Without saved values the button starts at the left edge halfway down, e.g. top
            // margin 1200 on a 2400-pixel-high screen.
            int FloatMenuY= activity.getSharedPreferences("userdata", activity.MODE_PRIVATE).getInt("FloatMenuY", screenHeight / 2);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dragView.getLayoutParams();
            lp.leftMargin = FloatMenuX;
            lp.topMargin = FloatMenuY;
            dragView.setLayoutParams(lp);
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭
     */
    public interface DismissCallback {
        void onDismiss();
    }


}

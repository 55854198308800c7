/*
 * Shows a small floating label over other apps while the cloud phone control screen is minimised.
 * onStartCommand builds it once from the phone list and position extras, and later start commands
 * are ignored while the label exists. A tap starts ControlYunActivity with the same list and
 * position and then stops the service. onDestroy removes the label from the WindowManager.
 */
package com.eldetix.app.sdk;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldetix.app.model.CloudAuthInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The minimised control screen: a small overlay naming the phone in use; a tap reopens the
 * control screen on the same phone and ends the service.
 */
public class FloatingService extends Service {
    /**
     * Null until the first start command with an intent; it serves as the "already shown" flag and
     * as the view that onDestroy must remove.
     */
    private TextView floatView;

    /**
     * Returns null, so clients cannot bind; the service is driven only by startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an already-added view skips setup, so the label is never added twice.
        if (intent != null && floatView == null) {
            List<CloudAuthInfo> items = (List<CloudAuthInfo>) intent.getSerializableExtra("ControlVmItem");
            int position = intent.getIntExtra("position", 0);
            floatView = new TextView(this);
            floatView.setBackgroundColor(0xCC000000);
            floatView.setTextColor(0xFFFFFFFF);
            floatView.setPadding(24, 24, 24, 24);
            // With no list, the label shows a fixed placeholder text; otherwise it shows the name
            // of the phone at position.
            floatView.setText(items == null || items.isEmpty() ? "云手机" : items.get(position).name);
            floatView.setOnClickListener(v -> {
                // FLAG_ACTIVITY_NEW_TASK is required because a Service context has no task to
                // start an activity in.
                startActivity(new Intent().setClassName(this, "com.eldetix.app.ui.m1.ControlYunActivity")
                        .putExtra("ControlVmItem", (Serializable) items).putExtra("position", position)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // Stopping the service leads to onDestroy, which takes the label off the screen.
                stopSelf();
            });
            // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission;
            // FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(floatView, params);
        }
        // Not sticky, so the system does not restart the service after killing it, and the label
        // is not rebuilt.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The check covers a service that was stopped before any label was added.
        if (floatView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(floatView);
        }
        super.onDestroy();
    }
}

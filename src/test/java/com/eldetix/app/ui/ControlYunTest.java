package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.ControlYunActivity;
import com.eldetix.app.ui.m1.HomeFragment;
import com.nortetec.commonplaysdk.BgsSdk;
import com.nortetec.commonplaysdk.PreLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import video.render.VideoSurfaceView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The control screen of a cloud phone: ControlYunActivity through the SDK (BgsSdk, PlaySdkManager) to the
 * engine stand-in, which records what it is sent in the file named by "mci.events".
 */
public class ControlYunTest extends AppTest {
    File events;

    @Before
    public void loadEngine() throws Exception {
        events = File.createTempFile("mci", ".events");
        System.setProperty("mci.events", events.getPath());
        CountDownLatch loaded = new CountDownLatch(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("preLoadListener", (PreLoadListener) (code, msg) -> loaded.countDown());
        BgsSdk.preLoad(RuntimeEnvironment.getApplication(), params);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }

    /** Opens the control screen of the given row of a new account's Home list, as tapping it does. */
    ControlYunActivity open(String mobile, int row) {
        MainApplication.soLoaded = true;
        loggedIn(mobile);
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        assertTrue(await(() -> home.instanceAdapter != null && home.instances.size() == 3));
        click(home.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        Intent intent = awaitStarted(ControlYunActivity.class);
        ActivityController<ControlYunActivity> controller = Robolectric.buildActivity(ControlYunActivity.class, intent).setup();
        return controller.get();
    }

    /** Whether the engine stand-in recorded the line (or, with prefix, a line starting so), waiting for it. */
    boolean engineGot(String line, boolean prefix) {
        return await(() -> {
            try {
                return engineLines().stream().anyMatch(l -> prefix ? l.startsWith("mci: " + line) : l.equals("mci: " + line));
            } catch (Exception e) {
                return false;
            }
        });
    }

    List<String> engineLines() throws Exception {
        return Files.readAllLines(events.toPath());
    }

    /** A view of the popup shown last. */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A finger press and release at x, y of the view. */
    static void touch(View view, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void openingAPhoneConnectsAndShowsNameClockAndLatency() throws Exception {
        ControlYunActivity control = open("13900000101", 0);
        assertTrue(await(() -> received("GET /api/device_control/")));
        assertTrue(await(() -> control.tv_wangsu.getText().toString().matches("\\d+ms")));
        assertEquals("云手机1", control.tv_device.getText().toString());
        assertTrue(await(() -> control.tv_shijian.getText().toString().matches("\\d+:\\d+.*")));
        assertTrue(engineGot("connected 127.0.0.1:", true));
    }

    @Test
    public void touchKeysPasteShakeAndQualityReachTheEngine() throws Exception {
        // the side panel leaves the phone's view 576 x 1024 px for its 720 x 1280 stream
        RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit().putString("Controls", "1").commit();
        ControlYunActivity control = open("13900000102", 0);
        assertTrue(await(() -> engineGot("connected", true)));
        VideoSurfaceView gl = control.sdkView.glSurfaceView;
        // the host runs no GL thread: the surface size as that thread reports it
        gl.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        assertEquals(576, gl.getWidth());
        touch(control.sdkView, 288, 512);
        assertTrue(engineGot("touch down 360,640", false));
        assertTrue(engineGot("touch up -1,-1", false));
        int[][] keys = {{R.id.btn_change_landscape, 158}, {R.id.iv_controlpanel, 172}, {R.id.iv_hide_controlpanel, 139}, {R.id.ll_add, 115}, {R.id.ll_add2, 114}};
        for (int[] key : keys) {
            click(control.findViewById(key[0]));
            assertTrue(engineGot("key down " + key[1], false));
            assertTrue(engineGot("key up " + key[1], false));
        }
        click(control.findViewById(R.id.btn_clip));
        ((EditText) popup(R.id.tv_phone)).setText(" 你好 ");
        click(popup(R.id.btn_submit));
        assertTrue(engineGot("paste 你好", false));
        click(control.findViewById(R.id.view_wangsu));
        assertTrue(engineGot("sensor accelerometer 13.804 -12.225 13.759", false));
        assertEquals(4, engineLines().stream().filter(l -> l.startsWith("mci: sensor accelerometer")).count());
        click(control.findViewById(R.id.tv_huazhi));
        ListView levels = (ListView) popup(R.id.paihao_listview);
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        assertEquals(1, control.getSharedPreferences("userdata", 0).getInt("tag_bitrate_position", -1));
        assertEquals("标清", control.tv_huazhi.getText().toString());
        assertTrue(engineGot("video level codec 2 level 0 720x1280 maxFPS 0 bitrate 1024 gop 30", false));
    }
}

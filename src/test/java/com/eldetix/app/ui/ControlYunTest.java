package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.m1.ControlYunActivity;
import com.eldetix.app.sdk.FloatingService;
import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.nortetec.commonplaysdk.BgsSdk;
import com.nortetec.commonplaysdk.PreLoadListener;
import com.nortetec.play.SWDataSource;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;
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
    /**
     * Intent that started the control screen, kept by open() so again() can reuse it.
     */
    Intent intent;

    @Before
    public void loadEngine() throws Exception {
        // A fresh file per test keeps lines from earlier tests out of engineLines().
        events = File.createTempFile("mci", ".events");
        System.setProperty("mci.events", events.getPath());
        CountDownLatch loaded = new CountDownLatch(1);
        HashMap<String, Object> params = new HashMap<>();
        // The listener ignores the result code, so a failed preload also releases the latch; only
        // a callback that does not arrive within 20 seconds fails the test.
        params.put("preLoadListener", (PreLoadListener) (code, msg) -> loaded.countDown());
        BgsSdk.preLoad(RuntimeEnvironment.getApplication(), params);
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
    }

    /** Opens the control screen of the given row of a new account's Home list, as tapping it does. */
    ControlYunActivity open(String mobile, int row) {
        // The flag is static, so it stays set for every later test in the same JVM.
        MainApplication.soLoaded = true;
        loggedIn(mobile);
        HomeFragment home = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
        // Waits for the adapter and all three phones; the row's view holder exists only once the
        // list is bound.
        assertTrue(await(() -> home.instanceAdapter != null && home.instances.size() == 3));
        click(home.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        // The started intent is recorded, not launched, so the screen is built from it here.
        intent = awaitStarted(ControlYunActivity.class);
        return again();
    }

    /** The control screen of the same phone, opened again. */
    ControlYunActivity again() {
        // Each call builds and sets up a new activity from the stored intent; earlier ones are not
        // destroyed by it.
        return Robolectric.buildActivity(ControlYunActivity.class, intent).setup().get();
    }

    /** Opens the more menu as a tap on the floating button does. */
    static void more(ControlYunActivity control) {
        // A down and an up at one spot inside the drag view read as a tap, not a drag.
        touch(control.pipHelper.dragView, 5, 5);
    }

    /** Whether the engine stand-in recorded the line (or, with prefix, a line starting so), waiting for it. */
    boolean engineGot(String line, boolean prefix) {
        return await(() -> {
            try {
                return engineLines().stream().anyMatch(l -> prefix ? l.startsWith("mci: " + line) : l.equals("mci: " + line));
            } catch (Exception e) {
                // The file may not be readable yet; a failed read counts as not found, so await
                // keeps polling.
                return false;
            }
        });
    }

    List<String> engineLines() throws Exception {
        return Files.readAllLines(events.toPath());
    }

    /** A view of the popup shown last. */
    static View popup(int id) {
        // Only the newest popup window is searched, so call this right after the tap that opens
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A finger press and release at x, y of the view. */
    static void touch(View view, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use time 0 and meta state 0, so the view sees only the action and the
            // coordinates.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** The gesture's step: the action on pointer index, with the fingers (id, x, y) down at that moment. */
    static void fingers(View view, int action, int index, int[]... down) {
        // Each row of down is {pointer id, x, y}; it must list every finger down at that step,
        // including the one changing.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[down.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[down.length];
        for (int i = 0; i < down.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = down[i][0];
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = down[i][1];
            at[i].y = down[i][2];
        }
        // The pointer index goes above the action bits: POINTER_DOWN on index 2 gives 5 | 2 << 8 =
        // 0x205. The trailing arguments are meta and button state 0, x and y precision 1, then
        // device, edge flags, source and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT, down.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void openingAPhoneConnectsAndShowsNameClockAndLatency() throws Exception {
        ControlYunActivity control = open("13900000101", 0);
        assertTrue(await(() -> received("GET /api/device_control/")));
        // the engine's latency report restyles the label: green below 300 ms
        assertTrue(await(() -> control.tv_wangsu.getCurrentTextColor() == control.getColor(R.color.wx_green)));
        assertEquals(control.networkDelay + "ms", control.tv_wangsu.getText().toString());
        assertEquals("云手机1", control.tv_device.getText().toString());
        assertTrue(await(() -> control.tv_shijian.getText().toString().matches("\\d+:\\d+.*")));
        // Only the address is fixed; the prefix match accepts whatever follows it.
        assertTrue(engineGot("connected 127.0.0.1:", true));
    }

    @Test
    public void touchKeysPasteShakeAndQualityReachTheEngine() throws Exception {
        // the side panel leaves the phone's view 576 x 1024 px for its 720 x 1280 stream
        RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit().putString("Controls", "1").commit();
        ControlYunActivity control = open("13900000102", 0);
        // Waits for the connection before any touch is sent.
        assertTrue(await(() -> engineGot("connected", true)));
        VideoSurfaceView gl = control.sdkView.glSurfaceView;
        // the host runs no GL thread: the surface size as that thread reports it
        gl.onSurfaceChanged(null, gl.getWidth(), gl.getHeight());
        // At 576 px wide, the scale to the 720 px stream is 720 / 576 = 1.25.
        assertEquals(576, gl.getWidth());
        // The view's centre, 288,512, times 1.25 is the stream's centre, 360,640; a single
        // finger's up is sent as -1,-1.
        touch(control.sdkView, 288, 512);
        assertTrue(engineGot("touch down 360,640", false));
        assertTrue(engineGot("touch up -1,-1", false));
        // three fingers; the middle one, then the last one lifted: each lifted finger's slot is cleared
        int[] f0 = {0, 80, 160}, f1 = {1, 160, 320}, f2 = {2, 240, 480};
        // Fingers at 80,160, 160,320 and 240,480 scale to 100,200, 200,400 and 300,600.
        fingers(control.sdkView, MotionEvent.ACTION_DOWN, 0, f0);
        fingers(control.sdkView, MotionEvent.ACTION_POINTER_DOWN, 1, f0, f1);
        fingers(control.sdkView, MotionEvent.ACTION_POINTER_DOWN, 2, f0, f1, f2);
        fingers(control.sdkView, MotionEvent.ACTION_POINTER_UP, 1, f0, f1, f2);
        // Lifting index 1 clears finger 1's slot, leaving 100,200 -1,-1 300,600.
        assertTrue(engineGot("touch up 100,200 -1,-1 300,600", false));
        // With finger 1 gone, finger 2 now sits at pointer index 1, so this lifts it; the line
        // then holds finger 0 and one cleared slot.
        fingers(control.sdkView, MotionEvent.ACTION_POINTER_UP, 1, f0, f2);
        assertTrue(engineGot("touch up 100,200 -1,-1", false));
        // Ends the gesture so no finger stays down for the clicks that follow.
        fingers(control.sdkView, MotionEvent.ACTION_UP, 0, f0);
        // Each button is paired with the key code the engine must receive; one click sends both
        // the down and the up.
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
        // the engine's control notice: taken away, then given back before the shake
        SWDataSource source = control.playSdk.playSdkManager.mSwDataSource;
        SWDataSource.postEventFromNative(source, SWDataSource.PLAY_CONTROL_SENSOR_PERMISSION_NOTIFY, 1, 0, null, null);
        assertTrue(await(() -> !source.getHasControlPermission()));
        SWDataSource.postEventFromNative(source, SWDataSource.PLAY_CONTROL_SENSOR_PERMISSION_NOTIFY, 1, 1, null, null);
        assertTrue(await(source::getHasControlPermission));
        click(control.findViewById(R.id.view_wangsu));
        // The shake sends four accelerometer lines in all; this triple is one of them.
        assertTrue(engineGot("sensor accelerometer 13.804 -12.225 13.759", false));
        assertEquals(4, engineLines().stream().filter(l -> l.startsWith("mci: sensor accelerometer")).count());
        click(control.findViewById(R.id.tv_huazhi));
        ListView levels = (ListView) popup(R.id.paihao_listview);
        // Picks the second quality level: the position is saved, the label is set, and the engine
        // gets a level line with bitrate 1024 for the 720x1280 stream.
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        assertEquals(1, control.getSharedPreferences("userdata", 0).getInt("tag_bitrate_position", -1));
        assertEquals("标清", control.tv_huazhi.getText().toString());
        assertTrue(engineGot("video level codec 2 level 0 720x1280 maxFPS 0 bitrate 1024 gop 30", false));
    }

    @Test
    public void restartTipSwitchDriveFullScreenSidePanelSmallWindowAndExit() throws Exception {
        ControlYunActivity control = open("13900000103", 0);
        // Code of the opened phone, which both the reboot and the drive must carry.
        String code = control.vmItems.get(0).instanceCode;
        click(control.findViewById(R.id.btn_add_data));
        // Confirms the restart popup; the server's log then names the phone.
        click(popup(R.id.btn_submit));
        assertTrue(await(() -> "重启成功,请稍等1分钟".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.log.contains("reboot " + code));
        click(control.findViewById(R.id.btn_badnetwork));
        TextView tip = (TextView) popup(R.id.tv1);
        assertTrue(await(() -> tip.getText().toString().startsWith("画面卡顿")));
        // Submitting the tip copies its whole text to the clipboard.
        click(popup(R.id.btn_submit));
        assertEquals(tip.getText().toString(), control.getClipboardText());
        // Full screen hides the top bar and stretches the phone's view to the display height.
        click(control.findViewById(R.id.scanbar));
        assertEquals(View.GONE, control.layout_top.getVisibility());
        assertEquals(control.getResources().getDisplayMetrics().heightPixels, control.sdkView.getLayoutParams().height);
        // In full screen, back only leaves full screen; the screen stays open.
        control.onBackPressed();
        assertFalse(control.fullScreen);
        assertFalse(control.isFinishing());
        more(control);
        // The side panel shows the right-hand bar and brings the top bar back.
        click(popup(R.id.more_side_panel));
        assertEquals(View.VISIBLE, control.layout_right.getVisibility());
        assertEquals(View.VISIBLE, control.layout_top.getVisibility());
        // The clip button opens the drive for the same phone.
        click(control.findViewById(R.id.iv_clip));
        assertEquals(code, awaitStarted(WeltaTroActivity.class).getStringExtra("instanceCode"));
        // the small window: picture in picture on Xiaomi; elsewhere the overlay permission, then the floating service
        ShadowBuild.setManufacturer("Xiaomi");
        more(control);
        click(popup(R.id.more_small_window));
        assertTrue(control.isInPictureInPictureMode());
        ShadowBuild.setManufacturer("robolectric");
        more(control);
        click(popup(R.id.more_small_window));
        // Confirming the dialog sends the user to the overlay permission settings.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        more(control);
        click(popup(R.id.more_small_window));
        // With overlays allowed, the floating service starts with the phone's list position, and
        // the screen finishes.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        assertEquals(0, service.getIntExtra("position", -1));
        assertTrue(control.isFinishing());
        // another phone from the list: phone 2 plays through the other SDK's screen
        ControlYunActivity second = again();
        click(second.findViewById(R.id.tv_device));
        ListView phones = (ListView) popup(R.id.paihao_listview);
        click(phones.getAdapter().getView(1, null, phones).findViewById(R.id.button_background));
        // Picking row 1 hands its list position to the other screen and closes this one.
        assertEquals(1, awaitStarted(ControlAiLaYunActivity.class).getIntExtra("position", -1));
        assertTrue(second.isFinishing());
        ControlYunActivity third = again();
        // The first back only shows a toast; a second back closes the screen.
        third.onBackPressed();
        assertEquals("在按一次返回云手机列表", ShadowToast.getTextOfLatestToast());
        assertFalse(third.isFinishing());
        third.onBackPressed();
        assertTrue(third.isFinishing());
    }

    /** The engine's disconnect with that code, as libmci posts it, on a newly opened control screen. */
    ControlYunActivity disconnected(int code) {
        // Each call opens a new screen of the same phone, so every disconnect gets its own
        // session.
        ControlYunActivity control = again();
        // The event is posted only once the data source exists and its status code reads 2, so it
        // follows the connection instead of racing it.
        assertTrue(await(() -> control.playSdk.playSdkManager.mSwDataSource != null
                && control.playSdk.playSdkManager.mSwDataSource.commonStates.statusInfo.code == 2));
        SWDataSource.postEventFromNative(control.playSdk.playSdkManager.mSwDataSource, SWDataSource.PLAY_ONDISCONNECTED, code, 0, null, null);
        return control;
    }

    /** The message of the newest dialog, once one shows. */
    static String dialogMessage() {
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Alert dialogs keep their message under android.R.id.message; the app's own dialogs use
        // tv_phone instead.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return String.valueOf((message != null ? message : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone)).getText());
    }

    @Test
    public void disconnectsTakeOverIdleTimeoutAndInitFailureShowTheirDialogs() throws Exception {
        ControlYunActivity first = open("13900000104", 0);
        assertTrue(engineGot("connected", true));
        // Each code is posted on a fresh screen; which dialog shows depends on the code.
        ControlYunActivity takenOver = disconnected(196613);
        assertTrue(dialogMessage().startsWith("云手机被其他客户端控制"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(takenOver::isFinishing));
        ControlYunActivity idle = disconnected(196614);
        assertEquals("长时间未控制，已经断开", dialogMessage());
        // This dialog leaves the screen open.
        assertFalse(idle.isFinishing());
        // 330205: the server tells the device's status, the screen says the link is gone
        disconnected(330205);
        assertEquals("云手机连接已断开", dialogMessage());
        // The status query carries the first phone's instance code.
        assertTrue(received("GET /api/device_status/" + first.vmItems.get(0).instanceCode + "/"));
        ControlYunActivity lost = disconnected(10006);
        // This code closes the screen.
        assertTrue(await(lost::isFinishing));
        // the server refuses a session for an unknown user
        BaseActivity.sharedHelper.getUserStore().getUser().accessKey = "0";
        ControlYunActivity refused = again();
        assertTrue(await(() -> dialogMessage().contains("用户不存在")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(await(refused::isFinishing));
        // a connect reply cut off midway is a failed request, not a whole reply
        StandInServer.Route connect = server.routes.get(BgsSdk.CONNECT_PATH);
        // The replacement sends headers and a partial body, then throws, so the client gets a cut
        // reply; the dialog reports it as an IOException.
        server.routes.put(BgsSdk.CONNECT_PATH, call -> {
            call.exchange.sendResponseHeaders(200, 0);
            call.exchange.getResponseBody().write("{\"code\":0,\"data\":".getBytes());
            call.exchange.getResponseBody().flush();
            throw new java.io.IOException("cut off");
        });
        try {
            again();
            assertTrue(await(() -> dialogMessage().startsWith("java.io.IOException")));
        } finally {
            // Restoring the route in finally keeps the shared server's connect route working for
            // later tests, even when the assertion fails.
            server.routes.put(BgsSdk.CONNECT_PATH, connect);
        }
    }
}

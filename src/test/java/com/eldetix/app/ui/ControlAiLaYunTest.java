/*
 * Drives ControlAiLaYunActivity through the play SDK against server.smart.stream, which records
 * each message it gets as a line starting with its type number. phones builds the device list the
 * screen expects; open and start build screens and keep their controllers; playing waits for the
 * first decoded frame. Tests click controls and check the recorded lines, toasts, dialogs and
 * started intents. @Before clears the record and @After tears every screen down, so counts start
 * from zero in each test.
 */
package com.eldetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.encode.AudioEncoder;

import com.eldetix.app.AppTest;
import com.eldetix.app.R;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.sdk.FloatingService;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import com.eldetix.app.user.Credentials;
import com.smart.play.PlaySdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** ControlAiLaYunActivity through the play SDK against the stand-in server and its stream server. */
public class ControlAiLaYunTest extends AppTest {

    /**
     * Every screen a test builds is kept here so close can end it, including screens reopened from
     * started intents.
     */
    final List<ActivityController<ControlAiLaYunActivity>> controllers = new ArrayList<>();

    /** A new account's phones as the device lists hand them on (all of the play SDK's type). */
    static List<CloudAuthInfo> phones(String mobile) throws Exception {
        // The list request goes first, and its body is closed unread. The loop then reads the
        // account's phones from server.home.phones and copies each one into a CloudAuthInfo of SDK
        // type 3.
        Credentials user = loggedIn(mobile);
        HttpURLConnection list = (HttpURLConnection) new URL(server.base() + "/api/instance_list").openConnection();
        list.setRequestProperty("token", user.appId);
        list.getInputStream().close();
        List<CloudAuthInfo> items = new ArrayList<>();
        for (JSONObject p : server.home.phones.get(mobile)) {
            CloudAuthInfo item = new CloudAuthInfo();
            item.instanceCode = p.getString("instanceCode");
            item.deviceName = p.getString("deviceName");
            item.status = p.getInt("status");
            item.sdkType = 3;
            item.refreshDerived();
            items.add(item);
        }
        return items;
    }

    /** Starts the screen as the device lists do: the list and the chosen position. */
    ControlAiLaYunActivity open(List<CloudAuthInfo> items, int position) {
        // The list goes in as a Serializable under ControlVmItem, alongside the chosen position.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ControlAiLaYunActivity.class)
                .putExtra("ControlVmItem", (Serializable) items).putExtra("position", position);
        return start(intent);
    }

    ControlAiLaYunActivity start(Intent intent) {
        // Adding the controller before returning lets close tear this screen down too.
        controllers.add(Robolectric.buildActivity(ControlAiLaYunActivity.class, intent).setup());
        return controllers.get(controllers.size() - 1).get();
    }

    /** Opens phone n and waits until the first frame the stream server sent is decoded. */
    ControlAiLaYunActivity playing(String mobile, int position) throws Exception {
        ControlAiLaYunActivity control = open(phones(mobile), position);
        // Both the SDK and its first decoded frame are awaited, so later input goes to a live
        // stream.
        assertTrue(await(() -> control.sdk != null && control.sdk.receiveFirstFrame));
        return control;
    }

    @Before
    public void clearStream() {
        server.smart.stream.received.clear();
    }

    /** The SDK's threads end with the screen. */
    @After
    public void close() {
        // Each screen goes through pause, stop and destroy in turn.
        for (ActivityController<ControlAiLaYunActivity> c : controllers) c.pause().stop().destroy();
    }

    static boolean streamGot(String start) {
        // The list is locked while it is read, because the stream server may add to it from its
        // own threads.
        synchronized (server.smart.stream.received) {
            return server.smart.stream.received.stream().anyMatch(r -> r.startsWith(start));
        }
    }

    static long count(String start) {
        synchronized (server.smart.stream.received) {
            return server.smart.stream.received.stream().filter(r -> r.startsWith(start)).count();
        }
    }

    /** A view of the popup shown last. */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A finger's press and release a quarter across and half down the video; gives the video's width. */
    static int touch(ControlAiLaYunActivity control) {
        View video = control.sdkView.tcpView;
        // the GL thread, which the host lacks, tells the view its surface size
        control.sdkView.tcpView.onSurfaceChanged(null, video.getWidth(), video.getHeight());
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share the same time and point, so the phone gets one tap.
            control.sdkView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, video.getWidth() / 4f, video.getHeight() / 2f, 0));
        }
        return video.getWidth();
    }

    @Test
    public void openingAPhoneConnectsPlaysAndShowsItsNameClockAndLatency() throws Exception {
        ControlAiLaYunActivity control = playing("13900000140", 0);
        assertEquals("云手机1", control.tv_device.getText().toString());
        // The stream got messages 1000 and 1002 once the screen connected.
        assertTrue(streamGot("1000 ") && streamGot("1002 "));
        // localhost answers well under 300 ms: green
        assertTrue(await(() -> control.tv_wangsu.getCurrentTextColor() == control.getColor(2131034166)));
        // The latency shows as digits followed by ms.
        assertTrue(control.tv_wangsu.getText().toString().matches("\\d+ms"));
        assertTrue(await(() -> control.tv_shijian.getText().length() > 0));
        // a link given up after its reconnects shows one dialog
        int shown = ShadowDialog.getShownDialogs().size();
        ((PlaySdkManager) control.sdk.playSdkManager).dataSource.handleDisconnect(60510005, "网络连接不可用");
        assertTrue(await(() -> exitDialog() != null));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void touchesKeysPasteShakeAndQualityReachThePhone() throws Exception {
        ControlAiLaYunActivity control = playing("13900000141", 0);
        // the side panel narrows the video; a quarter across and half down is (180, 640) on the phone's 720×1280
        click(control.findViewById(R.id.iv_show_controlpanel));
        click(popup(R.id.more_side_panel));
        // Running the main looper applies the narrower layout before the touch measures the video.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(touch(control) < 720);
        // A quarter of 720 is 180 and half of 1280 is 640, so the scaled point arrives as (180,
        // 640) with type 0, followed by a type 1 release.
        assertTrue(await(() -> streamGot("2004 {\"type\":0,\"xs\":[180],\"ys\":[640]") && streamGot("2004 {\"type\":1")));
        click(control.findViewById(R.id.btn_change_landscape));
        click(control.findViewById(R.id.iv_controlpanel));
        click(control.findViewById(R.id.iv_hide_controlpanel));
        click(control.findViewById(R.id.ll_add));
        click(control.findViewById(R.id.ll_add2));
        // Each of the five buttons sends one key, pressed and then released.
        for (int key : new int[]{158, 172, 139, 115, 114}) {
            assertTrue(await(() -> streamGot("2006 {\"key\":" + key + ",\"down\":true") && streamGot("2006 {\"key\":" + key + ",\"down\":false")));
        }
        click(control.findViewById(R.id.btn_clip));
        ((EditText) popup(R.id.tv_phone)).setText(" 你好 ");
        click(popup(R.id.btn_submit));
        assertTrue(await(() -> streamGot("3000 {\"text\":\"你好\"")));
        click(control.findViewById(R.id.view_wangsu));
        // Tapping the latency view leads to exactly four 3004 messages.
        assertTrue(await(() -> count("3004 ") == 4));
        click(control.findViewById(R.id.tv_huazhi));
        ListView levels = (ListView) popup(R.id.paihao_listview);
        // Choosing quality level 0 sends a 2000 message and saves position 0 under
        // tag_bitrate_position in userdata.
        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        assertTrue(await(() -> streamGot("2000 ")));
        assertEquals(0, control.getSharedPreferences("userdata", 0).getInt("tag_bitrate_position", -1));
    }

    @Test
    public void restartInfoDriveFullScreenPanelsSmallWindowSwitchAndExit() throws Exception {
        ControlAiLaYunActivity control = playing("13900000143", 0);
        String code = control.controlVmItems.get(0).instanceCode;
        click(control.findViewById(R.id.btn_badnetwork));
        TextView info = (TextView) popup(R.id.tv1);
        // The info popup's text is filled in asynchronously; its submit copies that text to the
        // clipboard.
        assertTrue(await(() -> info.getText().toString().startsWith("客服微信")));
        click(popup(R.id.btn_submit));
        assertEquals(info.getText().toString(), control.getClipboardText());
        click(control.findViewById(R.id.iv_clip));
        // iv_clip opens WeltaTroActivity for the phone being played.
        assertEquals(code, awaitStarted(WeltaTroActivity.class).getStringExtra("instanceCode"));
        click(control.findViewById(R.id.scanbar));
        assertEquals("返回键可以退出全屏", ShadowToast.getTextOfLatestToast());
        // Full screen makes the video as tall as the display, and the toast says the back key
        // leaves it.
        assertEquals(control.getResources().getDisplayMetrics().heightPixels, control.sdkView.getLayoutParams().height);
        control.onBackPressed();
        // Back leaves full screen first and does not finish the screen.
        assertFalse(control.fullScreen || control.isFinishing());
        // the panel button opens the menu; its side-panel entry shows the bar beside the video
        click(control.findViewById(R.id.iv_show_controlpanel));
        click(popup(R.id.more_side_panel));
        // The side-panel choice is saved as "1" under Controls.
        assertEquals("1", control.getSavedString("Controls"));
        assertEquals(View.VISIBLE, control.layout_right.getVisibility());
        // the small window with the overlay permission: the service takes the phone over
        ShadowSettings.setCanDrawOverlays(true);
        click(control.findViewById(R.id.iv_show_controlpanel));
        click(popup(R.id.more_small_window));
        // With overlay permission granted, FloatingService starts with position 0 for the phone
        // being played.
        Intent floating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingService.class.getName(), floating.getComponent().getClassName());
        assertEquals(0, floating.getIntExtra("position", -1));
        // restart
        click(control.findViewById(R.id.btn_add_data));
        click(popup(R.id.btn_submit));
        assertTrue(await(() -> "重启成功,请稍等1分钟".equals(ShadowToast.getTextOfLatestToast())));
        // Restart asks the server about this phone by its instance code.
        assertTrue(received("GET /api/instance?instanceCodes=" + code));
        // switching to the second phone reopens the screen on it
        click(control.findViewById(R.id.tv_device));
        ListView phones = (ListView) popup(R.id.paihao_listview);
        // Picking row 1 starts a new screen at position 1, which the test builds and closes with
        // btn_back.
        click(phones.getAdapter().getView(1, null, phones));
        Intent next = awaitStarted(ControlAiLaYunActivity.class);
        assertEquals(1, next.getIntExtra("position", -1));
        ControlAiLaYunActivity second = start(next);
        click(second.findViewById(R.id.btn_back));
        assertTrue(second.isFinishing());
    }

    @Test
    public void aRefusalFromTheSdkShowsTheExitDialog() throws Exception {
        // the third phone is long unused: shut down, the open API refuses to connect it
        ControlAiLaYunActivity control = open(phones("13900000144"), 2);
        assertTrue(await(() -> exitDialog() != null));
        // The SDK's code and message are shown together in the dialog's tv_phone.
        assertEquals("40003:云机长期未使用，已关机", ((TextView) exitDialog().findViewById(R.id.tv_phone)).getText().toString());
        // reconnecting releases the SDK and opens the phone again; a volume key meanwhile goes nowhere
        click(exitDialog().findViewById(R.id.btn_code));
        control.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The reconnect starts a fresh screen and finishes the old one; the fresh screen is
        // refused again with its own dialog.
        ControlAiLaYunActivity again = start(awaitStarted(ControlAiLaYunActivity.class));
        assertTrue(control.isFinishing());
        assertTrue(await(() -> exitDialog() != null));
        click(exitDialog().findViewById(R.id.btn_submit));
        assertTrue(again.isFinishing());
    }

    @Test
    public void afterARestartThePlayerReconnectsOnceThePhoneIsBack() throws Exception {
        ControlAiLaYunActivity control = playing("13900000145", 0);
        click(control.findViewById(R.id.btn_add_data));
        click(popup(R.id.btn_submit));
        // the stream ends; unanswered delay probes make the player reconnect, refused while the phone reboots
        assertTrue(await(() -> count("1000 ") == 2) || await(() -> count("1000 ") == 2));
        // Clearing busyUntil lets the phone accept connections again, so a second 1002 arrives.
        server.home.phones.get("13900000145").get(0).put("busyUntil", 0);
        assertTrue(await(() -> count("1002 ") == 2) || await(() -> count("1002 ") == 2));
        assertTrue(exitDialog() == null && !control.isFinishing());
        // once the new connection has answered a few delay probes, a touch reaches the phone again
        long probes = count("2008 ");
        assertTrue(await(() -> count("2008 ") >= probes + 4));
        touch(control);
        assertTrue(await(() -> streamGot("2004 {\"type\":0")));
    }

    @Test
    public void thePhoneAskingForTheMicrophoneGetsItOnceAllowedAndLetsItGo() throws Exception {
        ControlAiLaYunActivity control = playing("13900000146", 0);
        String code = server.home.phones.get("13900000146").get(0).getString("instanceCode");
        // A 4006 request with state 1 asks for the microphone at 8000 Hz.
        server.smart.stream.ask(code, 4006, new JSONObject().put("type", 0).put("state", 1).put("sampleRate", 8000));
        assertTrue(await(() -> shadowOf(control).getLastRequestedPermission() != null));
        assertEquals(102, shadowOf(control).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(control).getLastRequestedPermission().requestedPermissions[0]);
        // No recorder exists until the permission is granted.
        assertTrue(AudioEncoder.recorder == null);
        shadowOf(control.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result is delivered by hand, and 0 is PERMISSION_GRANTED; only then does recording
        // start.
        control.onRequestPermissionsResult(102, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertTrue(await(() -> AudioEncoder.recorder != null && AudioEncoder.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING));
        // State 0 releases the microphone, and the recorder returns to null.
        server.smart.stream.ask(code, 4006, new JSONObject().put("type", 0).put("state", 0).put("sampleRate", 8000));
        assertTrue(await(() -> AudioEncoder.recorder == null));
    }

    /** The exit dialog shown, or null. */
    static android.app.Dialog exitDialog() {
        // The first dialog still showing that has a tv_phone view is taken as the exit dialog;
        // dismissed dialogs are skipped.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tv_phone) != null) return d;
        }
        return null;
    }
}

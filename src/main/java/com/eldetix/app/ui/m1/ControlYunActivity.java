/*
 * Hosts a streamed cloud phone session: it reads a list of instances and a selected index from the
 * launching Intent, starts the streaming SDK on its own HandlerThread, and sends taps, hardware
 * volume keys, clipboard text and a simulated shake to the remote device through playSdk. Layout
 * state comes from the stored "Controls" string and the stored bitrate index. changeSize applies
 * both, and enterFullScreen overrides them until the next back press. The popups opened from
 * onClick and showMorePopup change that state. Leaving the screen either enters system
 * picture-in-picture or hands the same list and index to FloatingService, and onDestroy stops the
 * stream and removes the repeating clock and delay updates.
 */
package com.eldetix.app.ui.m1;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.armvm.api.SdkView;
import com.eldetix.app.R;
import app.adapter.BitrateAdapter;
import app.adapter.StatusListAdapter;
import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import app.api.LoadingDialog;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Setting;
import com.eldetix.app.pip.FloatMenu;
import com.eldetix.app.sdk.FloatingService;
import com.eldetix.app.sdk.MyPlaySdkCallback;
import com.eldetix.app.sdkailayun.ControlAiLaYunActivity;
import app.ui.callbacks.ControlRestartHandler;
import app.ui.callbacks.ControlYunCancelClickListener;
import app.ui.callbacks.ControlYunCloseClickListener;
import app.ui.callbacks.ControlYunCloseListener;
import app.ui.callbacks.ControlYunCopyListener;
import app.ui.callbacks.ControlYunDialogActionListener;
import app.ui.callbacks.ControlYunDialogConfirmListener;
import app.ui.callbacks.ControlYunDismissClickListener;
import app.ui.callbacks.ControlYunEmptyClickListener;
import app.ui.callbacks.ControlYunExitListener;
import app.ui.callbacks.ControlYunNoopClickListener;
import app.ui.callbacks.ControlYunSwitchListener;
import app.ui.callbacks.ControlYunTextHandler;
import app.ui.callbacks.PermissionCancelListener;
import app.ui.callbacks.SensorDataSender;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.eldetix.app.user.Credentials;
import com.nortetec.commonplaysdk.BgsSdk;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

/**
 * Control cloud phone (screen interface)
 */
public class ControlYunActivity extends BaseActivity {
    /**
     * Bars around sdkView. changeSize shows or hides each one according to the stored layout type,
     * and enterFullScreen hides all three.
     */
    @BindView(R.id.layout_bottom)
    public LinearLayout layout_bottom;
    @BindView(R.id.layout_right)
    public LinearLayout layout_right;
    @BindView(R.id.layout_top)
    public LinearLayout layout_top;
    /**
     * Background thread. Its handler runs initPlaySdk on message 1; on message 2 it drops its own
     * queued work, quits the thread and nulls both fields.
     */
    public HandlerThread networkThread;
    public Handler networkHandler;
    @BindView(R.id.sdkView)
    public SdkView sdkView;
    @BindView(R.id.tv_device)
    public TextView tv_device;
    @BindView(R.id.tv_huazhi)
    public TextView tv_huazhi;
    @BindView(R.id.tv_shijian)
    public TextView tv_shijian;
    @BindView(R.id.tv_wangsu)
    public TextView tv_wangsu;

    /**
     * Streaming client. It is created in initData before message 1 is queued, because initPlaySdk
     * calls initPhone on it from the background thread.
     */
    public BgsSdk playSdk;
    /**
     * One popup reused across showMorePopup calls. The pipHelper dismiss callback checks it so
     * that a second menu is not stacked over a showing one.
     */
    public PopupWindow controlPopup;

    /**
     * Floating menu. Its dismiss callback reopens the more menu unless controlPopup is already
     * showing; changeSize shows it in layout "0" and hides it in layout "1".
     */
    public FloatMenu pipHelper;
    /**
     * Set only by enterFullScreen. While it is true, handleBackPress clears it and restores the
     * saved layout instead of counting the press toward the double-back exit.
     */
    public Boolean fullScreen = false;

    /**
     * Instance list and selected index from the Intent extras "ControlVmItem" and "position". Both
     * are forwarded unchanged when switching screens or starting FloatingService.
     */
    public List<CloudAuthInfo> vmItems;
    public int vmPosition;

    /**
     * Guards the shake button so that a tap is ignored while it is true.
     */
    public boolean shaking = false;
    /**
     * Latest delay in milliseconds shown by delayRunnable. It stays 0 until something else assigns
     * it.
     */
    public int networkDelay = 0;
    public Handler delayHandler = new Handler();
    public Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            // Three bands pick the background and text colour: below 300, 300 up to 499, and 500
            // or more. For example, 350 takes the middle branch and is shown as "350ms".
            if (networkDelay < 300) {
                tv_wangsu.setBackgroundResource(2131165295);
                tv_wangsu.setTextColor(ContextCompat.getColor(ControlYunActivity.this, 2131034166));
            } else if (networkDelay >= 300 && networkDelay < 500) {
                tv_wangsu.setBackgroundResource(2131165298);
                tv_wangsu.setTextColor(ContextCompat.getColor(ControlYunActivity.this, 2131034294));
            } else {
                tv_wangsu.setBackgroundResource(2131165297);
                tv_wangsu.setTextColor(ContextCompat.getColor(ControlYunActivity.this, 2131034270));
            }

            tv_wangsu.setText(networkDelay + "ms");
        }
    };
    /**
     * Shown and hidden through messageHandler, which runs on the main looper, so any thread can
     * toggle it by sending what=1 or what=2.
     */
    public LoadingDialog loadingDialog;
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    public static final String[] micPermissions = {Manifest.permission.RECORD_AUDIO};
    public MyPlaySdkCallback sdkCallback;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    public long lastBackTime = 0;

    /**
     * Main-thread handler: what 1 shows loadingDialog, and what 2 dismisses it only if it exists
     * and is showing. Other codes are ignored.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    loadingDialog.show();
                    break;
                case 2:
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Bitrate options. bitratePosition indexes this list, is reloaded from preferences in
     * changeSize, and selects both the label in tv_huazhi and the position value sent to the SDK.
     */
    public List<Setting> bitrateItems = CommonUtils2.getBitrateList();
    public int bitratePosition = 0;
    /**
     * Text view inside the tip popup opened from onClick; it is reassigned each time that popup
     * opens.
     */
    public TextView tipText;
    public Handler timeHandler = new Handler();
    /**
     * Refreshes tv_shijian once a second by reposting itself. initData schedules the first run,
     * and the chain ends when onDestroy removes it.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_shijian.setText(getCurrentTime());
            timeHandler.postDelayed(timeRunnable, 1000);
        }
    };

    /**
     * 检测权限授权情况 如果未授权则弹出授权框
     *
     * @return 权限授权情况
     */
    public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
        // Stops at the first missing permission. If any is missing, the whole array is requested
        // under requestCode and false is returned, and the outcome arrives later in
        // onRequestPermissionsResult. An empty array returns true without a request.
        boolean isAllPermissionsGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                isAllPermissionsGranted = false;
                break;
            }
        }
        if (!isAllPermissionsGranted) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Picks the screen from the selected instance's sdkType: 1 opens this activity and 3 opens
     * ControlAiLaYunActivity, each given the same list and index. Any other sdkType returns before
     * anything is started or finished.
     */
    public static void openControlActivity(ControlYunActivity activity) {
        Intent intent = new Intent();
        Class<?> cls;

        if (activity.vmItems.get(activity.vmPosition).sdkType == 1) {
            cls = ControlYunActivity.class;
        } else if (activity.vmItems.get(activity.vmPosition).sdkType == 3) {
            cls = ControlAiLaYunActivity.class;
        } else {
            return;
        }

        intent.setClass(activity, cls);
        intent.putExtra("ControlVmItem", (Serializable) activity.vmItems);
        intent.putExtra("position", activity.vmPosition);
        activity.startActivity(intent);

        // Runs after startActivity, so the replacement is already launching when AppManager
        // finishes its current activity. For sdkType 1 a fresh copy of this screen takes over.
        AppManager.getInstance().finishCurrentActivity();
    }

    public static void fetchInstanceDetail(ControlYunActivity activity) {
        // Requests details for the selected instanceCode. The response is handled on the main
        // looper by ControlRestartHandler, and the user's appId goes with the request.
        CloudAuthInfo vmItem = activity.vmItems.get(activity.vmPosition);
        String url = ApiConfig.getInstance().instanceInfoUrl + "?instanceCodes=" + vmItem.instanceCode;
        HttpClient.getInstance().request(activity, url, new ControlRestartHandler(activity, Looper.getMainLooper()),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    /**
     * Posts to the UI thread, so any thread may call it. Both buttons share one listener, which
     * tells them apart by its which argument, and touches outside do not close the dialog.
     */
    public final void showConfirmDialog(final Context context, final String message, final DialogInterface.OnClickListener onClickListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("用户提示").setMessage(message)
                        .setNegativeButton("确定", onClickListener)
                        .setPositiveButton("取消", onClickListener);

                Dialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    /**
     * onFinishClick, onExitClick and onCloseClick each only call finish. Their signature matches
     * DialogInterface.OnClickListener, so they fit as dialog button callbacks.
     */
    public void onFinishClick(DialogInterface dialogInterface, int which) {
        finish();
    }

    public void onExitClick(DialogInterface dialogInterface, int which) {
        finish();
    }

    public void onCloseClick(DialogInterface dialogInterface, int which) {
        finish();
    }

    /**
     * Dispatches taps on the bound control views by resource id. Several entries send key codes to
     * the remote device through playSdk; the rest open popups or screens.
     */
    @OnClick({2131230806, 2131230844, 2131230847, 2131230871, 2131230891, 2131230911, 2131230913, 2131230943,
            2131230975, 2131230979, 2131231009, 2131231109, 2131231121, 2131231122, 2131231240})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131230806:
                playSdk.sendKeyEvent(-1, 158);
                break;
            case 2131230844:
                showRefreshPopup();
                break;
            case 2131230847:
                showCopyPopup();
                break;
            // Instance switcher popup listing every entry of vmItems. The switch listener and the
            // cancel and dismiss listeners receive the popup so they can close it.
            case 2131230871: {
                PopupWindow mPopWindow = new PopupWindow(ControlYunActivity.this);
                View popView = LayoutInflater.from(this).inflate(2131427428, null);
                ListView listView = popView.findViewById(2131230969);

                StatusListAdapter adapter = new StatusListAdapter(this, vmItems, new ControlYunSwitchListener(this, mPopWindow));
                listView.setAdapter(adapter);

                popView.findViewById(2131230947).setOnClickListener(new ControlYunCancelClickListener(this, mPopWindow));
                popView.findViewById(2131230948).setOnClickListener(new ControlYunEmptyClickListener(this));
                popView.findViewById(2131230930).setOnClickListener(new ControlYunDismissClickListener(this, mPopWindow));

                mPopWindow.setContentView(popView);
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                mPopWindow.setWidth(width);
                mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                mPopWindow.setFocusable(true);
                // The transparent background drawable together with outside-touchable lets a touch
                // outside the content close the popup.
                mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.setTouchable(true);
                mPopWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
                break;
            }
            case 2131230891:
                AppManager.getInstance().finishCurrentActivity();
                break;
            case 2131230911:
                playSdk.sendKeyEvent(-1, 172);
                break;
            case 2131230913:
                showBitratePopup();
                break;
            case 2131230943: {
                PopupWindow popupWindow = new PopupWindow(ControlYunActivity.this);
                // This local shadows the bound layout_top field, so the top bar itself is
                // untouched here. tipText is taken from the new view before the request is sent,
                // so it already points at this popup when the response is handled.
                View layout_top = LayoutInflater.from(this).inflate(2131427434, null);
                tipText = layout_top.findViewById(2131231186);

                // Unlike fetchInstanceDetail, this request passes null instead of an appId.
                HttpClient.getInstance().request(this, ApiConfig.getInstance().tipTextUrl, new ControlYunTextHandler(this, Looper.getMainLooper()), null);

                layout_top.findViewById(2131230947).setOnClickListener(new ControlYunCloseClickListener(this, popupWindow));
                layout_top.findViewById(2131230948).setOnClickListener(new ControlYunNoopClickListener(this));
                layout_top.findViewById(2131230930).setOnClickListener(new ControlYunCloseListener(this, popupWindow));
                layout_top.findViewById(2131230811).setOnClickListener(new ControlYunCopyListener(this, popupWindow));

                popupWindow.setContentView(layout_top);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.showAtLocation(layout_top, Gravity.CENTER, 0, 0);
                break;
            }
            case 2131230975:
                playSdk.sendKeyEvent(-1, 139);
                break;
            // Resets the stored layout to "0" and reapplies it before opening the more menu, so
            // the menu always opens over the single-column layout.
            case 2131230979:
                saveString("Controls", "0");
                changeSize();
                showMorePopup();
                break;
            case 2131231009:
                enterFullScreen();
                break;
            case 2131231109: {
                Intent intent = new Intent(this, WeltaTroActivity.class);
                intent.putExtra("instanceCode", vmItems.get(vmPosition).instanceCode);
                startActivity(intent);
                break;
            }
            // Sends the same key codes that onKeyDown sends for the hardware volume up and volume
            // down keys.
            case 2131231121:
                playSdk.sendKeyEvent(-1, 115);
                break;
            case 2131231122:
                playSdk.sendKeyEvent(-1, 114);
                break;
            case 2131231240: {
                // A tap is ignored while a shake is marked in progress.
                if (shaking) return;
                shaking = true;
                showToastText("摇一摇");

                // Four fixed sample triples, one per index. Each SensorDataSender gets all three
                // arrays and its own index.
                float[] xArray = {18.140408f, -18.226600f, -18.226600f, 13.803864f};
                float[] yArray = {-13.018726f, 12.674904f, 14.300858f, -12.225403f};
                float[] zArray = {14.384073f, 0.493712f, 14.386272f, 13.758541f};

                // All four senders are posted with the same 50 ms delay on this thread's looper,
                // so they run back to back in posting order rather than spaced apart.
                for (int i = 0; i < 4; i++) {
                    int index = i;
                    new Handler().postDelayed(new SensorDataSender(ControlYunActivity.this, xArray, index, yArray, zArray), 50);
                }
                break;
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Order matters here: pipHelper must exist before changeSize calls show or hide on it.
        loadingDialog = new LoadingDialog(this);

        pipHelper = new FloatMenu(this, new FloatMenu.DismissCallback() {
            @Override
            public void onDismiss() {
                if (controlPopup == null || !controlPopup.isShowing()) {
                    showMorePopup();
                }
            }
        });

        // The clock first updates after one second and then repeats through timeRunnable.
        timeHandler.postDelayed(timeRunnable, 1000);
        // changeSize runs before vmItems and playSdk are set. It needs only the bound views,
        // bitrateItems, the stored preferences and pipHelper.
        changeSize();
        // The result code is set at the start, so the caller receives it whenever this screen
        // finishes, unless it is changed later.
        setResult(HomeFragment.REQUEST_CODE_EXTEND_PHONE);
        // Unchecked cast of the serialized list. A missing extra leaves vmItems null, and the next
        // line then throws.
        vmItems = (List<CloudAuthInfo>) getIntent().getSerializableExtra("ControlVmItem");
        vmPosition = getIntent().getIntExtra("position", 0);

        tv_device.setText(vmItems.get(vmPosition).deviceName);
        playSdk = new BgsSdk(this);

        // SDK start-up is sent to this thread as message 1 so that it runs off the main thread.
        networkThread = new HandlerThread("NetworkRequestThread");
        networkThread.start();
        networkHandler = new Handler(networkThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case 1:
                        initPlaySdk(ControlYunActivity.this);
                        break;
                    case 2:
                        // Message 2 tears the thread down: queued work is dropped, the looper
                        // quits, and both fields become null, so later senders must check
                        // networkHandler.
                        if (networkHandler != null) {
                            networkHandler.removeCallbacksAndMessages(null);
                            networkHandler = null;
                        }

                        if (networkThread != null) {
                            networkThread.quitSafely();
                            networkThread = null;
                        }
                        break;
                }
            }
        };
        networkHandler.sendEmptyMessage(1);

        // On API 33 and above, back presses arrive through the dispatcher; onBackPressed covers
        // older versions, and both go to handleBackPress.
        if (Build.VERSION.SDK_INT >= 33) {
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> handleBackPress());
        }
    }

    public static void initPlaySdk(ControlYunActivity activity) {
        activity.sdkCallback = new MyPlaySdkCallback(activity);
        HashMap<String, Object> map = new HashMap<>();
        map.put("sdkView", activity.sdkView);
        map.put("uuid", BaseActivity.sharedHelper.getUserStore().getUser().accessKey);
        // The stream is requested at 720x1280 and 30 fps. showBitratePopup reuses these values
        // when only the bitrate changes, and the 1.777778 factor in changeSize matches 1280/720.
        map.put("width", 720);
        map.put("height", 1280);
        // bitratePosition was loaded from preferences by changeSize in initData, which runs before
        // message 1 is sent.
        map.put("bitrate", activity.bitrateItems.get(activity.bitratePosition).position);
        map.put("fps", 30);
        map.put("sdkCallback", activity.sdkCallback);
        map.put("useSdkCollectVideo", true);
        map.put("useSdkCollectAudio", true);
        activity.playSdk.initPhone(map);
    }

    @Override
    public int getLayoutId() {
        // The window feature and flags are set here because requestWindowFeature has to run before
        // content is added to the window. The returned id is the layout to inflate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return 2131427467;
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * In full screen, a press only restores the saved layout. Otherwise, two presses less than
     * 2000 ms apart leave the screen. Example: presses at 10000 and 11500 differ by 1500, so the
     * second exits; presses at 10000 and 12500 only show the hint again and restart the window.
     */
    public void handleBackPress() {
        if (fullScreen) {
            fullScreen = false;
            changeSize();
            return;
        } else {
            // 检查当前时间和上次返回时间的差值
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackTime < 2000) {
                // 如果差值小于2秒，则关闭当前页面
                AppManager.getInstance().finishCurrentActivity();
            } else {
                // 否则提示用户再按一次返回
                showToastText("在按一次返回云手机列表");
                // 更新上次返回时间为当前时间
                lastBackTime = currentTime;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the stream, clears the callback and closes any popup or dialog still showing, so
        // none of them outlives the window.
        if (playSdk != null) {
            playSdk.stopPhone();
        }

        sdkCallback = null;

        if (controlPopup != null && controlPopup.isShowing()) {
            controlPopup.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Saves the floating menu's position. pipHelper is created at the start of initData.
        pipHelper.savePosition();

        // Removing both runnables stops the repeating clock and any pending delay update from
        // touching views after destruction.
        delayHandler.removeCallbacks(delayRunnable);
        timeHandler.removeCallbacks(timeRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are forwarded to the remote device and skip the superclass handler; every
        // other key goes to it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                playSdk.sendKeyEvent(-1, 115);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                playSdk.sendKeyEvent(-1, 114);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 5 opens the camera on the SDK and code 6 the microphone; other codes reach only the
        // superclass.
        if (requestCode == 5) {
            if (playSdk != null) {
                playSdk.openCamera();
            }
        } else if (requestCode == 6) {
            if (playSdk != null) {
                playSdk.openMic();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stream resumes on every resume and pauses only in onStop, so it keeps running while
        // the screen is merely paused, as in picture-in-picture.
        if (playSdk != null) {
            playSdk.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (playSdk != null) {
            playSdk.pause();
        }
    }

    // 用户切换到后台时调用
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving with the home action passes showAuth as false, so no permission dialog appears
        // on the way out.
        enterPictureInPicture(false);
    }

    // 进入小窗模式
    public final void enterPictureInPicture(boolean showAuth) {
        // When the device check passes, system picture-in-picture is used with a 1280:720 ratio.
        // Otherwise, a floating window needs the overlay permission.
        if (isXiaomiDevice()) {
            Rational aspectRatio = new Rational(1280, 720); // 设置视频窗口的宽高比
            PictureInPictureParams pipParams = new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(pipParams);
        } else {
            if (!Settings.canDrawOverlays(this)) {
                // Without the permission, the dialog is shown only when showAuth is true, so the
                // call from onUserLeaveHint does nothing on this path.
                if (showAuth) {
                    Dialog dialog = new Dialog(ControlYunActivity.this, 2131689679);
                    dialog.setCanceledOnTouchOutside(false);

                    View dialogView = LayoutInflater.from(ControlYunActivity.this).inflate(2131427404, null);

                    dialogView.findViewById(2131231139).setOnClickListener(new ControlYunDialogActionListener(this, dialog));
                    dialogView.findViewById(2131230930).setOnClickListener(new PermissionCancelListener(this, dialog));

                    dialog.setContentView(dialogView);

                    // A newly created dialog is not yet showing, so this block always runs. The
                    // width becomes the screen width minus 100 px, for example 980 on a
                    // 1080-px-wide screen.
                    if (!dialog.isShowing()) {
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        params.width = getResources().getDisplayMetrics().widthPixels - 100;
                        dialog.getWindow().setAttributes(params);
                    }
                }
            } else {
                // With the permission granted, this screen is closed, the task moves to the
                // background, and FloatingService receives the appId as "token" plus the same list
                // and index.
                AppManager.getInstance().finishCurrentActivity();
                moveTaskToBack(true); // 将应用程序移动到后台
                Intent service = new Intent(this, FloatingService.class);
                service.putExtra("token", BaseActivity.sharedHelper.getUserStore().getUser().appId);
                service.putExtra("ControlVmItem", (Serializable) vmItems);
                service.putExtra("position", vmPosition);
                startService(service);
            }
        }
    }

    public static void requestOverlayPermission(ControlYunActivity activity) {
        // Opens the system overlay-permission settings page for this package. Nothing here waits
        // for the user's choice; enterPictureInPicture checks canDrawOverlays again on its next
        // call.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void showMessageDialog(ControlYunActivity controlActivity, String text) {
        // Message dialog with the given text. The close button gets ControlYunExitListener and the
        // ok button ControlYunDialogConfirmListener, both holding the dialog; touches outside do
        // not dismiss it.
        Dialog dialog = new Dialog(controlActivity, 2131689679);
        dialog.setCanceledOnTouchOutside(false);

        View dialogView = LayoutInflater.from(controlActivity).inflate(2131427401, null);

        TextView messageText = dialogView.findViewById(2131231193);
        Button closeButton = dialogView.findViewById(2131230811);
        Button okButton = dialogView.findViewById(2131230812);

        messageText.setText(text);
        closeButton.setOnClickListener(new ControlYunExitListener(controlActivity, dialog));
        okButton.setOnClickListener(new ControlYunDialogConfirmListener(controlActivity, dialog));

        dialog.setContentView(dialogView);

        if (!dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = controlActivity.getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(params);
        }
    }

    public final void changeSize() {
        // bitratePosition is reloaded from the "userdata" preferences on every call, defaulting to
        // 3, and the quality label is refreshed from it. A stored index outside bitrateItems would
        // throw here.
        int position = bitratePosition = getSharedPreferences("userdata", 0).getInt("tag_bitrate_position", 3);
        tv_huazhi.setText(bitrateItems.get(position).key);
        String layoutType = getSavedString("Controls");
        // A missing "Controls" value is stored as "0", so later reads find the default.
        if (layoutType == null) {
            saveString("Controls", "0");
            layoutType = "0";
        }
        // Layout "0" gives a full-width stream. On a 1080x2340 display, sdkHeight is
        // (int)(1080*1.777778)=1920, leaving 420 px, so both bars stay visible; on a 1080x1920
        // display, 0 px remain and both bars are hidden.
        if (layoutType.equals("0")) {
            layout_right.setVisibility(View.GONE);

            DisplayMetrics screenMetrics = MainApplication.instance.getResources().getDisplayMetrics();
            int screenWidth = screenMetrics.widthPixels;
            int screenHeight = screenMetrics.heightPixels;
            int sdkHeight = (int) (screenWidth * 1.777778);

            ViewGroup.LayoutParams sdkLayoutParams = sdkView.getLayoutParams();
            sdkLayoutParams.width = screenWidth;
            sdkLayoutParams.height = sdkHeight;
            sdkView.setLayoutParams(sdkLayoutParams);

            // 剩余高度不足时隐藏上下栏
            int barVisibility = screenHeight - sdkHeight < 60 ? View.GONE : View.VISIBLE;
            layout_bottom.setVisibility(barVisibility);
            layout_top.setVisibility(barVisibility);
            pipHelper.show();
            return;
        }
        // Layout "1" gives the right column its own layout width and the stream the rest, keeping
        // the same portrait ratio. For example, width 1080 with a 120-px column gives 960x1706.
        // Any other stored value changes nothing beyond the label.
        if (layoutType.equals("1")) {
            layout_right.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
            layout_top.setVisibility(View.VISIBLE);

            int screenWidth = MainApplication.instance.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams rightLayoutParams = layout_right.getLayoutParams();
            ViewGroup.LayoutParams sdkLayoutParams = sdkView.getLayoutParams();
            sdkLayoutParams.width = screenWidth - rightLayoutParams.width;
            sdkLayoutParams.height = (int) (sdkLayoutParams.width * 1.777778);
            sdkView.setLayoutParams(sdkLayoutParams);
            pipHelper.hide();
        }
    }

    /**
     * Hides all bars and the floating menu and stretches sdkView to the full display without
     * keeping the aspect ratio. fullScreen makes the next back press call changeSize to undo this.
     */
    public final void enterFullScreen() {
        showToastText("返回键可以退出全屏");

        fullScreen = true;
        layout_right.setVisibility(View.GONE);
        layout_bottom.setVisibility(View.GONE);
        layout_top.setVisibility(View.GONE);

        pipHelper.hide();

        DisplayMetrics screenMetrics = MainApplication.instance.getResources().getDisplayMetrics();
        int screenWidth = screenMetrics.widthPixels;
        int screenHeight = screenMetrics.heightPixels;

        ViewGroup.LayoutParams sdkLayoutParams = sdkView.getLayoutParams();
        sdkLayoutParams.width = screenWidth;
        sdkLayoutParams.height = screenHeight;

        sdkView.setLayoutParams(sdkLayoutParams);
    }

    public final void showMorePopup() {
        // controlPopup is created once and reused, but its content view and every listener are
        // rebuilt on each call. Each action dismisses the menu before acting.
        if (controlPopup == null) {
            controlPopup = new PopupWindow(ControlYunActivity.this);
        }
        View morePopupView = LayoutInflater.from(ControlYunActivity.this).inflate(2131427439, null);

        morePopupView.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
            }
        });

        // A listener that does nothing still makes the view clickable, so the view consumes its
        // own taps.
        morePopupView.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Switches the stored layout to "1" and reapplies it.
        morePopupView.findViewById(2131231241).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                saveString("Controls", "1");
                changeSize();
            }
        });
        morePopupView.findViewById(2131231009).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                enterFullScreen();
            }
        });

        final TextView resolutionText = morePopupView.findViewById(2131230913);
        // Shows the current bitrate label. Opening the bitrate list from here closes this menu
        // first.
        resolutionText.setText(bitrateItems.get(bitratePosition).key);
        resolutionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                showBitratePopup();
            }
        });

        morePopupView.findViewById(2131230851).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                showCopyPopup();
            }
        });

        morePopupView.findViewById(2131231221).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                Intent intent = new Intent(ControlYunActivity.this, WeltaTroActivity.class);
                intent.putExtra("instanceCode", vmItems.get(vmPosition).instanceCode);
                startActivity(intent);
            }
        });

        morePopupView.findViewById(2131231030).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                showRefreshPopup();
            }
        });

        // These three send the same key codes as the matching ids in onClick.
        morePopupView.findViewById(2131230975).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                playSdk.sendKeyEvent(-1, 139);
            }
        });

        morePopupView.findViewById(2131230911).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                playSdk.sendKeyEvent(-1, 172);
            }
        });

        morePopupView.findViewById(2131230806).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                playSdk.sendKeyEvent(-1, 158);
            }
        });

        // Passes showAuth as true, so a missing overlay permission brings up the permission
        // dialog.
        morePopupView.findViewById(2131231239).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                enterPictureInPicture(true);
            }
        });

        morePopupView.findViewById(2131230891).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlPopup.dismiss();
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        controlPopup.setContentView(morePopupView);
        controlPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        controlPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        controlPopup.setFocusable(true);
        controlPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        controlPopup.setOutsideTouchable(true);
        controlPopup.setTouchable(true);
        controlPopup.showAtLocation(morePopupView, Gravity.CENTER, 0, 0);
    }

    public final void showRefreshPopup() {
        // Confirmation popup anchored at the bottom of the screen. Only the confirm button calls
        // fetchInstanceDetail, after dismissing the popup.
        final PopupWindow popupWindow = new PopupWindow(ControlYunActivity.this);
        View popupView = LayoutInflater.from(this).inflate(2131427441, null);

        popupView.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popupView.findViewById(2131230930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(2131230811).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                fetchInstanceDetail(ControlYunActivity.this);
            }
        });

        popupWindow.setContentView(popupView);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
    }

    public final void showBitratePopup() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(2131427422, null);
        ListView bitrateList = view.findViewById(2131230969);

        // Marks exactly the current entry as enabled before the adapter reads the list. The flags
        // live on the shared bitrateItems objects, so they persist between openings.
        for (Setting item : bitrateItems) {
            item.enabled = false;
        }
        bitrateItems.get(bitratePosition).enabled = true;

        BitrateAdapter adapter = new BitrateAdapter(ControlYunActivity.this, bitrateItems);
        bitrateList.setAdapter(adapter);
        // A choice saves the new index, updates the label and changes only the bitrate of the
        // running stream, keeping 720x1280 at 30 fps.
        bitrateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();

                bitratePosition = position;
                saveInt("tag_bitrate_position", bitratePosition);

                tv_huazhi.setText(bitrateItems.get(bitratePosition).key);
                playSdk.setStreamConfig(720, 1280, bitrateItems.get(bitratePosition).position, 30);
            }
        });

        view.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        view.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });

        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public final void showCopyPopup() {
        final PopupWindow popupWindow = new PopupWindow(ControlYunActivity.this);

        View popupView = LayoutInflater.from(this).inflate(2131427426, null);
        EditText editText = popupView.findViewById(2131231193);
        // Prefilled with getClipboardText, with the cursor placed after the last character.
        editText.setText(getClipboardText());
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());

        popupView.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popupView.findViewById(2131230930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(2131230811).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check uses the untrimmed text, so whitespace-only input passes it and
                // sends only the terminator. On empty input the popup stays open.
                if (editText.getText().toString().length() == 0) {
                    showToastText("复制粘贴内容为空");
                } else {
                    // The trimmed text gets a NUL terminator before UTF-8 encoding. For example, "
                    // ab " becomes 3 bytes, and "中" becomes 4 bytes: 3 for the character and 1 for
                    // the NUL.
                    String inputData = editText.getText().toString().trim() + "\0";
                    byte[] data = inputData.getBytes(StandardCharsets.UTF_8);
                    playSdk.copyToRemote(data);
                    popupWindow.dismiss();
                }
            }
        });

        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}

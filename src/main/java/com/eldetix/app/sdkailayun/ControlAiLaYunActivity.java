/*
 * Shows a cloud device's video stream in an SdkView and forwards the user's controls to that
 * device. initData reads the device list and index from the intent, then loads the SDK with
 * loadCallback. Once loading succeeds, a CloudAppSdk or CloudPhoneSdk is built according to
 * sdkType and initialised with a stream configuration. A successful init calls startConnection,
 * which asks the server to start control, while failures and disconnects go through handleError to
 * a reconnect or exit dialog. The sdk field, the bitrate index, the saved "Controls" layout mode
 * and the back-press state are shared by the menus, popups and lifecycle callbacks.
 */
package com.eldetix.app.sdkailayun;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.sdk.FloatingService;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;
import com.smart.play.api.SdkView;
import com.smart.sdk.BaseSdk;
import com.smart.sdk.CloudAppSdk;
import com.smart.sdk.CloudPhoneSdk;
import com.smart.sdk.SdkCallback;
import com.smart.sdk.SdkLoadCallback;

import app.adapter.BitrateAdapter;
import app.adapter.StatusListAdapter;
import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import app.api.LoadingDialog;
import f.f.a.control.CloudSdkStartHandler;
import f.f.a.control.ControlMessageHandler;
import f.f.a.control.DialogConfirmListener;
import f.f.a.control.DialogExitListener;
import f.f.a.control.NoOpClickListener;
import f.f.a.control.OpenDeviceRunnable;
import f.f.a.control.PopupCancelListener;
import f.f.a.control.PopupChoiceListener;
import f.f.a.control.PopupCloseListener;
import f.f.a.control.PopupDismissListener;
import f.f.a.control.PopupHideListener;
import f.f.a.control.ReservedClickListener;
import f.f.a.control.SendTextClickListener;
import f.f.a.control.SensorSendRunnable;
import f.f.a.control.TextResultHandler;
import f.f.a.control.ToastRunnable;
import com.eldetix.app.pip.FloatMenu;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Setting;
import ui.dialog.DialogManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call into the SDK goes through the sdk field. It stays null until onLoadSuccess runs and
 * is null again after releaseSdk or onDestroy. Only some callers check it first, so menu buttons
 * must not be reachable before the SDK is set.
 */
public class ControlAiLaYunActivity extends BaseActivity {
    public static final String TAG = ControlAiLaYunActivity.class.getSimpleName();
    @BindView(R.id.layout_bottom)
    public LinearLayout layout_bottom;
    @BindView(R.id.layout_right)
    public LinearLayout layout_right;
    @BindView(R.id.layout_top)
    public LinearLayout layout_top;
    public FloatMenu floatMenu;
    public BaseSdk sdk;
    /**
     * Device list from the intent; position indexes into it, and every instanceCode lookup in this
     * class reads controlVmItems.get(position).
     */
    public List<CloudAuthInfo> controlVmItems;
    public int position;
    /**
     * Set by enterFullScreen and cleared by the next back press, which restores the normal layout.
     */
    public Boolean fullScreen = false;
    public LoadingDialog loadingDialog;
    /**
     * Selects between the two SDK classes everywhere: "CloudGame" picks CloudAppSdk and any other
     * value picks CloudPhoneSdk. Loading, init, stop and release all test it the same way, so it
     * must not change once the SDK exists.
     */
    public String sdkType = "CloudPhone";
    public SdkLoadCallback loadCallback = new SdkLoadCallback() {
        @Override
        public void onLoadFail(int errCode, String errMsg) {
        }

        // Runs after CloudAppSdk.load or CloudPhoneSdk.load succeeds. It builds the matching SDK
        // object and stores it in sdk, then hands init a configuration map. A successful init
        // comes back through sdkCallback.onInitSuccess.
        @Override
        public void onLoadSuccess() {
            ControlAiLaYunActivity controlActivity;
            BaseSdk cloudPhoneSdk;
            if (ControlAiLaYunActivity.this.sdkType.equals("CloudGame")) {
                controlActivity = ControlAiLaYunActivity.this;
                cloudPhoneSdk = new CloudAppSdk(ControlAiLaYunActivity.this);
            } else {
                controlActivity = ControlAiLaYunActivity.this;
                cloudPhoneSdk = new CloudPhoneSdk(ControlAiLaYunActivity.this);
            }
            // sdk must be assigned before init below, because the init call casts this field.
            controlActivity.sdk = cloudPhoneSdk;
            HashMap hashMap = new HashMap();
            // The SDK reports connection events to this callback and draws into this view.
            hashMap.put("sdkCallback", ControlAiLaYunActivity.this.sdkCallback);
            hashMap.put("sdkView", ControlAiLaYunActivity.this.sdkView);
            // Requires a logged-in user: the store's user (Credentials) has its accessKey
            // read without a null check.
            hashMap.put("uid", BaseActivity.sharedHelper.getUserStore().getUser().accessKey);
            hashMap.put("onlineDuration", 0);
            // Only the phone SDK is given a specific instance; the game SDK gets no instanceNo.
            if (!ControlAiLaYunActivity.this.sdkType.equals("CloudGame")) {
                hashMap.put("instanceNo", ControlAiLaYunActivity.this.controlVmItems.get(ControlAiLaYunActivity.this.position).instanceCode);
            }
            // bitratePosition here is the value applyControlsLayout read from preferences, which
            // initData does before loading. The entry's position field is passed as the bitrate,
            // and its index must be within bitrateOptions.
            hashMap.put("bitrate", Integer.valueOf(controlActivity.bitrateOptions.get(controlActivity.bitratePosition).position));
            // Frame rate and size match the values showBitrateMenu later passes to
            // setStreamProfile, so changing one place means changing both.
            hashMap.put("fps", 30);
            hashMap.put("width", 720);
            hashMap.put("height", 1280);
            hashMap.put("notScreenRotation", Boolean.TRUE);
            hashMap.put("reconnectable", Boolean.TRUE);
            hashMap.put("protocolMode", 2);
            if ("CloudGame".equals(ControlAiLaYunActivity.this.sdkType)) {
                ((CloudAppSdk) ControlAiLaYunActivity.this.sdk).init(hashMap);
            } else {
                ((CloudPhoneSdk) ControlAiLaYunActivity.this.sdk).init(hashMap);
            }
        }
    };
    @BindView(R.id.sdkView)
    public SdkView sdkView;
    /** The SDK callback that knows its screen: BaseSdk reports errors to controlActivity. */
    public static abstract class YSdkCallback extends SdkCallback {
        /**
         * Kept final so each callback instance stays bound to the activity it was created with.
         */
        public final ControlAiLaYunActivity controlActivity;

        public YSdkCallback(ControlAiLaYunActivity controlActivity) {
            this.controlActivity = controlActivity;
        }
    }

    public SdkCallback sdkCallback = new YSdkCallback(this) {
        @Override
        public void onChangeResolution(int width, int height) {
            Log.e(TAG, "onChangeResolution width=" + width + ", height=" + height);
        }

        @Override
        public void onConnectSuccess() {
            Log.e(TAG, "onConnectSuccess");
        }

        // Stores the reported delay, then posts delayRunnable so the indicator text and colours
        // are updated through delayHandler rather than inside the SDK callback.
        @Override
        public void onDelayTime(int delayMillis) {
            super.onDelayTime(ControlAiLaYunActivity.this.delayTime);
            ControlAiLaYunActivity.this.delayTime = delayMillis;
            ControlAiLaYunActivity.this.delayHandler.post(ControlAiLaYunActivity.this.delayRunnable);
            Log.e(TAG, "onDelayTime: " + ControlAiLaYunActivity.this.delayTime);
        }

        @Override
        public void onDisconnect(int errCode) {
            Log.e(TAG, "onDisconnect: errCode=" + errCode);
            // A null message is passed on; for codes not mapped to fixed text, showErrorDialog
            // then shows "code:null".
            ControlAiLaYunActivity.handleError(ControlAiLaYunActivity.this, errCode, null);
        }

        @Override
        public void onFirstFrame(int width, int height) {
            Log.e(TAG, "onRenderFirstFrame width=" + width + ", height=" + height);
        }

        @Override
        public void onInfo(String info) {
            Log.e(TAG, "onInfo info=" + info);
        }

        @Override
        public void onConnectFail(int errCode, String errMsg) {
            ControlAiLaYunActivity.handleError(ControlAiLaYunActivity.this, errCode, errMsg);
        }

        @Override
        public void onInitFail(int errCode, String errMsg) {
            ControlAiLaYunActivity.handleError(ControlAiLaYunActivity.this, errCode, errMsg);
        }

        // Init success starts the server-side control request; the connection step depends on init
        // having finished.
        @Override
        public void onInitSuccess() {
            ControlAiLaYunActivity.startConnection(ControlAiLaYunActivity.this);
        }

        @Override
        public void onOutCopy(String data) {
            Log.e(TAG, "onOutCopy: data=" + data);
        }

        @Override
        public void onPhoneRotation(int rotation) {
            Log.e(TAG, "onPhoneRotation rotation=" + rotation);
        }

        @Override
        public void onReconnect(int times) {
            Log.e(TAG, "onReconnect: times=" + times);
        }

        // Only camera and microphone requests are handled, and only when the permission is not yet
        // granted. The request codes 101 and 102 must match
        // onRequestPermissionsResult, which opens the camera or mic.
        @Override
        public void onRequestPermission(String permission) {
            Activity activity;
            ToastRunnable toastRunnable;
            if ("android.permission.CAMERA".equals(permission)) {
                activity = ControlAiLaYunActivity.this;
                if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    // ToastRunnable is given the permission name and its request code; it runs on
                    // the UI thread below.
                    toastRunnable = new ToastRunnable(activity, "android.permission.CAMERA", 101);
                } else {
                    return;
                }
            } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
                activity = ControlAiLaYunActivity.this;
                if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    toastRunnable = new ToastRunnable(activity, "android.permission.RECORD_AUDIO", 102);
                } else {
                    return;
                }
            } else {
                return;
            }
            // Reached only when a ToastRunnable was created; every other path returns early.
            activity.runOnUiThread(toastRunnable);
        }

        @Override
        public void onSendTransMsgRes(String jsonData) {
        }

        @Override
        public void onSensor(int type, int state) {
            Log.e(TAG, "onSensor type=" + type + ", state=" + state);
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onTouch(int action, int pointerCount, int[] xs, int[] ys, float[] forces, int width, int height, MotionEvent motionEvent, long timestamp) {
            // forces[0] and motionEvent.toString() are read unconditionally, so this log line
            // expects at least one force value and a non-null event.
            Log.e(TAG, "onMotionEventRes: res" + action + "pointerCount" + pointerCount + "force[0]=" + forces[0] + "width=" + width + "height=" + height + "timestamp:" + timestamp + ";motion=" + motionEvent.toString());
        }

        @Override
        public void onTransMsg(String service, String msg) {
            Log.e(TAG, "onTransMsg: service=" + service + ",msg=" + msg);
        }
    };
    /**
     * Last delay in milliseconds reported by onDelayTime, read by delayRunnable.
     */
    public int delayTime = 0;
    public Handler delayHandler = new Handler();
    // Network delay indicator: green under 300 ms, yellow between 300 and 500 ms, red otherwise
    public Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            ControlAiLaYunActivity controlActivity = ControlAiLaYunActivity.this;
            // Example: a stored delay of 420 fails the first test, passes the second and the text
            // becomes "420ms"; 500 or more falls to the last branch.
            int delay = controlActivity.delayTime;
            int colorId;
            if (delay < 300) {
                controlActivity.tv_wangsu.setBackgroundResource(2131165295);
                colorId = 2131034166;
            } else if (delay >= 300 && delay < 500) {
                controlActivity.tv_wangsu.setBackgroundResource(2131165298);
                colorId = 2131034294;
            } else {
                controlActivity.tv_wangsu.setBackgroundResource(2131165297);
                colorId = 2131034270;
            }
            controlActivity.tv_wangsu.setTextColor(ContextCompat.getColor(controlActivity, colorId));
            ControlAiLaYunActivity.this.tv_wangsu.setText(ControlAiLaYunActivity.this.delayTime + "ms");
        }
    };
    /**
     * Set by the shake button so a second press while it is true does nothing.
     */
    public boolean shaking = false;
    /**
     * Time of the last back press that showed the exit hint, used for the two-second double-press
     * window in handleBackPress.
     */
    public long lastBackTime = 0;
    /**
     * Created once by showControlMenu and reused; onDestroy dismisses it if it is still showing.
     */
    public PopupWindow controlMenu;
    /**
     * Bound to the main looper so any thread can show or hide the loading dialog. Message 1 shows
     * it, message 2 dismisses it if showing, and other values are ignored.
     */
    public Handler loadingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 1) {
                if (what == 2) {
                    Dialog dialog = ControlAiLaYunActivity.this.loadingDialog;
                    if (dialog != null && dialog.isShowing()) {
                        ControlAiLaYunActivity.this.loadingDialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            }
            // loadingDialog must already exist, which initData ensures before anything sends
            // message 1.
            ControlAiLaYunActivity.this.loadingDialog.show();
        }
    };
    /**
     * The stream quality options; bitratePosition indexes into this list.
     */
    public List<Setting> bitrateOptions = CommonUtils2.getBitrateList();
    public int bitratePosition = 0;
    public Handler timeHandler = new Handler();
    /**
     * Clock refresh: it writes the current time into tv_shijian and reposts itself every 1000 ms.
     * The cycle only stops when onDestroy removes it.
     */
    public Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            ControlAiLaYunActivity controlActivity = ControlAiLaYunActivity.this;
            controlActivity.tv_shijian.setText(controlActivity.getCurrentTime());
            ControlAiLaYunActivity.this.timeHandler.postDelayed(ControlAiLaYunActivity.this.timeRunnable, 1000);
        }
    };
    @BindView(R.id.tv_device)
    public TextView tv_device;
    @BindView(R.id.tv_huazhi)
    public TextView tv_huazhi;
    @BindView(R.id.tv_shijian)
    public TextView tv_shijian;
    @BindView(R.id.tv_wangsu)
    public TextView tv_wangsu;
    /**
     * Text view of the send-text popup, kept as a field so it outlives the onClick call that
     * inflates it.
     */
    public TextView infoText;

    /**
     * Called from the confirm popup. It requests instanceUrl with the current device's
     * instanceCode as the instanceCodes query value and the user's appId. ControlMessageHandler
     * receives the reply on the main looper.
     */
    public static void requestInstance(ControlAiLaYunActivity activity) {
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().instanceUrl + "?instanceCodes=" + activity.controlVmItems.get(activity.position).instanceCode,
                new ControlMessageHandler(activity, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    /**
     * Stops the SDK through its concrete class, clears the field, then runs OpenDeviceRunnable
     * after 300 ms. The Handler uses the calling thread's looper.
     */
    public static void releaseSdk(ControlAiLaYunActivity activity) {
        if (activity.sdk != null) {
            if ("CloudGame".equals(activity.sdkType)) {
                ((CloudAppSdk) activity.sdk).stop();
            } else {
                ((CloudPhoneSdk) activity.sdk).stop();
            }
        }
        // Cleared even if it was already null, so onResume and onStop skip the SDK until a new one
        // is assigned.
        activity.sdk = null;
        new Handler().postDelayed(new OpenDeviceRunnable(activity), 300);
    }

    /**
     * Opens the system overlay-permission page for this app, using a "package:<name>" URI built
     * from getPackageName().
     */
    public static void openOverlaySettings(ControlAiLaYunActivity activity) {
        activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * Shows the loading dialog, then posts the current device's instanceCode as JSON to
     * controlUrl. CloudSdkStartHandler gets the response on the main looper. Any JSONException is
     * only printed, leaving the loading dialog shown.
     */
    public static void startConnection(ControlAiLaYunActivity activity) {
        try {
            activity.loadingHandler.sendEmptyMessage(1);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instanceCode", activity.controlVmItems.get(activity.position).instanceCode);
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().controlUrl, jsonObject,
                    new CloudSdkStartHandler(activity, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconnect calls sdk.reconnect() only if an SDK exists; Exit finishes this activity.
     */
    public void showReconnectDialog(String message) {
        DialogInterface.OnClickListener reconnectListener = (dialogInterface, which) -> {
            BaseSdk baseSdk = sdk;
            if (baseSdk != null) {
                baseSdk.reconnect();
            }
        };
        DialogInterface.OnClickListener exitListener = (dialogInterface, which) -> finish();
        // DialogManager.dialog is a shared slot holding one dialog. Any dialog still showing there
        // is dismissed before the new one replaces it, so two reconnect prompts never stack.
        AlertDialog current = DialogManager.dialog;
        if (current != null && current.isShowing()) {
            DialogManager.dialog.dismiss();
            DialogManager.dialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("重连提示");
        builder.setMessage(message);
        builder.setNegativeButton("重连", reconnectListener);
        builder.setPositiveButton("退出", exitListener);
        AlertDialog alertDialog = builder.create();
        // Touches outside do not close the prompt, so the user has to choose Reconnect or Exit.
        alertDialog.setCanceledOnTouchOutside(false);
        DialogManager.dialog = alertDialog;
        alertDialog.show();
    }

    /**
     * The popup object is reused, but its content is inflated again and every listener rebound on
     * each call.
     */
    public final void showControlMenu() {
        if (this.controlMenu == null) {
            this.controlMenu = new PopupWindow(this);
        }
        View view = LayoutInflater.from(this).inflate(2131427439, null);
        // This view dismisses the menu on click. The next one gets an empty listener, which makes
        // it clickable so taps on it are taken without any action.
        view.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
            }
        });
        view.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Switches to layout mode "1" (side control bar) and reapplies the layout at once.
        view.findViewById(2131231241).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.saveString("Controls", "1");
                ControlAiLaYunActivity.this.applyControlsLayout();
            }
        });
        view.findViewById(2131231009).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.enterFullScreen();
            }
        });
        TextView bitrateView = view.findViewById(2131230913);
        // The label shows the current bitrate option's key, so bitratePosition must be a valid
        // index.
        bitrateView.setText(this.bitrateOptions.get(this.bitratePosition).key);
        bitrateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.showBitrateMenu();
            }
        });
        view.findViewById(2131230851).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.showPasteDialog();
            }
        });
        view.findViewById(2131231221).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                // Opens WeltaTroActivity for the device currently being controlled, passing its
                // instanceCode.
                Intent intent = new Intent(ControlAiLaYunActivity.this, WeltaTroActivity.class);
                intent.putExtra("instanceCode", ControlAiLaYunActivity.this.controlVmItems.get(ControlAiLaYunActivity.this.position).instanceCode);
                ControlAiLaYunActivity.this.startActivity(intent);
            }
        });
        view.findViewById(2131231030).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.showConfirmDialog();
            }
        });
        view.findViewById(2131230975).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                // The menu, home and back buttons below all call the SDK without a null check, so
                // they need sdk to be set.
                ControlAiLaYunActivity.this.sdk.menu();
            }
        });
        view.findViewById(2131230911).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.sdk.home();
            }
        });
        view.findViewById(2131230806).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                ControlAiLaYunActivity.this.sdk.back();
            }
        });
        view.findViewById(2131231239).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                // Passes true so that, without overlay permission, the permission dialog is shown.
                ControlAiLaYunActivity.this.minimizeToFloating(true);
            }
        });
        view.findViewById(2131230891).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlAiLaYunActivity.this.controlMenu.dismiss();
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        this.controlMenu.setContentView(view);
        // Full-screen transparent popup with outside touch enabled; the same setup is repeated in
        // every popup in this class.
        this.controlMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.controlMenu.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.controlMenu.setFocusable(true);
        this.controlMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.controlMenu.setOutsideTouchable(true);
        this.controlMenu.setTouchable(true);
        this.controlMenu.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Error routing for SDK callbacks. 60504001 first stops the SDK, but leaves the field set, and
     * then falls through to the error dialog because no tip was set. 60510006 sets a tip and shows
     * the reconnect dialog. Any other code goes straight to showErrorDialog.
     */
    public static void handleError(ControlAiLaYunActivity activity, int code, String message) {
        String tip = null;
        if (60504001 == code) {
            if (activity.sdk != null) {
                if ("CloudGame".equals(activity.sdkType)) {
                    ((CloudAppSdk) activity.sdk).stop();
                } else {
                    ((CloudPhoneSdk) activity.sdk).stop();
                }
            }
        } else if (60510006 == code) {
            tip = "网络连接断开，是否重连？";
        }
        if (!TextUtils.isEmpty(tip)) {
            String reconnectTip = tip;
            // Dialogs are built through runOnUiThread whatever thread the SDK callback arrived on;
            // the tip is copied to a final local for the lambda.
            activity.runOnUiThread(() -> activity.showReconnectDialog(reconnectTip));
        } else {
            activity.runOnUiThread(() -> activity.showErrorDialog(code, message));
        }
    }

    public final void showBitrateMenu() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(2131427422, null);
        ListView listView = view.findViewById(2131230969);
        // Clears every option's flag, then marks only the current one, so the adapter sees exactly
        // one enabled entry.
        for (Setting setting : this.bitrateOptions) {
            setting.enabled = false;
        }
        this.bitrateOptions.get(this.bitratePosition).enabled = true;
        listView.setAdapter(new BitrateAdapter(this, this.bitrateOptions));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                popupWindow.dismiss();
                // Order matters: the index is stored and saved first, because the label and
                // setStreamProfile below both read bitrateOptions at the new bitratePosition.
                ControlAiLaYunActivity.this.bitratePosition = index;
                ControlAiLaYunActivity.this.saveInt("tag_bitrate_position", index);
                ControlAiLaYunActivity.this.tv_huazhi.setText(ControlAiLaYunActivity.this.bitrateOptions.get(ControlAiLaYunActivity.this.bitratePosition).key);
                // Changes quality on the live stream with the same 720x1280 at 30 fps used at
                // init; only the bitrate changes, and sdk must be non-null.
                ControlAiLaYunActivity.this.sdk.setStreamProfile(720, 1280, 30, ControlAiLaYunActivity.this.bitrateOptions.get(ControlAiLaYunActivity.this.bitratePosition).position);
            }
        });
        view.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * Shown at the bottom. Only the confirm button calls requestInstance;
     * the others just close.
     */
    public final void showConfirmDialog() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(2131427441, null);
        view.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        view.findViewById(2131230930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Only this button sends the request; the other buttons just dismiss the popup.
        view.findViewById(2131230811).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ControlAiLaYunActivity controlActivity = ControlAiLaYunActivity.this;
                ControlAiLaYunActivity.requestInstance(controlActivity);
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public final void showPasteDialog() {
        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(2131427426, null);
        final EditText editText = view.findViewById(2131231193);
        // Prefills the field with the clipboard text and places the caret at its end, so the user
        // can edit or send it directly.
        editText.setText(getClipboardText());
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
        view.findViewById(2131230947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(2131230948).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        view.findViewById(2131230930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(2131230811).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows a toast and leaves the popup open. Otherwise the trimmed
                // text is sent to the device with sendCopy and the popup closes.
                if (editText.getText().toString().length() == 0) {
                    ControlAiLaYunActivity.this.showToastText("复制粘贴内容为空");
                    return;
                }
                ControlAiLaYunActivity.this.sdk.sendCopy(editText.getText().toString().trim());
                popupWindow.dismiss();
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

    // "Controls" = "0": video fills the width and the floating menu is shown; "1": side control bar is shown
    public final void applyControlsLayout() {
        // The bitrate index comes from the "userdata" preferences, defaulting to 3 when nothing is
        // stored. The list must therefore hold at least four options.
        this.bitratePosition = getSharedPreferences("userdata", MODE_PRIVATE).getInt("tag_bitrate_position", 3);
        this.tv_huazhi.setText(this.bitrateOptions.get(this.bitratePosition).key);
        String controls = getSavedString("Controls");
        // On first run the mode is saved as "0", so later reads find a value.
        if (controls == null) {
            saveString("Controls", "0");
            controls = "0";
        }
        if (controls.equals("0")) {
            this.layout_right.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = MainApplication.instance.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // Height for a 16:9 portrait stream. Example: a width of 1080 gives (int)(1080 *
            // 1.777778) = 1920.
            int videoHeight = (int) (screenWidth * 1.777778);
            ViewGroup.LayoutParams layoutParams = this.sdkView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = videoHeight;
            this.sdkView.setLayoutParams(layoutParams);
            // Example: a 2340 px tall screen with a 1920 px video leaves 420 px. That is at least
            // 60, so both the top and bottom bars are shown; under 60 both stay gone.
            int spareHeight = screenHeight - videoHeight;
            int topVisibility = View.GONE;
            if (spareHeight < 60) {
                this.layout_bottom.setVisibility(View.GONE);
            } else {
                this.layout_bottom.setVisibility(View.VISIBLE);
                topVisibility = View.VISIBLE;
            }
            this.layout_top.setVisibility(topVisibility);
            // floatMenu must already exist, which is why initData creates it before calling this
            // method.
            this.floatMenu.show();
        } else if (controls.equals("1")) {
            this.layout_right.setVisibility(View.VISIBLE);
            this.layout_bottom.setVisibility(View.VISIBLE);
            this.layout_top.setVisibility(View.VISIBLE);
            int screenWidth = MainApplication.instance.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams barParams = this.layout_right.getLayoutParams();
            ViewGroup.LayoutParams videoParams = this.sdkView.getLayoutParams();
            // The video takes the width left beside the side bar and keeps the 16:9 ratio.
            // Example: a 1080 px screen with a 120 px bar gives 960 wide and (int)(960 * 1.777778)
            // = 1706 high.
            videoParams.width = screenWidth - barParams.width;
            videoParams.height = (int) (videoParams.width * 1.777778);
            this.sdkView.setLayoutParams(videoParams);
            // Any mode value other than "0" or "1" leaves the layout and float menu as they are.
            this.floatMenu.hide();
        }
    }

    public final void enterFullScreen() {
        showToastText("返回键可以退出全屏");
        // Hides every bar and the float menu and stretches the video to the full screen size. The
        // stream's aspect ratio is not kept here. handleBackPress undoes this through
        // applyControlsLayout.
        this.fullScreen = true;
        this.layout_right.setVisibility(View.GONE);
        this.layout_bottom.setVisibility(View.GONE);
        this.layout_top.setVisibility(View.GONE);
        this.floatMenu.hide();
        DisplayMetrics displayMetrics = MainApplication.instance.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = this.sdkView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        this.sdkView.setLayoutParams(layoutParams);
    }

    /**
     * Tries three ways to leave the control screen. If the device check at the top passes, it
     * enters picture-in-picture at a 1280:720 ratio. With overlay permission, it hands the session
     * to FloatingService. Otherwise it can ask for the permission, but only when showDialog is
     * true.
     */
    public final void minimizeToFloating(boolean showDialog) {
        if (isXiaomiDevice()) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(new Rational(1280, 720)).build());
            return;
        }
        if (Settings.canDrawOverlays(this)) {
            // The activity is finished and the task moved back before the service starts. The
            // service receives the token, the full device list and the position, so it can reopen
            // the same device.
            AppManager.getInstance().finishCurrentActivity();
            moveTaskToBack(true);
            Intent intent = new Intent(this, FloatingService.class);
            intent.putExtra("token", BaseActivity.sharedHelper.getUserStore().getUser().appId);
            intent.putExtra("ControlVmItem", (Serializable) this.controlVmItems);
            intent.putExtra("position", this.position);
            startService(intent);
            return;
        }
        // onUserLeaveHint passes false, so pressing home without the permission does nothing
        // instead of showing this dialog.
        if (showDialog) {
            final Dialog dialog = new Dialog(this, 2131689679);
            dialog.setCanceledOnTouchOutside(false);
            View inflate = LayoutInflater.from(this).inflate(2131427404, null);
            inflate.findViewById(2131231139).setOnClickListener(new DialogConfirmListener(this, dialog));
            inflate.findViewById(2131230930).setOnClickListener(new DialogExitListener(this, dialog));
            dialog.setContentView(inflate);
            if (!dialog.isShowing()) {
                dialog.show();
                // Window attributes are changed after show(). The width becomes the screen width
                // minus 100 px, e.g. 1080 becomes 980.
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width = getResources().getDisplayMetrics().widthPixels - 100;
                dialog.getWindow().setAttributes(layoutParams);
            }
        }
    }

    /**
     * Static entry point used to show the exit dialog for a given activity.
     */
    public static void showExitMessage(ControlAiLaYunActivity activity, String message) {
        activity.showExitDialog(message);
    }

    /**
     * Two codes map to fixed texts; any other is shown as "code:message". Example: code 123 with
     * message "timeout" becomes "123:timeout".
     */
    public void showErrorDialog(int code, String message) {
        showExitDialog(code == 60501099
                ? "云机被控制或长时间未控制,已经断开"
                : code == 60504006 ? "网络波动，导致断开连接" : code + ":" + message);
    }

    public final void showExitDialog(String message) {
        final Dialog dialog = new Dialog(this, 2131689679);
        dialog.setCanceledOnTouchOutside(false);
        View inflate = LayoutInflater.from(this).inflate(2131427401, null);
        TextView textView = inflate.findViewById(2131231193);
        Button leaveButton = inflate.findViewById(2131230811);
        Button releaseButton = inflate.findViewById(2131230812);
        textView.setText(message);
        // One button closes the dialog and finishes the current activity.
        leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        // The other button stops and clears the SDK through releaseSdk, which later runs
        // OpenDeviceRunnable.
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ControlAiLaYunActivity.releaseSdk(ControlAiLaYunActivity.this);
            }
        });
        dialog.setContentView(inflate);
        if (!dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @OnClick
    public void onClick(View view) {
        // Click handler for the views on the control screen. Several cases repeat actions from the
        // popup menu, and the cases that call sdk directly assume it is set.
        switch (view.getId()) {
            case 2131230806:
                this.sdk.back();
                return;
            case 2131230844:
                showConfirmDialog();
                return;
            case 2131230847:
                showPasteDialog();
                return;
            case 2131230871:
                // Device picker: lists every device in controlVmItems. PopupChoiceListener
                // receives the popup, so it can close it when a device is chosen.
                PopupWindow popupWindow = new PopupWindow(this);
                View inflate = LayoutInflater.from(this).inflate(2131427428, null);
                ListView listView = inflate.findViewById(2131230969);
                listView.setAdapter(new StatusListAdapter(this, this.controlVmItems, new PopupChoiceListener(this, popupWindow)));
                inflate.findViewById(2131230947).setOnClickListener(new PopupCloseListener(this, popupWindow));
                inflate.findViewById(2131230948).setOnClickListener(new NoOpClickListener(this));
                inflate.findViewById(2131230930).setOnClickListener(new PopupCancelListener(this, popupWindow));
                popupWindow.setContentView(inflate);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
                return;
            case 2131230891:
                AppManager.getInstance().finishCurrentActivity();
                return;
            case 2131230911:
                this.sdk.home();
                return;
            case 2131230913:
                showBitrateMenu();
                return;
            case 2131230943:
                PopupWindow textPopup = new PopupWindow(this);
                View textPopupView = LayoutInflater.from(this).inflate(2131427434, null);
                this.infoText = textPopupView.findViewById(2131231186);
                // The send-text popup fetches sendTextUrl with no token, and TextResultHandler
                // gets the reply on the main looper. infoText is assigned before the request is
                // sent.
                HttpClient.getInstance().request(this, ApiConfig.getInstance().sendTextUrl, new TextResultHandler(this, Looper.getMainLooper()), null);
                textPopupView.findViewById(2131230947).setOnClickListener(new PopupDismissListener(this, textPopup));
                textPopupView.findViewById(2131230948).setOnClickListener(new ReservedClickListener(this));
                textPopupView.findViewById(2131230930).setOnClickListener(new PopupHideListener(this, textPopup));
                textPopupView.findViewById(2131230811).setOnClickListener(new SendTextClickListener(this, textPopup));
                textPopup.setContentView(textPopupView);
                textPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                textPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                textPopup.setFocusable(true);
                textPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textPopup.setOutsideTouchable(true);
                textPopup.setTouchable(true);
                textPopup.showAtLocation(textPopupView, Gravity.CENTER, 0, 0);
                return;
            case 2131230975:
                this.sdk.menu();
                return;
            case 2131230979:
                // Forces layout mode "0" and reapplies it, then opens the popup menu right away.
                saveString("Controls", "0");
                applyControlsLayout();
                showControlMenu();
                return;
            case 2131231009:
                enterFullScreen();
                return;
            case 2131231109:
                Intent intent = new Intent(this, WeltaTroActivity.class);
                intent.putExtra("instanceCode", this.controlVmItems.get(this.position).instanceCode);
                startActivity(intent);
                return;
            case 2131231121:
                this.sdk.volumeUp();
                return;
            case 2131231122:
                this.sdk.volumeDown();
                return;
            case 2131231240:
                // shaking is set here and not cleared in this class, so later presses fall through
                // to the bare return.
                if (!this.shaking) {
                    this.shaking = true;
                    showToastText("摇一摇");
                    // Sensor samples replayed to simulate shaking the phone
                    float[] xs = {18.140408f, -18.2266f, -18.2266f, 13.803864f};
                    float[] ys = {-13.018726f, 12.674904f, 14.300858f, -12.225403f};
                    float[] zs = {14.384073f, 0.493712f, 14.386272f, 13.758541f};
                    // All four runnables are posted with the same 50 ms delay, each carrying its
                    // own index into the three sample arrays.
                    for (int i = 0; i < 4; i++) {
                        new Handler().postDelayed(new SensorSendRunnable(this, xs, i, ys, zs), 50);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        this.loadingDialog = new LoadingDialog(this);
        // When the float menu is dismissed, the control menu opens, unless it is already showing.
        this.floatMenu = new FloatMenu(this, new FloatMenu.DismissCallback() {
            @Override
            public void onDismiss() {
                if (ControlAiLaYunActivity.this.controlMenu == null || !ControlAiLaYunActivity.this.controlMenu.isShowing()) {
                    ControlAiLaYunActivity.this.showControlMenu();
                }
            }
        });
        // Starts the once-per-second clock cycle handled by timeRunnable.
        this.timeHandler.postDelayed(this.timeRunnable, 1000);
        applyControlsLayout();
        // Sets the result this activity returns to its caller to
        // HomeFragment.REQUEST_CODE_EXTEND_PHONE.
        setResult(HomeFragment.REQUEST_CODE_EXTEND_PHONE);
        // The list and index come from the intent extras "ControlVmItem" and "position", with the
        // index defaulting to 0. A missing list fails on the next line.
        this.controlVmItems = (List) getIntent().getSerializableExtra("ControlVmItem");
        this.position = getIntent().getIntExtra("position", 0);
        this.tv_device.setText(this.controlVmItems.get(this.position).name);
        HashMap hashMap = new HashMap();
        hashMap.put("loadCallback", this.loadCallback);
        // The SDK load map holds loadCallback, whose onLoadSuccess continues the startup, and a
        // fixed log directory path.
        hashMap.put("logFilePath", "/storage/emulated/0/Download/sdk-j/log");
        if (this.sdkType.equals("CloudGame")) {
            CloudAppSdk.load(getApplication(), hashMap);
        } else {
            CloudPhoneSdk.load(getApplication(), hashMap);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, back gestures also go to handleBackPress, the same method
            // onBackPressed uses.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, () -> handleBackPress());
        }
    }

    /**
     * The no-title feature and the full-screen flag must be applied before the content view is
     * set, so this relies on getLayoutId running first.
     */
    @Override
    public int getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return 2131427466;
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        // The SDK is stopped through its concrete class and the field cleared, so later callbacks
        // that check for null skip it.
        super.onDestroy();
        BaseSdk baseSdk = this.sdk;
        if (baseSdk != null) {
            if ("CloudGame".equals(this.sdkType)) {
                ((CloudAppSdk) this.sdk).stop();
            } else {
                ((CloudPhoneSdk) this.sdk).stop();
            }
        }
        this.sdk = null;
        if (this.sdkView != null) {
            this.sdkView = null;
        }
        PopupWindow popupWindow = this.controlMenu;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.controlMenu.dismiss();
        }
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        // Saves the float menu position and removes both pending runnables. This stops the clock
        // from rescheduling itself and the delay indicator from touching views after destruction.
        this.floatMenu.savePosition();
        this.delayHandler.removeCallbacks(this.delayRunnable);
        this.timeHandler.removeCallbacks(this.timeRunnable);
    }

    /**
     * The volume up and down keys adjust the cloud device's volume, and all other keys go to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (this.sdk != null) {
                this.sdk.volumeUp();
            }
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, keyEvent);
        } else {
            if (this.sdk != null) {
                this.sdk.volumeDown();
            }
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            BaseSdk baseSdk = this.sdk;
            if (baseSdk != null) {
                baseSdk.openCamera();
            }
        } else if (requestCode == 102) {
            BaseSdk baseSdk = this.sdk;
            if (baseSdk != null) {
                baseSdk.openMic();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseSdk baseSdk = this.sdk;
        if (baseSdk != null) {
            // Resumes the stream when the screen comes back to the foreground; onStop pauses it.
            baseSdk.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseSdk baseSdk = this.sdk;
        if (baseSdk != null) {
            baseSdk.pause();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Passing false means leaving the app never opens the permission dialog; without the
        // permission, nothing happens.
        minimizeToFloating(false);
    }

    /**
     * A back press in full screen only leaves full screen. Otherwise a second press within 2000 ms
     * of the hint finishes the activity. Example: a hint at 10000 ms followed by a press at 11500
     * ms exits, while a press at 12500 ms shows the hint again. The first press always shows the
     * hint, because lastBackTime starts at 0.
     */
    public void handleBackPress() {
        if (this.fullScreen) {
            this.fullScreen = false;
            applyControlsLayout();
        } else if (System.currentTimeMillis() - this.lastBackTime < 2000) {
            AppManager.getInstance().finishCurrentActivity();
        } else {
            showToastText("在按一次返回云手机列表");
            this.lastBackTime = System.currentTimeMillis();
        }
    }
}

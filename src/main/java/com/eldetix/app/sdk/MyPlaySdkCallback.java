/*
 * Receives events from the streaming SDK and applies them to a ControlYunActivity. Most events are
 * only logged. Disconnects, init results, play info, permission requests and stop events drive the
 * activity's dialogs, handlers, HTTP requests and permission checks. The activity reference is set
 * once in the constructor, and every method that acts on it returns early when it is null.
 * Requests build their URL from ApiConfig and the vmItems entry at vmPosition, pass the user
 * store's appId as the token, and hand the response to a handler on the main looper.
 */
package com.eldetix.app.sdk;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.m1.ControlYunActivity;
import com.nortetec.commonplaysdk.BgsSdkCallback;

import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.callbacks.ControlCommandHandler;
import app.ui.callbacks.ControlMessageHandler;
import app.ui.callbacks.ControlPlayHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class  MyPlaySdkCallback extends BgsSdkCallback {
    public static final String TAG = "MyPlaySdkCallback";
    /**
     * Stays null when the constructor got a null activity. That makes each acting callback a no-op
     * after its log line.
     */
    public ControlYunActivity controlYunActivity;


    public MyPlaySdkCallback(ControlYunActivity activity) {
        if (activity == null) return;
        this.controlYunActivity = activity;
    }

    @Override
    public void onConnectFail(int code, String message) {
        Log.e(TAG,"onConnectFail code = " + code);
    }

    @Override
    public void onConnectSuccess() {
        Log.e(TAG, "onConnectSuccess");
    }

    @Override
    public void onDisconnected(int errCode) {
        Log.e(TAG, "onDisconnected errCode = " + errCode);
        // The local is effectively final, so both dialog lambdas capture this exact activity even
        // if the field is reassigned later.
        ControlYunActivity activity = controlYunActivity;
        if (activity == null) return;
        DialogInterface.OnClickListener listener;
        String message;
        // The code picks the outcome. 196614 gets a dialog that clicks through to onFinishClick,
        // and 196613 or 196646 get another message with onExitClick. 330205 asks the server
        // instead of showing a dialog, and any other code finishes the activity at once.
        if (errCode == 196614) {
            listener = (dialog, which) -> activity.onFinishClick(dialog, which);
            message = "\u957f\u65f6\u95f4\u672a\u63a7\u5236\uff0c\u5df2\u7ecf\u65ad\u5f00";
        } else {
            if (errCode != 196613 && errCode != 196646) {
                if (errCode == 330205) {
                    // Ask the server about the device before deciding what to do
                    int typeFlag = activity.vmItems.get(activity.vmPosition).deviceType == 2 ? 1 : 0;
                    // The path is deviceId/userId/typeFlag. For example, device "d1", user "7" and
                    // deviceType 2 give "d1/7/1", and any other deviceType gives flag 0. This
                    // needs vmPosition inside vmItems and stored credentials.
                    String path = activity.vmItems.get(activity.vmPosition).instanceCode + "/"
                            + BaseActivity.sharedHelper.getUserStore().getUser().accessKey + "/" + typeFlag;
                    HttpClient client = HttpClient.getInstance();
                    String url = ApiConfig.getInstance().deviceStatusUrl + path;
                    // A handler on the main looper processes the HTTP result on the UI thread,
                    // where it can safely touch the activity.
                    ControlMessageHandler handler = new ControlMessageHandler(activity, Looper.getMainLooper());
                    String token = BaseActivity.sharedHelper.getUserStore().getUser().appId;
                    Log.e("volley", "\u8bf7\u6c42\u5730\u5740\u300b\u300b\u300b\u300b\u300b\u300b\u300b\u300b" + url);
                    client.request(activity, url, handler, token);
                    // The return skips the dialog below, because the server response decides what
                    // happens next.
                    return;
                }
                // Unlisted codes close the screen without any dialog.
                activity.finish();
                return;
            }
            listener = (dialog, which) -> activity.onExitClick(dialog, which);
            message = "\u4e91\u624b\u673a\u88ab\u5176\u4ed6\u5ba2\u6237\u7aef\u63a7\u5236\uff0c\u82e5\u975e\u672c\u4eba\u64cd\u4f5c\uff0c\u8bf7\u53ca\u65f6\u4fee\u6539\u5bc6\u7801";
        }
        // Only the three dialog codes reach this call, and each of those paths assigns both
        // message and listener.
        activity.showConfirmDialog(activity, message, listener);
    }

    @Override
    public void onInitFail(int code, String message) {
        Log.e(TAG, "onInitFail");
        ControlYunActivity activity = controlYunActivity;
        if (activity == null) return;
        // The SDK's own failure message is shown unchanged, and the dialog click goes to
        // onCloseClick.
        activity.showConfirmDialog(activity, message, (dialog, which) -> activity.onCloseClick(dialog, which));
    }

    @Override
    public void onInitSuccess() {
        Log.e(TAG, "onInitSuccess");
        if (controlYunActivity == null) return;
        // This reads the current device, so vmPosition must point inside vmItems.
        controlYunActivity.tv_device.setText(controlYunActivity.vmItems.get(controlYunActivity.vmPosition).deviceName);
        // deviceType 2 requests authorizedControlUrl plus deviceId. Every other type requests
        // deviceControlUrl, deviceId and "/CONTROL". Both branches first send message 1 to
        // messageHandler.
        if (controlYunActivity.vmItems.get(controlYunActivity.vmPosition).deviceType == 2) {
            // The message is queued before the request starts on both branches, so its handling
            // runs ahead of any response handling.
            controlYunActivity.messageHandler.sendEmptyMessage(1);
            HttpClient.getInstance().request(controlYunActivity,
                    ApiConfig.getInstance().authorizedControlUrl + controlYunActivity.vmItems.get(controlYunActivity.vmPosition).instanceCode,
                    new ControlPlayHandler(controlYunActivity, Looper.getMainLooper()),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } else {
            controlYunActivity.messageHandler.sendEmptyMessage(1);
            HttpClient.getInstance().request(controlYunActivity,
                    ApiConfig.getInstance().deviceControlUrl
                            + controlYunActivity.vmItems.get(controlYunActivity.vmPosition).instanceCode + "/CONTROL",
                    new ControlCommandHandler(controlYunActivity, Looper.getMainLooper()),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        }
    }


    @Override
    public void onPlayInfo(String info) {
        Log.e(TAG, "onPlayInfo info = " + info);
        if (controlYunActivity == null) return;
        try {
            // optInt falls back to 0 when delayTime is missing or not a number. For example,
            // {"delayTime":45} stores 45 and "{}" stores 0. Malformed JSON throws instead, which
            // keeps the old value and skips the post.
            controlYunActivity.networkDelay = new JSONObject(info).optInt("delayTime", 0);
            // Each play-info event posts the runnable once more on delayHandler.
            controlYunActivity.delayHandler.post(controlYunActivity.delayRunnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderedFirstFrame(int width, int height) {
        Log.e(TAG, "onRenderedFirstFrame width = " + width + ", height = " + height);
    }

    @Override
    public void onRequestPermission(String type) {
        Log.e(TAG, "onRequestPermission  =  " + type);
        if (controlYunActivity == null) return;
        // The two checks are independent, with request code 6 for the microphone and 5 for the
        // camera. Any other permission type is ignored.
        if ("android.permission.RECORD_AUDIO".equals(type)) {
            ControlYunActivity.checkPermissions(controlYunActivity, ControlYunActivity.micPermissions, 6);
        }
        if ("android.permission.CAMERA".equals(type)) {
            ControlYunActivity.checkPermissions(controlYunActivity, ControlYunActivity.cameraPermissions, 5);
        }
    }

    @Override
    public void onStopped() {
        Log.e(TAG,"onStopped");
        // networkHandler may be unset, so it is checked along with the activity.
        if (controlYunActivity == null || controlYunActivity.networkHandler == null) return;
        controlYunActivity.networkHandler.sendEmptyMessage(2);
    }

    @Override
    public void onTransparentMsg(int type, String message, String extra) {
        Log.e(TAG,"onTransparentMsg  =  " + type);
        Log.e(TAG,"onTransparentMsg  =  " + message);
        Log.e(TAG,"onTransparentMsg  =  " + extra);

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        Log.e(TAG,"onVideoSizeChanged width = " + width + ", height = " + height);

    }
}

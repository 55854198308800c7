/*
 * Lets the user request a code for a phone number and then, after confirming in a dialog, send
 * that number and code to closeAccountUrl. The code button validates the number, starts a
 * ResendCountdown thread on the button, and posts the mobile and scene to sendCodeUrl. The submit
 * button validates both inputs and shows the dialog, whose listeners receive the activity and the
 * dialog. requestCloseAccount is static so such a listener can send the final request.
 */
package com.eldetix.app.ui.m3;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import app.api.ApiConfig;
import app.api.HttpClient;
import f.f.a.b.countdown.ResendCountdown;
import app.client.core.ui.callbacks2.CancelClickListener;
import app.client.core.ui.callbacks2.CloseAccountCallback;
import app.client.core.ui.callbacks2.ConfirmCloseClickListener;
import app.client.core.ui.callbacks2.SendCodeCallback;
import com.eldetix.app.user.Credentials;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseAccountActivity extends BaseActivity {
    @BindView(2131230812)
    public Button btn_code;
    @BindView(2131230877)
    public EditText ed_code;
    @BindView(2131230875)
    public EditText ed_phone;

    @Override
    public int getLayoutId() {
        return 2131427462;
    }

    /**
     * Nothing loads up front; all work starts from clicks.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    @OnClick({2131231178, 2131230812, 2131230811})
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131230812:
                // The check runs on the raw text, but the request sends the trimmed text.
                if (isPhoneNumber(this.ed_phone.getText().toString())) {
                    // The countdown is started before the request is built, so it runs even if
                    // building the JSON fails.
                    new Thread(new ResendCountdown(this.btn_code)).start();
                    try {
                        JSONObject param = new JSONObject();
                        param.put("mobile", this.ed_phone.getText().toString().trim());
                        param.put("scene", 106);
                        // Sent with no appId, unlike the close request, and answered through
                        // SendCodeCallback.
                        HttpClient.getInstance().request(1, this, ApiConfig.getInstance().sendCodeUrl, param, new SendCodeCallback(this), null);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    showToastText("请输入正确的手机号");
                    return;
                }
            case 2131230811:
                if (!isPhoneNumber(this.ed_phone.getText().toString())) {
                    showToastText("请输入正确的手机号");
                    return;
                } else if (this.ed_code.getText().toString().trim().length() == 0) {
                    showToastText("验证码不能为空");
                    return;
                } else {
                    // Touching outside the dialog does not cancel it.
                    final Dialog dialog = new Dialog(this, 2131689679);
                    dialog.setCanceledOnTouchOutside(false);
                    View inflate = LayoutInflater.from(this).inflate(2131427399, null);
                    inflate.findViewById(2131231207).setOnClickListener(new ConfirmCloseClickListener(this, dialog));
                    inflate.findViewById(2131231212).setOnClickListener(new CancelClickListener(this, dialog));
                    dialog.setContentView(inflate);
                    // The dialog was just created, so it is not yet showing and this branch always
                    // runs.
                    if (!dialog.isShowing()) {
                        dialog.show();
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                        // Attributes are changed after show so the dialog is 100 px narrower than
                        // the screen; for example, a 1080 px screen gives 980.
                        params.width = getResources().getDisplayMetrics().widthPixels - 100;
                        dialog.getWindow().setAttributes(params);
                        return;
                    }
                    return;
                }
            case 2131231178:
                AppManager.getInstance().finishCurrentActivity();
                return;
            default:
                return;
        }
    }

    /**
     * Static and taking the activity, so code outside the class can trigger it. It posts the
     * trimmed phone as username plus the trimmed code, with the stored user's appId, and
     * CloseAccountCallback handles the reply. If a JSONException occurs, it is printed and nothing
     * is sent.
     */
    public static void requestCloseAccount(CloseAccountActivity activity) {
        try {
            JSONObject param = new JSONObject();
            param.put("username", activity.ed_phone.getText().toString().trim());
            param.put("code", activity.ed_code.getText().toString().trim());
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().closeAccountUrl, param, new CloseAccountCallback(activity), ((Credentials) BaseActivity.sharedHelper.getUserStore().getUser()).appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

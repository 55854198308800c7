/*
 * Resets a password by phone. btn_code asks the server for a verification code, and btn_register
 * sends the phone, new password and code to updatePsdUrl. Each request validates the inputs first
 * and leaves the response to its handler class. It mirrors RegisterActivity's first two steps
 * without the agreement checkbox, the channel field or any follow-up login.
 */
package com.eldetix.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiConfig;
import app.api.HttpClient;
import f.f.a.b.countdown.ResendCountdown;
import app.ui.handler.UpdatePsdSmsHandler;
import app.ui.handler.UpdatePsdSuccessHandler;
import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePsdActivity extends BaseActivity {

    @BindView(R.id.ed_phone)
    public EditText ed_phone;
    @BindView(R.id.ed_psd)
    public EditText ed_psd;
    @BindView(R.id.ed_code)
    public EditText ed_code;
    @BindView(R.id.btn_code)
    public Button btn_code;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_psd;
    }

    private void getSms() {
        String mobile = ed_phone.getText().toString();
        if (!isPhoneNumber(mobile)) {
            showToastText("请输入正确的手机号");
        } else {
            //开启验证码倒计时
            new Thread(new ResendCountdown(btn_code)).start();
            // The countdown has already started here, so a JSONException below leaves the button
            // counting down with no request sent.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", ed_phone.getText().toString().trim());
                // Scene 104 is used here, where registration sends 105 to the same smsCodeUrl.
                jsonObject.put("scene", 104);
                HttpClient.getInstance().request(1, this, ApiConfig.getInstance().smsCodeUrl, jsonObject, new UpdatePsdSmsHandler(this), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void update() {
        String mobile = ed_phone.getText().toString();
        String psd = ed_psd.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        // Only the first failing check is toasted. For example, a valid phone with password "abc"
        // and an empty code shows just the password-length message.
        if (!isPhoneNumber(mobile)) {
            showToastText("请输入正确的手机号");
        } else if (psd.length() < 6) {
            showToastText("新密码不能少于6位");
        } else if (code.length() == 0) {
            showToastText("验证码不能为空");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", ed_phone.getText().toString().trim());
                jsonObject.put("password", ed_psd.getText().toString().trim());
                jsonObject.put("code", ed_code.getText().toString().trim());
                // Unlike registration, no client or channel key is sent.
                HttpClient.getInstance().request(1, this, ApiConfig.getInstance().updatePsdUrl, jsonObject, new UpdatePsdSuccessHandler(this), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing is set up here, so the layout and bound views are all this screen has before clicks
     * arrive.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.linear_back, R.id.btn_code, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                getSms();
                break;
            case R.id.linear_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            // As the last case, it needs no break.
            case R.id.btn_register:
                update();
        }
    }

}

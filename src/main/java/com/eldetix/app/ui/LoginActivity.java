/*
 * Login screen with two modes, password and SMS code. The scene_password and scene_sms clicks
 * switch between them by flipping passwordLogin and swapping which of layout1 and layout2 is
 * visible. initData prefills the phone field from the saved account and requests marquee text. The
 * SMS button validates the phone, starts a countdown on btn_code and requests a code. The login
 * button validates the inputs for the current mode and the agreement checkbox, then posts the
 * credentials. Responses go to handler objects built on the main looper, and requestUserInfo
 * fetches user info for a token through LoginSuccessHandler.
 */
package com.eldetix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;


import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;

import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import f.f.a.b.countdown.ResendCountdown;
import com.eldetix.app.user.Credentials;
import app.ui.handler.LoginMarqueeHandler;
import app.ui.handler.LoginSmsHandler;
import app.ui.handler.LoginSuccessHandler;
import app.ui.handler.LoginTokenHandler;
import com.appkit.core.viewmodel.AppViewModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_marquee)
    public TextView tv_marquee;
    @BindView(R.id.ed_phone)
    public EditText ed_phone;
    @BindView(R.id.ed_psd)
    public EditText ed_psd;
    @BindView(R.id.tv_account_err)
    public TextView tv_account_err;
    @BindView(R.id.r1)
    public CheckBox checkBox;
    @BindView(R.id.layout1)
    public LinearLayout layout1;
    @BindView(R.id.layout2)
    public RelativeLayout layout2;
    @BindView(R.id.btn_code)
    public Button btn_code;
    @BindView(R.id.ed_code)
    public EditText ed_code;
    /**
     * Selects which field login validates and which scene is sent. Its starting value of true
     * means the screen starts in password mode.
     */
    public boolean passwordLogin = true;

    /**
     * The token is passed both to LoginSuccessHandler and as the request's last argument.
     */
    public static void requestUserInfo(LoginActivity activity, String token) {
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().userInfoUrl,
                new LoginSuccessHandler(activity, Looper.getMainLooper(), token), token);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // sharedHelper is inherited. The observer does nothing on change; it only ties the
        // LiveData observation to this activity's lifecycle.
        sharedHelper = new ViewModelProvider(this).get(AppViewModel.class);
        sharedHelper.getLiveData().observe(this, new Observer<Credentials>() {
            @Override
            public void onChanged(Credentials credentials) {
                // Changes are not handled here.
            }
        });
        // The field is prefilled only when the saved account passes isValid; otherwise the phone
        // field keeps its layout default.
        if (isValid(getSavedString("account"))) {
            ed_phone.setText(getSavedString("account"));
        }
        HttpClient.getInstance().request(this, ApiConfig.getInstance().marqueeUrl, new LoginMarqueeHandler(this,
                Looper.getMainLooper()), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.registerView, R.id.scene_password, R.id.scene_sms, R.id.forgotPasswordView,
            R.id.btn_code, R.id.loginView, R.id.url3, R.id.url1, R.id.url2})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.registerView:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forgotPasswordView:
                intent = new Intent(this, UpdatePsdActivity.class);
                startActivity(intent);
                break;
            case R.id.scene_password:

                passwordLogin = true;
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case R.id.scene_sms:
                passwordLogin = false;
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            case R.id.url1:
                openWebUrl(this, ApiConfig.getInstance().agreementUrl1);
                break;
            case R.id.url2:
                openWebUrl(this, ApiConfig.getInstance().agreementUrl2);
                break;
            case R.id.url3:
                openWebUrl(this, ApiConfig.getInstance().agreementUrl3);
                break;
            case R.id.btn_code:
                if (!isPhoneNumber(ed_phone.getText().toString().trim())) {
                    ed_phone.requestFocus();
                    showToastText(getString(R.string.text_phone_cannot_empty));
                    return;
                }
                // The countdown thread starts before the request is built and sent, so it runs
                // even if that step fails.
                new Thread(new ResendCountdown(btn_code)).start();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", ed_phone.getText().toString().trim());
                    jsonObject.put("scene", 101);
                    HttpClient.getInstance().request(1, this,
                            ApiConfig.getInstance().smsUrl, jsonObject, new LoginSmsHandler(this, Looper.getMainLooper()), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.loginView:
                // The error label is hidden before each attempt, so a message left from an earlier
                // failure does not linger.
                tv_account_err.setVisibility(View.INVISIBLE);
                if (!isPhoneNumber(ed_phone.getText().toString())) {
                    ed_phone.requestFocus();
                    showToastText(getString(R.string.text_phone_cannot_empty));
                    return;
                }
                if (passwordLogin) {
                    // The password and the code each need at least 6 characters after trimming, so
                    // "12345" is rejected and "123456" passes. Only the field for the current mode
                    // is checked.
                    if (ed_psd.getText().toString().trim().length() < 6) {
                        ed_psd.requestFocus();
                        showToastText(getString(R.string.text_psd_cannot_empty));
                        return;
                    }
                } else {
                    if (ed_code.getText().toString().trim().length() < 6) {
                        ed_code.requestFocus();
                        showToastText(getString(R.string.text_code_cannot_empty));
                        return;
                    }
                }
                // The agreement checkbox is checked after the field checks, so field errors are
                // reported first.
                if (!checkBox.isChecked()) {
                    showToastText("请阅读并同意以下协议");
                    return;
                }
                // When CommonUtils2.isRapidClick() returns true, the tap is dropped without any
                // toast.
                if (!CommonUtils2.isRapidClick()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // username is the trimmed phone number. Scene "account" carries the
                        // password and scene "mobile" carries the code, following passwordLogin.
                        jsonObject.put("username", ed_phone.getText().toString().trim());
                        if (passwordLogin) {
                            jsonObject.put("scene", "account");
                            jsonObject.put("password", ed_psd.getText().toString().trim());
                        } else {
                            jsonObject.put("scene", "mobile");
                            jsonObject.put("code", ed_code.getText().toString().trim());
                        }
                        HttpClient.getInstance().request(1, this,
                                ApiConfig.getInstance().loginUrl, jsonObject, new LoginTokenHandler(this, Looper.getMainLooper()), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }
}

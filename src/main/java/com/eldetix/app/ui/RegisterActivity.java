/*
 * Drives phone-number registration as a chain of HTTP requests: a verification-code request, then
 * the register request, then an account login, then a request carrying the returned token. Each
 * step builds a JSON body from the bound input fields and passes a response handler to HttpClient,
 * so what follows each response lives in those handler classes rather than here. The first two
 * steps are private and started from onClick. The last two are public static and read the
 * activity's public ed_phone and ed_psd fields, so they must run while those views are still
 * bound. initData also fetches marquee content when the screen opens.
 */
package com.eldetix.app.ui;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;


import app.api.ApiConfig;
import app.api.HttpClient;
import f.f.a.b.countdown.ResendCountdown;
import app.ui.handler.RegisterLoginHandler;
import app.ui.handler.RegisterMarqueeHandler;
import app.ui.handler.RegisterSmsHandler;
import app.ui.handler.RegisterSuccessHandler;
import app.ui.handler.RegisterTokenHandler;
import com.appkit.core.viewmodel.AppViewModel;
import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    /**
     * Fields are public so the generated binding class can assign them on bind and null them on
     * unbind.
     */
    @BindView(R.id.tv_marquee)
    public TextView tv_marquee;
    @BindView(R.id.ed_phone)
    public EditText ed_phone;
    @BindView(R.id.ed_psd)
    public EditText ed_psd;
    @BindView(R.id.ed_code)
    public EditText ed_code;
    @BindView(R.id.btn_code)
    public Button btn_code;
    @BindView(R.id.check_box)
    public CheckBox checkBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    //注册步骤一：获取注册接口需要的验证码
    private void getSms() {
        String mobile = ed_phone.getText().toString();
        // The agreement box is checked before the phone number, so an unticked box shows the
        // agreement toast even when the number is also invalid.
        if (!checkBox.isChecked()) {
            showToastText("请阅读并同意以下协议");
            return;
        }
        else if (!isPhoneNumber(mobile)) {
            showToastText("请输入正确的手机号");
        } else {
            //开启验证码倒计时
            new Thread(new ResendCountdown(btn_code)).start();
            // The countdown thread is already running here, so a JSONException below leaves
            // btn_code counting down with no request sent.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mobile", ed_phone.getText().toString().trim());
                // Scene code 105 is sent here, while the password screen sends 104 to the same
                // smsCodeUrl.
                jsonObject.put("scene", 105);
                HttpClient.getInstance().request(1, this, ApiConfig.getInstance().smsCodeUrl, jsonObject, new RegisterSmsHandler(this), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //注册步骤二：注册
    private void register() {
        String mobile = ed_phone.getText().toString();
        String psd = ed_psd.getText().toString().trim();
        String code = ed_code.getText().toString().trim();
        // Only the first failing check is toasted. For example, a valid number with password
        // "12345" and an empty code shows just the length message. The agreement box comes last
        // here, unlike in getSms.
        if (!isPhoneNumber(mobile)) {
            showToastText("请输入正确的手机号");
        } else if (psd.length() < 6) {
            showToastText("密码不能少于6位");
        } else if (code.length() == 0) {
            showToastText("验证码不能为空");
        } else if (!checkBox.isChecked()) {
            showToastText("请阅读并同意以下协议");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("username", ed_phone.getText().toString().trim());
                jsonObject.put("password", ed_psd.getText().toString().trim());
                jsonObject.put("code", ed_code.getText().toString().trim());
                jsonObject.put("client", "6");
                // A missing saved channel is sent as an empty string, so the body always contains
                // the channel key.
                String channel = getSavedString("manufacturers");
                jsonObject.put("channel", channel == null ? "" : channel);
                HttpClient.getInstance().request(1, this, ApiConfig.getInstance().registerUrl, jsonObject, new RegisterSuccessHandler(this), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //注册步骤三：用账号密码登录
    public static void login(RegisterActivity activity) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Reuses the phone and password typed for registration, so those fields must still
            // hold the same text when this runs.
            jsonObject.put("username", activity.ed_phone.getText().toString().trim());
            jsonObject.put("password", activity.ed_psd.getText().toString().trim());
            jsonObject.put("scene", "account");
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().loginUrl, jsonObject, new RegisterTokenHandler(activity, Looper.getMainLooper()), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //注册步骤四：用token发起请求
    public static void requestUrl(RegisterActivity activity, String token) {
        // The token is passed both to the handler and as the last request argument, which the
        // other requests in this file leave null.
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().loginByTokenUrl, new RegisterLoginHandler(activity, Looper.getMainLooper(), token), token);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // sharedHelper is inherited from BaseActivity. ViewModelProvider returns the same
        // AppViewModel for this activity across configuration changes, and the observer ignores
        // every change.
        sharedHelper = new ViewModelProvider(this).get(AppViewModel.class);
        sharedHelper.getLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object changed) {
                // 数据变化时不做处理
            }
        });
        // Sent with no body and no token as soon as the screen is set up.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().marqueeUrl, new RegisterMarqueeHandler(this, Looper.getMainLooper()), null);
    }

    @OnClick({R.id.tv_name, R.id.tv_protocol, R.id.tv_agreement, R.id.btn_code, R.id.btn_register, R.id.linear_back})
    public void onClick(View view) {
        // Each clickable id maps to one action. The three text links open URLs from ApiConfig
        // through openWebUrl.
        switch (view.getId()) {
            case R.id.btn_code:
                //获取验证码
                getSms();
                break;
            case R.id.tv_agreement:
                openWebUrl(RegisterActivity.this, ApiConfig.getInstance().thirdLinkUrl);
                break;
            case R.id.tv_name:
                openWebUrl(RegisterActivity.this, ApiConfig.getInstance().firstLinkUrl);
                break;
            case R.id.tv_protocol:
                openWebUrl(RegisterActivity.this, ApiConfig.getInstance().secondLinkUrl);
                break;
            case R.id.btn_register:
                //注册
                register();
                break;
            case R.id.linear_back:
                // The screen is closed through AppManager rather than by calling finish()
                // directly.
                AppManager.getInstance().finishCurrentActivity();
                break;
        }
    }
}

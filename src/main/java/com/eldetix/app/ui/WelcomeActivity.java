/*
 * Runs the launch screen. initData sends a version request whose response goes to
 * WelcomeVersionHandler. checkLoginState then either prepares the SDKs, sends an init request and
 * logs in with saved credentials, or opens the guide screen. showUpdateDialog builds an update
 * dialog from updateInfo, and its button continues into checkLoginState only when the update is
 * optional. The saved strings "isFirstLogin", "manufacturers", "account" and "psd" decide which
 * branch runs and what is sent.
 */
package com.eldetix.app.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.handler.WelcomeHandler;
import app.ui.handler.WelcomeLoginHandler;
import app.ui.handler.WelcomeTokenHandler;
import app.ui.handler.WelcomeVersionHandler;
import com.appkit.core.model.UpdateInfo;
import com.appkit.core.viewmodel.AppViewModel;
import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.nortetec.commonplaysdk.BgsSdk;
import com.nortetec.commonplaysdk.PreLoadListener;
import com.tencent.bugly.crashreport.CrashReport;

import f.c.a.d.b_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {

    public String accountName;
    public String password;
    /**
     * Starts as an empty UpdateInfo, so updateInfo itself is never null, but showUpdateDialog
     * reads whatever values it holds at the time.
     */
    public UpdateInfo updateInfo = new UpdateInfo();

    //用token发起请求
    public static void requestUrl(WelcomeActivity activity,String token) {
        // The token is passed both to the handler and as the request's last argument.
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().loginByTokenUrl, new WelcomeLoginHandler(activity, Looper.getMainLooper(), token), token);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // sharedHelper is inherited from BaseActivity. The observer ignores every change.
        sharedHelper = new ViewModelProvider(this).get(AppViewModel.class);
        sharedHelper.getLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object changed) {
                // 数据变化时不做处理
            }
        });
        String versionParam = ApiConfig.getInstance().versionParam;
        try {
            // Encoded as UTF-8 before being appended to baseUrl. If encoding fails, the raw
            // parameter is used unchanged.
            versionParam = URLEncoder.encode(versionParam, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().request(this, ApiConfig.getInstance().baseUrl + versionParam, new WelcomeVersionHandler(this, Looper.getMainLooper()), null);
    }

    public final void checkLoginState(){
        // True when a valid value is saved under "isFirstLogin". With none saved, the else branch
        // sends the user to IsFirstLoginActivity.
        boolean isFirstLogin = isValid(getSavedString("isFirstLogin"));

        // 判断是否只在首次启动时显示引导界面
        if (isFirstLogin){
            // 初始化SDK
            Application application = MainApplication.application;
            HashMap<String, Object> params = new HashMap<>();
            // The cast gives the method reference a functional-interface target type, which the
            // map's Object value type alone cannot supply.
            params.put("preLoadListener", (PreLoadListener) MainApplication::onPreLoad);
            BgsSdk.preLoad(application, params);
            CrashReport.initCrashReport(application.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            // A non-null configured channel overwrites the saved one before it is read back below,
            // so the init request carries the configured channel. A null one leaves any earlier
            // saved value in place.
            if(ApiConfig.getInstance().channel != null){
                saveString("manufacturers", ApiConfig.getInstance().channel);
            }
            try {
                JSONObject jsonObject = new JSONObject();
                String channel = getSavedString("manufacturers");
                jsonObject.put("channel", channel == null ? "" : channel);
                jsonObject.put("mac", f.b.b.v.DeviceId.get(this));
                // The init request and the login below are sent one after the other without
                // waiting, so their responses can arrive in either order.
                HttpClient.getInstance().request(1, this, ApiConfig.getInstance().initUrl, jsonObject, new WelcomeHandler(this, Looper.getMainLooper()), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Kept in fields so later code can read the credentials used for this automatic login.
            accountName = getSavedString("account");
            password = getSavedString("psd");
            // 判断是否保存了账号和密码
            if (isValid(accountName) && isValid(password)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("username", accountName);
                    jsonObject.put("password", password);
                    jsonObject.put("scene", "account");
                    HttpClient.getInstance().request(1, this, ApiConfig.getInstance().loginUrl, jsonObject, new WelcomeTokenHandler(this, Looper.getMainLooper()), null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 延迟1秒跳转登录页面
                new Handler().postDelayed(() -> {
                    // Runs about 1000 ms later on the looper of the thread that created the
                    // Handler. The welcome screen is closed right after the login screen starts.
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    AppManager.getInstance().finishCurrentActivity();
                }, 1000);
            }
        }else{
            //判断用户是否是首次启动APP  第一次启动则进入引导页面
            startActivity(new Intent(WelcomeActivity.this, IsFirstLoginActivity.class));
            // The welcome screen is closed after the guide screen starts, so back does not return
            // here.
            AppManager.getInstance().finishCurrentActivity();
        }
    }

    //延迟跳转登录页
    public static void goToLoginDelayed(WelcomeActivity activity) {
        // 延迟1秒跳转登录页面
        new Handler().postDelayed(() -> {
            // The same delayed jump as the else branch in checkLoginState, exposed as a static
            // method that takes the activity.
            activity.startActivity(new Intent(activity, LoginActivity.class));
            AppManager.getInstance().finishCurrentActivity();
        }, 1000);
    }

    //app版本更新
    public final void showUpdateDialog() throws PackageManager.NameNotFoundException {
        // 创建对话框
        b_2.a_2 builder = new b_2.a_2(this);
        // 设置下载 Url
        builder.c = updateInfo.url;
        // 设置保存到本地的 Apk 文件名称
        builder.d = updateInfo.apkName;
        // 资源 id
        builder.h_3 = 2131558451;
        builder.e = 1000;
        // 设置下载的版本名
        builder.f = updateInfo.appVersion;
        // 设置文件大小
        builder.j = formatMegabytes(updateInfo.appSize);
        // 设置更新描述
        builder.i = updateInfo.upgradeInfo;
        // 设置强制更新
        builder.q = updateInfo.updateForce;
        // 设置按钮点击监听
        builder.m = new f.c.a.c.b_2() {
            @Override
            public void a(int which) {
                // Only an optional update saves the offered version under "appVersion" and
                // continues into checkLoginState. With a forced update, this callback does nothing
                // more.
                if (!updateInfo.updateForce){
                    saveString("appVersion", updateInfo.appVersion);
                    checkLoginState();
                }
            }
        };
        b_2 dialog = b_2.A.a(builder);
        dialog.a();
    }
}

/*
 * Shows the app version and website text and offers links to policy pages, an update check and
 * account closing. initData writes the version from getVersionInfo and requests the website text,
 * which WebsiteTextHandler handles. A single onClick serves every bound view and switches on the
 * view id. The update item sends a version-check request to AppUpdateHandler, three items open a
 * configured URL, one starts CloseAccountActivity and one finishes the screen. showUpdateDialog
 * turns the versionInfo fields into an update dialog.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import app.api.ApiConfig;
import app.api.HttpClient;
import com.appkit.core.model.UpdateInfo;
import app.ui.callbacks2.AppUpdateHandler;
import app.ui.callbacks2.WebsiteTextHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AboutMeActivity extends BaseActivity {


    @BindView(2131231197)
    public TextView tv_WebSite;
    @BindView(2131231214)
    public TextView tv_version;

    //版本更新
    public UpdateInfo versionInfo = new UpdateInfo();

    @Override
    public int getLayoutId() {
        return 2131427449;
    }

    @Override
    public void initData(Bundle bundle) {
        // Appending to an empty builder only converts the result of getVersionInfo to text.
        this.tv_version.setText(new StringBuilder("").append(getVersionInfo()).toString());
        // The last argument, which carries the user's appId in user-scoped requests, is null here.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().websiteInfoUrl, new WebsiteTextHandler(this, Looper.getMainLooper()), null);
    }

    @OnClick
    public void onClick(View view) {
        String url;
        switch (view.getId()) {
            case 2131230947:
                HttpClient client = HttpClient.getInstance();
                StringBuilder builder = new StringBuilder();
                builder.append(ApiConfig.getInstance().versionCheckUrl);
                // Only the parameter part is URL-encoded; the base versionCheckUrl is placed raw
                // in front of it.
                url = ApiConfig.getInstance().versionCheckParam;

                String encoded;
                try {
                    encoded = URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encoded = url;
                }

                builder.append(encoded);
                client.request(this, builder.toString(), new AppUpdateHandler(this, Looper.getMainLooper()), null);
                // Returns rather than breaks, because the reply is handled asynchronously and no
                // page should be opened.
                return;
            case 2131230948:
                url = ApiConfig.getInstance().privacyUrl;
                // The three link cases only pick a URL and break, so they share the openWebUrl
                // call after the switch.
                break;
            case 2131230950:
                url = ApiConfig.getInstance().serviceUrl;
                break;
            case 2131230951:
                url = ApiConfig.getInstance().policyUrl;
                break;
            case 2131230952:
                this.startActivity(new Intent(this, CloseAccountActivity.class));
                return;
            case 2131231178:
                AppManager.getInstance().finishCurrentActivity();
                return;
            // Ids without a case return here and do nothing.
            default:
                return;
        }

        openWebUrl(this, url);
    }

    public final void showUpdateDialog() throws PackageManager.NameNotFoundException {
        // The builder fields are copied from versionInfo, with appSize first passed through
        // formatMegabytes. The listener is attached before the builder is handed on and a() is
        // called on the result.
        f.c.a.d.b_2.a_2 builder = new f.c.a.d.b_2.a_2(this);
        builder.c = this.versionInfo.url;
        builder.d = this.versionInfo.apkName;
        builder.h_3 = 2131558451;
        builder.e = 1000;
        builder.f = this.versionInfo.appVersion;
        builder.j = this.formatMegabytes(this.versionInfo.appSize);
        builder.i = this.versionInfo.upgradeInfo;
        builder.q = this.versionInfo.updateForce;
        f.c.a.c.b_2 listener = new f.c.a.c.b_2() {

            @Override
            public void a(int which) {
                AboutMeActivity activity = AboutMeActivity.this;
                // Remember the offered version unless the update is forced
                if (!activity.versionInfo.updateForce) {
                    activity.saveString("appVersion", activity.versionInfo.appVersion);
                }

            }
        };
        builder.m = listener;
        f.c.a.d.b_2 manager = f.c.a.d.b_2.A.a(builder);
        manager.a();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Makes the privacy-policy words in first-login text clickable; onClick passes the ApiConfig
 * singleton's privacyUrl to the activity's openWebUrl.
 */
package app.ui.handler;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.api.ApiConfig;

import com.eldetix.app.ui.IsFirstLoginActivity;

/**
 * 首次登录隐私政策 ClickableSpan，打开隐私政策页面。
 */
public class FirstLoginPrivacySpan extends ClickableSpan {

    public final IsFirstLoginActivity activity;

    public FirstLoginPrivacySpan(IsFirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openWebUrl(activity, ApiConfig.getInstance().privacyUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is changed; not calling super also keeps the default link colour off
        // this text.
        ds.setUnderlineText(false);
    }
}

/*
 * Turns a stretch of first-login text into a link: onClick hands the ApiConfig singleton's
 * userAgreementUrl to the activity's openWebUrl, and drawing turns the underline off.
 */
package app.ui.handler;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.api.ApiConfig;

import com.eldetix.app.ui.IsFirstLoginActivity;

/**
 * 首次登录「用户协议」ClickableSpan，打开网页展示。
 */
public class FirstLoginAgreementSpan extends ClickableSpan {

    public final IsFirstLoginActivity activity;

    public FirstLoginAgreementSpan(IsFirstLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openWebUrl(activity, ApiConfig.getInstance().userAgreementUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping super leaves out ClickableSpan's link colour as well as its underline, so the
        // span looks like plain text.
        ds.setUnderlineText(false);
    }
}

/*
 * Shows a consent screen on first launch. initData builds a modal dialog whose message text gets
 * two tappable link ranges, and it also turns two ranges of the screen's own tv_server text into
 * links. The dialog's two buttons are handled by FirstLoginDialogDismissListener and
 * FirstLoginDialogCancelListener, and each of these receives both this activity and the dialog.
 * The enter button stores an isFirstLogin marker and opens WelcomeActivity, then falls through
 * into the exit case, so either button finishes this activity.
 */
package com.eldetix.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import app.ui.handler.FirstLoginAgreementLinkSpan;
import app.ui.handler.FirstLoginPrivacyLinkSpan;
import app.ui.handler.FirstLoginDialogDismissListener;
import app.ui.handler.FirstLoginDialogCancelListener;
import app.ui.handler.FirstLoginAgreementSpan;
import app.ui.handler.FirstLoginPrivacySpan;

public class IsFirstLoginActivity extends BaseActivity {

    @BindView(R.id.tv_server)
    public TextView tv_server;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Touches outside the dialog do not close it. Both button listeners below are handed this
        // same dialog instance.
        final Dialog dialog = new Dialog(this, R.style.SimpleDialog);
        dialog.setCanceledOnTouchOutside(false);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_first_run, null);
        TextView tv = layout.findViewById(R.id.tv_msg);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String content = tv.getText().toString();
        SpannableString span = new SpannableString(content);
        // These offsets are fixed character positions in the dialog_first_run message text. The
        // ranges [64,70) and [71,77) become two six-character blue, clickable runs, one character
        // apart. Editing that string resource moves the links, and a text shorter than 77
        // characters makes setSpan throw.
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 64, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new FirstLoginAgreementLinkSpan(this), 64, 70,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), 71, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(
                new FirstLoginPrivacyLinkSpan(this),
                71, 77, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod replaces the scrolling method set above. It is a subclass of
        // ScrollingMovementMethod, so the text still scrolls while its spans become tappable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(span);

        layout.findViewById(R.id.dialog_ok).setOnClickListener(new
                FirstLoginDialogDismissListener(this, dialog));
        layout.findViewById(R.id.dialog_no).setOnClickListener(new
                FirstLoginDialogCancelListener(this, dialog));

        dialog.setContentView(layout);
        // The dialog was only just created, so this check passes. Its width is the screen width
        // minus 100 px, for example 1080 becomes 980.
        if (!dialog.isShowing()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(params);
            dialog.show();
        }
        String content2 = tv_server.getText().toString();
        SpannableString span2 = new SpannableString(content2);
        // The same pattern is applied to the activity's own tv_server text, with ranges [40,46)
        // and [47,53). It uses the non-dialog span handlers.
        span2.setSpan(new ForegroundColorSpan(Color.BLUE), 40, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(new FirstLoginAgreementSpan(this), 40, 46,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(Color.BLUE), 47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span2.setSpan(
                new FirstLoginPrivacySpan(this),
                47, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_server.setText(span2);
        tv_server.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_first_login;
    }

    @OnClick({R.id.exit, R.id.enter})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter:
                // There is no break here. After saving the marker and starting WelcomeActivity,
                // control falls into the exit case and finishes this activity too.
                saveString("isFirstLogin", "isFirstLogin");
                startActivity(new Intent(this, WelcomeActivity.class));
            case R.id.exit:
                AppManager.getInstance().finishCurrentActivity();
                break;
        }
    }
}

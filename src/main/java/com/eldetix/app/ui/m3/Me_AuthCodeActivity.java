/*
 * Lets the user submit an authorization code. The text watcher set up in initData keeps the submit
 * button enabled only while the field holds text. onClick checks the agreement checkbox and the
 * trimmed code, then sends the code in an HTTP request whose reply goes to an AuthCodeHandler on
 * the main looper. Back finishes the activity, and the agreement link opens a web page.
 */
package com.eldetix.app.ui.m3;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.HttpClient;
import app.api.ApiConfig;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.user.Credentials;
import app.ui.callbacks2.AuthCodeHandler;

public class Me_AuthCodeActivity extends BaseActivity {
    @BindView(2131230811)
    public Button btn_submit;
    @BindView(2131230842)
    public CheckBox checkBox;
    @BindView(2131230875)
    public EditText ed;
    @BindView(2131231186)
    public TextView tv_NoCode;

    @OnClick({2131230811, 2131231178, 2131231215})
    public void onClick(View view) {
        int id = view.getId();
        // 2131231178: back, 2131230811: submit, 2131231215: agreement link
        if (id != 2131231178) {
            if (id == 2131230811) {
                // The checkbox is tested first, so with it unchecked the agreement toast is shown
                // even when the field is empty.
                if (checkBox.isChecked()) {
                    // The length check runs on the trimmed text, the same text that is appended
                    // to authCodeUrl. A code of only spaces counts as empty.
                    if (ed.getText().toString().trim().length() != 0) {
                        // 4 is View.INVISIBLE: the hint is hidden but keeps its place in the
                        // layout.
                        tv_NoCode.setVisibility(4);
                        // The code is sent as a URL suffix, so typing " AB12 " requests
                        // authCodeUrl + "AB12". The stored user must be a Credentials, or the cast
                        // throws.
                        HttpClient.getInstance().request(this, ApiConfig.getInstance().authCodeUrl + ed.getText().toString().trim(), new AuthCodeHandler(this, Looper.getMainLooper()), ((Credentials) sharedHelper.getUserStore().getUser()).appId);
                        return;
                    }
                    showToastText("授权码不能为空");
                    return;
                }
                showToastText("请阅读并同意《示例手机授权协议》");
            } else if (id == 2131231215) {
                openWebUrl(this, ApiConfig.getInstance().agreementUrl);
            }
        } else {
            AppManager.getInstance().finishCurrentActivity();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131427478;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_NoCode.setVisibility(4);
                // The submit button is only enabled while a code has been entered
                if (ed.getText().toString().length() == 0) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(2131165347);
                    return;
                }
                // Reached for any non-empty text, including text made only of spaces; onClick then
                // rejects that with the empty-code toast.
                btn_submit.setEnabled(true);
                btn_submit.setBackgroundResource(2131165275);
            }
        });
    }
}

/*
 * Lets the user submit a code typed into ed_kami. initData adds a text watcher that hides
 * tv_NoCard on every edit. The watcher keeps btn_submit disabled with the view_button_g background
 * while the field is empty, and enabled with b_blue otherwise. On a submit click, onClick rejects
 * blank input and runs a TextCountdown on btn_submit in a new thread. It then posts the trimmed
 * code as "card" to cardUrl and hands the reply to a CodeSubmitHandler built with the main looper.
 */
package com.eldetix.app.ui.m3;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import app.api.ApiConfig;
import app.api.HttpClient;
import f.f.a.b.countdown.TextCountdown;
import app.main.core.ui.callbacks2.CodeSubmitHandler;
import com.eldetix.app.user.Credentials;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeAddActivity extends BaseActivity {
    @BindView(R.id.btn_submit)
    public Button btn_submit;
    @BindView(R.id.ed_kami)
    public EditText ed_kami;
    @BindView(R.id.tv_NoCard)
    public TextView tv_NoCard;

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_add;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            case R.id.btn_submit:
                // 激活码校验
                String text = ed_kami.getText().toString().trim();
                // The empty check uses the trimmed text, so a code made only of spaces is
                // rejected here.
                if (text.length() == 0) {
                    showToastText("激活码不能为空");
                    return;
                }
                // The countdown thread starts before the request body is built, so it runs even
                // when the JSON step below throws and no request is sent.
                new Thread(new TextCountdown(btn_submit, 10, "确定")).start();
                tv_NoCard.setVisibility(View.INVISIBLE);
                // kami holds the same trimmed string already stored in text.
                String kami = ed_kami.getText().toString().trim();

                // 提交激活码
                try {
                    JSONObject body = new JSONObject();
                    body.put("card", kami);
                    // The appId comes from casting the stored user to Credentials; a user of
                    // another type throws ClassCastException here, and the JSONException catch
                    // does not handle it.
                    HttpClient.getInstance().request(1, this, ApiConfig.getInstance().cardUrl, body,
                            new CodeSubmitHandler(CodeAddActivity.this, Looper.getMainLooper()),
                            ((Credentials) sharedHelper.getUserStore().getUser()).appId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ed_kami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_NoCard.setVisibility(View.INVISIBLE);
                // This check uses the untrimmed length, so a field holding "  " (length 2) enables
                // the button; the trimmed check in onClick then shows the empty-code toast instead
                // of sending.
                if (ed_kami.getText().toString().length() == 0) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.view_button_g);
                } else {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.b_blue);
                }
            }
        });
    }

}

/*
 * Shows one device's name, number and remaining time and manages its authorization code, all from
 * values passed in the launching intent. initData reads those extras and calls updateAuthView,
 * which shows either the creation form or the existing code, depending on authCode. onClick then
 * drives the flow. The two mode icons switch the submit button's label, and submit either clears
 * the code, requests a new one or authorizes a mobile number, each through HttpClient with a
 * handler on the main looper.
 */
package com.eldetix.app.ui.m1;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import com.eldetix.app.user.Credentials;
import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.callbacks.AuthCodeClearHandler;
import app.ui.callbacks.AuthCodeFetchHandler;
import app.ui.callbacks.AuthCodeSuccessHandler;

public class AuthCodeActivity extends BaseActivity {
    /**
     * Filled by AuthCodeActivity_ViewBinding and set back to null by its unbind, so these views
     * must not be used after unbinding.
     */
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_no)
    public TextView tv_no;
    @BindView(R.id.tv_remain)
    public TextView tv_remain;
    @BindView(R.id.ed_day)
    public EditText ed_day;
    @BindView(R.id.checkBox)
    public CheckBox checkBox;
    @BindView(R.id.layout_authCreate)
    public LinearLayout layout_authCreate;
    @BindView(R.id.tv_authCode)
    public TextView tv_authCode;
    @BindView(R.id.layout_authMsg)
    public LinearLayout layout_authMsg;
    @BindView(R.id.tv_authCode_accredit)
    public TextView tv_authCode_accredit;
    @BindView(R.id.tv_authCode_user)
    public TextView tv_authCode_user;
    @BindView(R.id.tv_authCode_time)
    public TextView tv_authCode_time;
    @BindView(R.id.layout_byUser)
    public LinearLayout layout_byUser;
    @BindView(R.id.iv_byUser)
    public ImageView iv_byUser;
    @BindView(R.id.ed_byUser)
    public EditText ed_byUser;
    @BindView(R.id.iv_byCode)
    public ImageView iv_byCode;
    @BindView(R.id.btn_submit)
    public Button btn_sure;

    /**
     * Set once from intent extras in initData; authCode alone decides which panel is shown.
     */
    public String deviceName;
    public String instanceCode;
    public long remainTime;
    public String remainTimeStr;
    public String authUserName;
    public String expireTime;
    public String authCode;
    public String control;
    /**
     * Static entry point that re-renders the auth panels from the current fields, giving outside
     * callers access to the private updateAuthView.
     */
    public static void refresh(AuthCodeActivity activity){
        activity.updateAuthView();
    }

    /**
     * With no valid authCode it shows the creation form and resets the button to the by-user
     * label; otherwise it shows the code, access level, masked user and expiry, and relabels the
     * button for clearing.
     */
    private void updateAuthView() {
        if(!isValid(authCode)){
            ed_day.requestFocus(ed_day.getText().toString().length());
            layout_authCreate.setVisibility(View.VISIBLE);
            layout_authMsg.setVisibility(View.GONE);
            btn_sure.setText("确认授权");
        }else {
            layout_authCreate.setVisibility(View.GONE);
            layout_authMsg.setVisibility(View.VISIBLE);
            tv_authCode.setText(authCode);
            // Only the exact value WATCH gives the watch-only label; any other control value shows
            // the controllable label.
            tv_authCode_accredit.setText(control.equals("WATCH")? "只能观看":"可控制");
            String maskedUser = "";
            if (isValid(authUserName)) {
                maskedUser = authUserName;
                // hide the middle digits of the phone number
                if (maskedUser != null && maskedUser.length() >= 7) {
                    // Keeps the first three characters and everything from the eighth on, e.g.
                    // 13812345678 becomes 138****5678 and 1234567 becomes 123****.
                    maskedUser = maskedUser.substring(0, 3) + "****" + maskedUser.substring(7);
                }
            }
            tv_authCode_user.setText(maskedUser);
            tv_authCode_time.setText(isValid(expireTime)? expireTime :"");
            btn_sure.setText("清除授权码");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authcode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set first, so the caller receives this result code however the screen is closed.
        setResult(HomeFragment.RESP_CODE_AUTH);
        deviceName = getIntent().getStringExtra("deviceName");
        instanceCode = getIntent().getStringExtra("instanceCode");
        // Defaults to 0 when the extra is missing, and then any positive day count fails the limit
        // check in onClick.
        remainTime = getIntent().getLongExtra("remainTime",0);
        remainTimeStr = getIntent().getStringExtra("remainTimeStr");
        authUserName = getIntent().getStringExtra("authUserName");
        expireTime = getIntent().getStringExtra("expireTime");
        authCode = getIntent().getStringExtra("authCode");
        control = getIntent().getStringExtra("control");

        tv_name.setText(deviceName);
        tv_no.setText(instanceCode);
        tv_remain.setText(remainTimeStr);

        updateAuthView();
    }

    @OnClick({R.id.iv_byUser,R.id.iv_byCode,R.id.btn_submit,R.id.iv_back,R.id.layout_copy})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_byUser:
                layout_byUser.setVisibility(View.VISIBLE);
                btn_sure.setText("确认授权");
                iv_byUser.setBackgroundResource(R.mipmap.check_sel);
                iv_byCode.setBackgroundResource(R.mipmap.check_def);
                break;
            case R.id.iv_byCode:
                layout_byUser.setVisibility(View.GONE);
                btn_sure.setText("生成授权码");
                iv_byUser.setBackgroundResource(R.mipmap.check_def);
                iv_byCode.setBackgroundResource(R.mipmap.check_sel);
                break;
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;

            case R.id.btn_submit:
               //清除授权码
                if(isValid(authCode)){
                    // Returns before the day checks, so clearing needs no day count; the instance
                    // code is appended directly to the clear URL.
                    HttpClient.getInstance().request(this,ApiConfig.getInstance().clearAuthCodeUrl+instanceCode,new AuthCodeClearHandler(this,Looper.getMainLooper()),((Credentials) sharedHelper.getUserStore().getUser()).appId);
                    return;
                }

                if(ed_day.getText().toString().length()==0){
                    showToastText("授权时间不能为空");
                    return;
                }

                // Days become milliseconds before comparing: 2 days is 2*86,400,000 = 172,800,000
                // ms, so a remainTime of 100,000,000 rejects it and 200,000,000 allows it.
                if((Long.parseLong(ed_day.getText().toString())*24*60*60*1000)>remainTime){
                    showToastText("授权时间不能超过云手机剩余时间");
                    return;
                }

                //生成授权码
                if(btn_sure.getText().toString().equals("生成授权码")){
                    // This local shadows the control field; checked grants control, unchecked
                    // grants watch-only, and the value is also handed to the fetch handler.
                    String control = checkBox.isChecked()? "CONTROL":"WATCH";
                    String params = "?instanceCode="+instanceCode+"&grantControl="+control+"&authDay="+ed_day.getText().toString();
                    HttpClient.getInstance().request(this,ApiConfig.getInstance().generateAuthCodeUrl+params,new AuthCodeFetchHandler(this,Looper.getMainLooper(),control),((Credentials) sharedHelper.getUserStore().getUser()).appId);
                    return;
                }

                //授权
                if(ed_byUser.getText().toString().length()==0){
                    showToastText("授权人不可为空");
                    return;
                }
                String control = checkBox.isChecked()? "CONTROL":"WATCH";
                // Same query as code generation, plus the mobile number typed into ed_byUser.
                String params = "?instanceCode="+instanceCode+"&grantControl="+control+"&authDay="+ed_day.getText().toString()+"&mobile="+ed_byUser.getText().toString();
                HttpClient.getInstance().request(this,ApiConfig.getInstance().authorizeUserUrl+params,new AuthCodeSuccessHandler(this,Looper.getMainLooper()),((Credentials) sharedHelper.getUserStore().getUser()).appId);

                break;

            case R.id.layout_copy:
                // The toast appears before the copy, which takes whatever text tv_authCode
                // currently shows.
                showToastText("复制成功");
                copyText(tv_authCode.getText().toString());
                break;
        }
    }
}

/*
 * A menu screen that routes taps: back finishes the current activity through AppManager, ll_xu
 * opens CodeAddExtendActivity, and ll_add opens CodeAddActivity.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

public class CodeSelectActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_code_select;
    }

    /**
     * Nothing is loaded here; the screen acts only through its click handler.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick
    public void onClick(View view) {
        Intent intent;
        // Back and unknown ids return early, so intent is always assigned by the time
        // startActivity runs.
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                return;
            case R.id.ll_xu:
                intent = new Intent(this, CodeAddExtendActivity.class);
                break;
            case R.id.ll_add:
                intent = new Intent(this, CodeAddActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}

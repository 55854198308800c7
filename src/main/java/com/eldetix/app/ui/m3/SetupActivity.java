/*
 * A menu screen with no setup of its own: onClick starts PermissionsActivity or AboutMeActivity,
 * or finishes the activity on back.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

public class SetupActivity extends BaseActivity {
    @OnClick({2131230947, 2131230948, 2131231178})
    public void onClick(View view) {
        Intent intent;
        // The two navigation cases only pick an Intent and break; back and any other id return
        // before startActivity.
        switch (view.getId()) {
            case 2131230948:
                intent = new Intent(this, AboutMeActivity.class);
                break;
            case 2131230947:
                intent = new Intent(this, PermissionsActivity.class);
                break;
            case 2131231178:
                AppManager.getInstance().finishCurrentActivity();
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return 2131427485;
    }
}

/*
 * Shows three switches backed by saved strings. initData sets each switch from its stored flag,
 * then attaches listeners that write "on" or "off" under the same key whenever the user toggles
 * it. The back view finishes the activity.
 */
package com.eldetix.app.ui.m3;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

public class PermissionsActivity extends BaseActivity {
    @BindView(2131231141)
    public Switch s1;
    @BindView(2131231142)
    public Switch s2;
    @BindView(2131231143)
    public Switch s3;

    @OnClick({2131231178, 2131230947, 2131230948, 2131230949})
    public void onClick(View view) {
        if (view.getId() == 2131231178) {
            AppManager.getInstance().finishCurrentActivity();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each switch mirrors a stored "on"/"off" flag
        String maikefeng = getSavedString("maikefeng");
        // A missing value counts as off: null or any text other than "on" leaves the switch
        // unchecked.
        if (maikefeng != null && maikefeng.equals("on")) {
            s1.setChecked(true);
        } else {
            s1.setChecked(false);
        }
        String shexiangtou = getSavedString("shexiangtou");
        // Same rule with the test inverted; the resulting state is identical.
        if (shexiangtou == null || !shexiangtou.equals("on")) {
            s2.setChecked(false);
        } else {
            s2.setChecked(true);
        }
        String shengyin = getSavedString("shengyin");
        if (shengyin == null || !shengyin.equals("on")) {
            s3.setChecked(false);
        } else {
            s3.setChecked(true);
        }
        // Listeners are attached only after the initial setChecked calls, so restoring the saved
        // state does not write it back.
        s1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Keys must match those read above, or the switch would not show its last
                    // setting on the next visit.
                    saveString("maikefeng", "on");
                } else {
                    saveString("maikefeng", "off");
                }
            }
        });
        s2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveString("shexiangtou", "on");
                } else {
                    saveString("shexiangtou", "off");
                }
            }
        });
        s3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    saveString("shengyin", "on");
                } else {
                    saveString("shengyin", "off");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return 2131427480;
    }
}

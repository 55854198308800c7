/*
 * Screen for submitting a new app-store file entry. initData observes the shared app view model
 * and rebuilds appList from the entries with status 1. The select button opens a full-screen popup
 * showing that list, and picking an entry copies its url into the url field. Submit checks that
 * the name and url are not blank, builds a JSON body and sends it, and the reply goes to
 * AppAddResultHandler on the main thread.
 */
package com.eldetix.app.ui.weltatro.appstore;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import butterknife.BindView;
import butterknife.OnClick;


import com.eldetix.app.R;
import com.eldetix.app.adapter.AppSelectAdapter;
import com.eldetix.app.bean.AppItem;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.entity.AppInfo;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.ui.weltatro.ViewModelHolder;
import com.eldetix.app.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStoreAddActivity extends BaseActivity {

    @BindView(R.id.ed_name)
    public EditText ed_name;
    @BindView(R.id.ed_url)
    public EditText ed_url;
    @BindView(R.id.ed_remark)
    public EditText ed_remark;
    /**
     * Holds only apps with status 1. It is refilled on each view-model update and read each time
     * the popup is built.
     */
    public List<AppItem> appList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_weltatro_appstore_add;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The view model is stored in the static ViewModelHolder, so other code reading that
        // holder gets the instance created for this activity.
        ViewModelHolder.appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
        // Observing with this activity as the lifecycle owner stops updates once the activity is
        // destroyed.
        ViewModelHolder.appViewModel.getAppList().observe(this, new Observer<List<AppInfo>>() {
            @Override
            public void onChanged(List<AppInfo> list) {
                // The list is cleared first, so each update replaces it; a null or empty update
                // leaves it empty.
                appList.clear();
                if (list != null && list.size() > 0) {
                    for (AppInfo item : list) {
                        if (item.status == 1) {
                            AppItem app = new AppItem();
                            app.id = item.id;
                            app.packageName = item.packageName;
                            app.url = item.url;
                            app.icon = item.icon;
                            app.name = item.name;
                            app.status = item.status;
                            appList.add(app);
                        }
                    }
                }
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select: {
                // A new popup is built on each tap, so it shows appList as it is at that moment.
                PopupWindow pw = new PopupWindow(this);
                View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_select, null);
                ListView listView = contentView.findViewById(R.id.recyclerView);//列表
                TextView tvNo = contentView.findViewById(R.id.no);//空数据文字框
                // The empty-state text is shown only when appList has no entries; the list view is
                // still given an adapter either way.
                if (appList.size() == 0) {
                    tvNo.setVisibility(View.VISIBLE);
                } else {
                    tvNo.setVisibility(View.GONE);
                }
                // Picking an entry closes the popup and copies only that entry's url; the name and
                // remark fields are left as they are.
                AppSelectAdapter iconlistAdapter = new AppSelectAdapter(AppStoreAddActivity.this, appList, new AppSelectAdapter.iconClick() {
                    @Override
                    public void callback(AppItem email) {
                        pw.dismiss();
                        ed_url.setText(email.url);
                    }
                });
                listView.setAdapter(iconlistAdapter);

                contentView.findViewById(R.id.tv_close).setOnClickListener(v -> {
                    pw.dismiss();
                }); //关闭
                contentView.findViewById(R.id.tv_all).setOnClickListener(v -> {
                    showToastText("所有应用程序可以在各自软件商处获取");
                });//所有
                // This view only closes the popup, the same as tv_close.
                contentView.findViewById(R.id.tv_color).setOnClickListener(v -> {
                    pw.dismiss();
                });

                pw.setContentView(contentView);  //设置菜单集合视图
                pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); //设置宽
                pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置高
                pw.setOutsideTouchable(true);
                pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Being focusable lets the popup take key input, so Back closes it. Touching
                // outside also closes it, because it is outside-touchable and has a background
                // drawable.
                pw.setFocusable(true);
                pw.setTouchable(true);
                pw.setAnimationStyle(R.style.PopMenu);  //设置弹出关闭样式
                // The popup is anchored at the bottom with zero offsets; because both sizes are
                // MATCH_PARENT, it fills the window.
                pw.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                break;
            }

            case R.id.btn_submit: { // App提交
                // These checks use the trimmed text, so input of only spaces is rejected.
                if (ed_name.getText().toString().trim().length() == 0) {
                    showToastText("文件名称不可为空");
                    ed_name.requestFocus();
                    // break leaves the switch, so no request is sent until both fields are filled.
                    break;
                }
                if (ed_url.getText().toString().trim().length() == 0) {
                    showToastText("文件链接不可为空");
                    ed_url.requestFocus();
                    break;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("fileName", ed_name.getText().toString().trim());
                    params.put("fileUrl", ed_url.getText().toString().trim());
                    params.put("remark", ed_remark.getText().toString().trim());
                    // Version, checksum and size are sent as fixed values (version "1.0.0", the
                    // other two 0), and status is always 1. Only the name, url and remark come
                    // from the user, and the remark may be empty.
                    params.put("fileVersion", "1.0.0");
                    params.put("fileMd5", 0);
                    params.put("fileSize", 0);
                    params.put("status", 1);
                    // The reply is handled by AppAddResultHandler on the main looper. The last
                    // argument is the appId of the user held by sharedHelper.
                    HttpClient.getInstance().request(1, AppStoreAddActivity.this, ApiConfig.getInstance().appStoreAddUrl, params, new AppAddResultHandler(AppStoreAddActivity.this, Looper.getMainLooper()), sharedHelper.getUserStore().getUser().appId);
                } catch (JSONException e) {
                    // A JSONException is only logged; the user sees no message.
                    e.printStackTrace();
                }
                break;
            }

            case R.id.iv_back:
                // Back closes this screen through AppManager's finishCurrentActivity.
                AppManager.getInstance().finishCurrentActivity();
                break;
        }
    }
}

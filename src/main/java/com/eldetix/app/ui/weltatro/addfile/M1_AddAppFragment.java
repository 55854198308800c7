/*
 * Lists installed applications in a grid and keeps a text filter on them. lazyLoad rebuilds
 * appInfoList from PackageManager, turning each package into an AppInfo with label, version, APK
 * path, size text, icon and summary. It then creates the grid adapter on the first pass, or
 * refreshes it on later passes. The edit box forwards every text change to the adapter's filter.
 * The bound add button passes appInfoList to FileUploadManager.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollGridView;

import app.adapter.AppGridAdapter;
import app.api.BaseFragment;
import app.api.FileUtils;
import com.eldetix.app.model.AppInfo;
import app.ui.weltatro.addfile.listener.AppSelectListener;

import java.util.ArrayList;
import java.util.List;

public class M1_AddAppFragment extends BaseFragment {
    @BindView(R.id.edit)
    public EditText editText;
    @BindView(R.id.nsgv_files)
    public NoScrollGridView noScrollGridView;
    @BindView(R.id.layout_Bottom)
    public LinearLayout layout_Bottom;
    @BindView(R.id.tv_files)
    public TextView tv_files;

    /**
     * Created on the first lazyLoad pass and reused afterwards. It wraps appInfoList itself, so
     * notifying it is enough after the list changes.
     */
    public AppGridAdapter appAdapter;
    public List<AppInfo> appInfoList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.m1_add_app;
    }

    @Override
    public void lazyLoad(final Context context) {
        // Clearing first keeps a repeated lazyLoad from appending the same packages again.
        appInfoList.clear();
        // 获取应用程序管理器
        // 获取所有已安装的应用程序包信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PackageManager packageManager = getActivity().getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                AppInfo appInfo = new AppInfo();
                appInfo.name = packageInfo.applicationInfo.loadLabel(getActivity().getApplication().getPackageManager()).toString();
                appInfo.packageName = packageInfo.packageName;
                appInfo.versionName = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                appInfo.path = packageInfo.applicationInfo.sourceDir;
                // Size text for the APK at sourceDir, produced by the hosting activity. The files
                // page later parses such labels as numbers.
                appInfo.label = activity.getFileSizeText(packageInfo.applicationInfo.sourceDir);
                appInfo.icon = packageInfo.applicationInfo.loadIcon(getActivity().getApplication().getPackageManager());
                appInfo.summary= FileUtils.getIconFormat(getActivity(),packageInfo);
                appInfoList.add(appInfo);
            }
        }else{
            List<PackageInfo> packageInfos = getActivity().getApplication().getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // The mask isolates the system bit: a package whose flags include FLAG_SYSTEM
                // gives a non-zero result and is skipped.
                if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.name = packageInfo.applicationInfo.loadLabel(getActivity().getApplication().getPackageManager()).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.versionCode = packageInfo.versionCode;
                    appInfo.path = packageInfo.applicationInfo.sourceDir;
                    appInfo.label = activity.getFileSizeText(packageInfo.applicationInfo.sourceDir);
                    appInfo.icon = packageInfo.applicationInfo.loadIcon(getActivity().getApplication().getPackageManager());
                    appInfo.summary= FileUtils.getIconFormat(getActivity(),packageInfo);
                    appInfoList.add(appInfo);
                }
            }
        }
        // On a reload the existing adapter just redraws from the refilled list; a new adapter is
        // made only when none exists yet.
        if (appAdapter!=null){
            appAdapter.notifyDataSetChanged();
        }else {

            appAdapter =new AppGridAdapter(getActivity(), appInfoList, new AppSelectListener(this));
            noScrollGridView.setAdapter(appAdapter);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke runs the adapter's filter with the full current text, not just
                // the changed span.
                appAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}

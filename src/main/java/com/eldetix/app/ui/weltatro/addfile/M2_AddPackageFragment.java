/*
 * Finds APK archive files on external storage and shows them in the same grid adapter used for
 * installed apps. lazyLoad clears fileList, scans the storage root with listApkFiles and the
 * public Downloads folder with listApkFilesRecursive, and parses each archive through
 * getPackageArchiveInfo. Archives that parse become AppInfo entries, and the adapter is then
 * created or refreshed. The bound add button uploads fileList through FileUploadManager.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollGridView;

import app.adapter.AppGridAdapter;
import app.api.BaseFragment;
import app.api.FileUtils;
import com.eldetix.app.model.AppInfo;
import app.ui.weltatro.addfile.listener.PackageSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class M2_AddPackageFragment extends BaseFragment {
    @BindView(R.id.nsgv_files)
    public NoScrollGridView noScrollGridView;
    @BindView(R.id.layout_Bottom)
    public LinearLayout layout_Bottom;
    @BindView(R.id.tv_files)
    public TextView tv_files;

    public AppGridAdapter adapter;
    /**
     * Filled on each lazyLoad and shared by reference with the adapter and the add-button binding.
     */
    public List<AppInfo> fileList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.m2_add_package;
    }

    @Override
    public void lazyLoad(final Context context) {
        // Cleared before the mount check, so an unmounted card leaves the list empty rather than
        // stale.
        fileList.clear();
        // Both scans need mounted external storage; otherwise the code goes to the final branch.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            List<File> apkFiles = FileUtils.listApkFiles(Environment.getExternalStorageDirectory());
            for (File apk : apkFiles) {
                // getPackageArchiveInfo returns null for a file it cannot parse as a package. The
                // null check below skips such files.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // 构造应用信息对象
                    AppInfo appInfo = new AppInfo();
                    appInfo.name = packageInfo.applicationInfo.loadLabel(getActivity().getApplication().getPackageManager()).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.versionCode = packageInfo.versionCode;
                    // Unlike the installed-apps page, the path and size come from the archive file
                    // found on disk, not from an installed sourceDir.
                    appInfo.path = apk.getAbsolutePath();
                    appInfo.label = activity.getFileSizeText(apk.getAbsolutePath());
                    appInfo.icon = packageInfo.applicationInfo.loadIcon(getActivity().getApplication().getPackageManager());
                    appInfo.summary = FileUtils.getIconFormat(getActivity(), packageInfo);
                    // 将应用信息对象添加到应用列表中
                    fileList.add(appInfo);
                }
            }
            // The Downloads folder is scanned recursively, so APKs in nested subfolders are
            // included too.
            File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
            List<File> downloadApkFiles = FileUtils.listApkFilesRecursive(downloadDir);
            for (File apk : downloadApkFiles) {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // 构造应用信息对象
                    AppInfo appInfo = new AppInfo();
                    appInfo.name = packageInfo.applicationInfo.loadLabel(getActivity().getApplication().getPackageManager()).toString();
                    appInfo.packageName = packageInfo.packageName;
                    appInfo.versionName = packageInfo.versionName;
                    appInfo.versionCode = packageInfo.versionCode;
                    appInfo.path = apk.getAbsolutePath();
                    appInfo.label = activity.getFileSizeText(apk.getAbsolutePath());
                    appInfo.icon = packageInfo.applicationInfo.loadIcon(getActivity().getApplication().getPackageManager());
                    appInfo.summary = FileUtils.getIconFormat(getActivity(), packageInfo);
                    // 将应用信息对象添加到应用列表中
                    fileList.add(appInfo);
                }
            }
            // The adapter wraps fileList, so a refresh needs only a notify once it exists.
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }else {
                adapter = new AppGridAdapter(getActivity(), fileList, new PackageSelectListener(this));
                noScrollGridView.setAdapter(adapter);

            }
        } else if (adapter != null) {
            // The list was cleared above, so this redraws an empty grid. If no adapter was ever
            // made, the grid stays without one.
            adapter.notifyDataSetChanged();
        }
    }
}

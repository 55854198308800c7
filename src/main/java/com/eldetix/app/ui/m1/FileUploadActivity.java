/*
 * Builds three lists for the upload screen (installed apps, APK files found on external storage,
 * and a folder browser with a breadcrumb trail) and uploads a given file for the instance code or
 * codes passed in the intent. initData reads the codes and fills the lists only once storage
 * access is confirmed. On API 30 and above that means all-files access; below it, the write
 * permission. Each list keeps one List instance that is cleared and refilled in place; its adapter
 * is created on the first load and only notified afterwards. An upload shows a progress popup,
 * then posts an existence check carrying the file's MD5, with FileExistCheckHandler receiving the
 * result. The static helpers take the activity as an argument, and in batch mode they consume
 * instanceCodes from its head, one code per upload.
 */
package com.eldetix.app.ui.m1;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.MySeekBar;
import com.eldetix.app.common.view.NoScrollListview;

import app.adapter.ButtonListAdapter;
import app.adapter.FileListAdapter;
import main.client.app.adapter.PathAdapter;
import com.eldetix.app.model.AppInfo;
import com.eldetix.app.model.Option;
import app.weltatro.FileExistCheckHandler;
import app.weltatro.FileUploadTask;
import app.weltatro.GroupFolderClickListener;
import app.weltatro.ListItemClickListener;
import app.weltatro.PathClickListener;
import app.weltatro.PermissionHandler;
import app.api.ApiConfig;
import app.api.FileUtils;
import app.api.HttpClient;
import app.api.PermissionRequester;
import main.client.app.util.UploadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadActivity extends BaseActivity {
    @BindView(R.id.List1)
    public NoScrollListview noScrollListview_appInstall;
    @BindView(R.id.List2)
    public NoScrollListview noScrollListview_appPackage;
    @BindView(R.id.tv1)
    public TextView tv_appInstall;
    @BindView(R.id.tv2)
    public TextView tv_appPackage;

    @BindView(R.id.listview3)
    public NoScrollListview noScrollListview_path;
    @BindView(R.id.listview4)
    public NoScrollListview noScrollListview_file;


    @BindView(R.id.layout1)
    public LinearLayout layout_app;

    @BindView(R.id.layout2)
    public LinearLayout layout_file;




    /**
     * Each adapter holds the matching list declared below, so those lists must be cleared and
     * refilled in place, never reassigned, or the adapter keeps showing the old list.
     */
    public ButtonListAdapter appInstallAdapter;
    public ButtonListAdapter appPackageAdapter;
    public PathAdapter pathAdapter;
    public FileListAdapter fileAdapter;

    public List<AppInfo> installedApps = new ArrayList<>();
    public List<AppInfo> packageApps = new ArrayList<>();//安装包
    /**
     * Breadcrumb entries: index 0 is the full root path, and the crumb callback treats every later
     * entry as a folder name to join onto it with "/".
     */
    public List<String> pathList = new ArrayList<>();
    public List<Option> fileList = new ArrayList<>();

    /**
     * Set from the boolean extra "isPiliang"; when true, instanceCode holds JSON array text that
     * initData parses into instanceCodes.
     */
    public boolean isBatch=false;
    public String instanceCode;
    public JSONArray instanceCodes;


    @Override
    public int getLayoutId() {
        return R.layout.ui_fileupload;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
       instanceCode= getIntent().getStringExtra("instanceCode");
        isBatch=getIntent().getBooleanExtra("isPiliang",false);
        if (isBatch){
            try {
                // A parse failure is only printed, which leaves instanceCodes null while isBatch
                // stays true.
                instanceCodes= new JSONArray(instanceCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


// On API 30 and above the lists load only with all-files access; without it the dialog is shown,
// and loading waits for intentLauncher's result.
if (Build.VERSION.SDK_INT >= 30) {

    if (!Environment.isExternalStorageManager()) {
        showPermissionDialog();
        return;
    }
    loadInstalledApps();
    loadApkPackages();
    loadFileBrowser();
} else {
    // Below API 30 the write permission must already be granted before PermissionRequester is
    // called here; if it is not, the dialog's confirm button goes through requestStoragePermission
    // instead.
    boolean b = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
            == PackageManager.PERMISSION_GRANTED;
    if (!b) {
        showPermissionDialog();
        return;

    }
    PermissionRequester.getInstance().requestPermissions(this, new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The requester reports its outcome as a boolean "accept" in the message data; only
            // true loads the three lists, otherwise a toast asks the user to turn on read/write
            // permission.
            if (msg.getData().getBoolean("accept")) {
                loadInstalledApps();
                loadApkPackages();
                loadFileBrowser();
            } else {
                showToastText("请先打开读写权限");
            }

        }
    });
}
    }

    /**
     * Confirm dismisses the dialog and asks for storage access, while the other button closes the
     * activity; touches outside are ignored, so one of the two must be chosen.
     */
    public void showPermissionDialog() {//文件授权弹框
        final Dialog dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fileaccept, null);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
               requestStoragePermission(FileUploadActivity.this);
            }
        });
        view.findViewById(R.id.iv_byCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The width is applied after show(), from the screen width minus 100 px; for example,
            // a 1080 px wide screen gives a 980 px dialog.
            lp.width = getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(lp);
        }
    }


    /**
     * Switches panels by making one layout VISIBLE and the other GONE; the back button finishes
     * the activity through AppManager.
     */
    @OnClick({R.id.rb_month,R.id.btn_b,R.id.iv_back})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rb_month:
                layout_app.setVisibility(View.VISIBLE);
                layout_file.setVisibility(View.GONE);
                break;
            case R.id.btn_b:
                layout_app.setVisibility(View.GONE);
                layout_file.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();

                break;

        }
    }

    /**
     * Rebuilds installedApps from PackageManager; each entry gets the app label, the path of its
     * installed APK (sourceDir), that file's size text and its icon.
     */
    public final void loadInstalledApps() {
        installedApps.clear();
// On API 30 and above every returned package is kept, system apps included; below that only
// packages without FLAG_SYSTEM are listed.
if (Build.VERSION.SDK_INT >= 30) {
    List<PackageInfo> listPackages = getPackageManager().getInstalledPackages(
            PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
    for (int i = 0; i < listPackages.size(); i++) {
        PackageInfo packageInfo = listPackages.get(i);
        AppInfo appInfo = new AppInfo();
        appInfo.name = packageInfo.applicationInfo.loadLabel(getApplication().getPackageManager()).toString();
        String sourceDir = packageInfo.applicationInfo.sourceDir;//安装文件的存放地址
        appInfo.path = sourceDir;
        String size = getFileSizeText(sourceDir);
        appInfo.label = size;
        Drawable icon = packageInfo.applicationInfo.loadIcon(getApplication().getPackageManager());
        appInfo.icon = icon;
        installedApps.add(appInfo);
    }
} else {
    List<PackageInfo> packages = getApplication().getPackageManager().getInstalledPackages(0);
    for (int i = 0; i < packages.size(); i++) {
        PackageInfo packageInfo = packages.get(i);
        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            AppInfo appInfo = new AppInfo();
            appInfo.name = packageInfo.applicationInfo.loadLabel(getApplication().getPackageManager()).toString();
            String sourceDir = packageInfo.applicationInfo.sourceDir;//安装文件的存放地址
            appInfo.path = sourceDir;
            String size = getFileSizeText(sourceDir);
            appInfo.label = size;
            Drawable icon = packageInfo.applicationInfo.loadIcon(getApplication().getPackageManager());
            appInfo.icon = icon;
            installedApps.add(appInfo);
        }
    }
}

        // The title shows how many entries were kept, e.g. 12 listed apps give "已安装(12)".
        tv_appInstall.setText("已安装(" + installedApps.size() + ")");
        if (appInstallAdapter != null) {
            appInstallAdapter.notifyDataSetChanged();
        } else {
            appInstallAdapter = new ButtonListAdapter(this,
                    installedApps,
                    new ListItemClickListener(this)
            );
            noScrollListview_appInstall.setAdapter(appInstallAdapter);
        }
    }

    /**
     * Collects APK files from two places: the top level of external storage only, and the
     * Downloads folder including its subfolders. Each file that PackageManager can parse becomes
     * an entry with its label, absolute path, size text and icon.
     */
    public final void loadApkPackages() {//搜索安装包
        packageApps.clear();
        // When storage is not mounted, the list is left empty and the title count is not touched.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (appPackageAdapter != null) {
                appPackageAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Starts empty so the loop below does nothing when the root directory fails
        // FileUtils.checkDirectory.
        ArrayList<File> files1 = new ArrayList<>();
        File rootFile = Environment.getExternalStorageDirectory();
        boolean rootAvailable = FileUtils.checkDirectory(rootFile);
        if (rootAvailable) {
            files1 = new ArrayList<>();
            File[] rootFiles = rootFile.listFiles();
            if (rootFiles != null && rootFiles.length != 0) {
                for (File child : rootFiles) {
                    // The suffix test is case-sensitive and applies to any entry, so a name ending
                    // in ".APK" is skipped.
                    if (child.getName().endsWith(".apk")) {
                        files1.add(child);
                    }
                }
            }
        }
        for (File file1 : files1) {
            PackageManager pm = getPackageManager();
            // 获取apk包的信息, 参数1: apk文件的全路径, 参数二: 一些附加flag, 传入0则不包含任何信息
            PackageInfo info = pm.getPackageArchiveInfo(file1.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo returns null for a file it cannot parse as a package, so such
            // files are dropped without notice.
            if (info != null) {
                AppInfo appInfo = new AppInfo();
                appInfo.name = info.applicationInfo.loadLabel(getApplication().getPackageManager()).toString();
                appInfo.path = file1.getAbsolutePath();
                String size = getFileSizeText(file1.getAbsolutePath());
                appInfo.label = size;
                Drawable icon = info.applicationInfo.loadIcon(getApplication().getPackageManager());
                appInfo.icon = icon;
                packageApps.add(appInfo);
            }
        }

        ArrayList<File> files2 = new ArrayList<>();
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = file.getPath();
        file = new File(path);
        boolean downloadAvailable = FileUtils.checkDirectory(file);
        if (downloadAvailable) {
            files2 = new ArrayList<>();
            File[] downloadFiles = file.listFiles();
            if (downloadFiles != null && downloadFiles.length != 0) {
                for (File child : downloadFiles) {
                    if (child.getName().endsWith(".apk")) {
                        files2.add(child);
                    }
                    // Subfolders are searched through FileUtils.listApkFilesRecursive, and a null
                    // result is treated as no files; files directly in Downloads are matched by
                    // the suffix test above.
                    if (child.isDirectory()) {
                        List<File> subFiles = FileUtils.listApkFilesRecursive(child);
                        if (subFiles != null) {
                            files2.addAll(subFiles);
                        }
                    }
                }
            }
        }

        for (File file2 : files2) {
            PackageManager pm = getPackageManager();
            // 获取apk包的信息, 参数1: apk文件的全路径, 参数二: 一些附加flag, 传入0则不包含任何信息
            PackageInfo info = pm.getPackageArchiveInfo(file2.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                AppInfo appInfo = new AppInfo();
                appInfo.name = info.applicationInfo.loadLabel(getApplication().getPackageManager()).toString();
                appInfo.path = file2.getAbsolutePath();
                String size = getFileSizeText(file2.getAbsolutePath());
                appInfo.label = size;
                Drawable icon = info.applicationInfo.loadIcon(getApplication().getPackageManager());
                appInfo.icon = icon;
                packageApps.add(appInfo);
            }
        }
        // Counts only parsed packages from both sources, so files that failed to parse are not
        // included.
        tv_appPackage.setText("安装包(" + packageApps.size() + ")");
        if (appPackageAdapter != null) {
            appPackageAdapter.notifyDataSetChanged();
        } else {
            // Taps on package entries go to GroupFolderClickListener, while the installed-app list
            // uses ListItemClickListener.
            appPackageAdapter = new ButtonListAdapter(this,
                    packageApps,
                    new GroupFolderClickListener(this)
            );
            noScrollListview_appPackage.setAdapter(appPackageAdapter);
        }

    }

    /**
     * Resets the breadcrumb to the storage root alone and lists that directory.
     */
    public final void loadFileBrowser() {
        pathList.clear();
        pathList.add(rootPath);
        refreshPathList();
        listDirectory(rootPath);
    }

    /**
     * The crumb callback is created only with the first adapter and reads pathList live, so it
     * sees every later change to the list.
     */
    public final void refreshPathList() {
        if (pathAdapter != null) {
            pathAdapter.notifyDataSetChanged();
        } else {
            pathAdapter = new PathAdapter(this,
                    pathList,
                    new PathAdapter.Callback() {
                        @Override
                        public void onClick(int index) {
                            // Rebuilds the absolute path by joining crumbs 0..index with "/": for
                            // ["/storage/emulated/0", "Download", "apk"] and index 1 the result is
                            // "/storage/emulated/0/Download".
                            String path = "";
                            for (int i = 0; i < index + 1; i++) {
                                if (i == 0) {
                                    path = pathList.get(i);
                                } else {
                                    path = path + "/" + pathList.get(i);
                                }
                            }
                            listDirectory(path);
                            // Drops every crumb after the tapped one, so the example above is left
                            // with two entries; tapping the last crumb removes nothing and just
                            // lists it again.
                            pathList.subList(index + 1, pathList.size()).clear();
                            refreshPathList();
                        }
                    });
            noScrollListview_path.setAdapter(pathAdapter);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A PopupWindow still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }

    }


  /**
   * Evaluated when the activity object is constructed, before initData runs; it is the first crumb
   * and the directory loadFileBrowser lists.
   */
  public String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();






    /**
     * The window is created once and reused, while tvProgress and progressBar are replaced by the
     * views of each newly inflated content.
     */
    public PopupWindow popupWindow;
    public TextView tvProgress;
    public MySeekBar progressBar;

    /**
     * Shows the progress popup first, then checks the file and asks the server about it; the
     * response goes to FileExistCheckHandler together with the file, its path and its name.
     */
    public static void showUploadPopup(FileUploadActivity activity, String filePath, String fileName) {
        if (activity.popupWindow == null) {
            activity.popupWindow = new PopupWindow(activity);
        }
        //设置contentView
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_fileload, null);

        activity.tvProgress = (TextView) contentView.findViewById(R.id.tv1);
        activity.progressBar = (MySeekBar) contentView.findViewById(R.id.progressbar);

        activity.popupWindow.setContentView(contentView);
        activity.popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        activity.popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setTouchable(true);
        activity.popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 显示PopupWindow
        View rootView = contentView;
        // The popup fills the screen, uses the bottom animation style and is placed with
        // Gravity.BOTTOM at offset 0,0.
        activity.popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        File inputFile = new File(filePath);
        // A missing file, or one whose size text parses above 200, stops here with a toast, and
        // the popup already shown stays open.
        if (!inputFile.exists()) {
            activity.showToastText("文件不存在");
            return;
        } else if (Double.parseDouble(activity.getFileSizeText(filePath)) > 200) {
            activity.showToastText("文件不能超过200M");
            return;
        }

        try {
            JSONObject obj = new JSONObject();



            // In batch mode the check carries every remaining code; otherwise the single code is
            // wrapped in a one-element array, so this field is always an array.
            obj.put("instanceCodes",activity.isBatch?activity.instanceCodes:new JSONArray().put(activity.instanceCode));
            obj.put("autoInstall", "1");
            obj.put("fileMd5", FileUtils.getFileMd5(filePath));
            // The token is the logged-in user's. Any failure while building or sending the
            // request is only printed.
            HttpClient.getInstance().request(1, activity, ApiConfig.getInstance().checkFileUrl, obj,
                    new FileExistCheckHandler(activity, inputFile, filePath, fileName),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when no popup was created or it is already hidden.
     */
    public static void dismissPopup(FileUploadActivity activity) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }





    /** After an upload to the first of several phones: the next phone gets the file. */
    public static void runFollowUp(FileUploadActivity activity, String path, String name) {
        // With codes [A, B, C], removing index 0 leaves [B, C]; the new check then carries B and
        // C, and uploadFile sends to B, the new head.
        activity.instanceCodes.remove(0);
        showUploadPopup(activity, path, name);
    }

    /**
     * Reloads only the installed-app list and leaves the APK and file lists as they are.
     */
    public static void refreshInstalledApps(FileUploadActivity activity){
        activity.loadInstalledApps();

    }


    /**
     * On API 30 and above this opens the system screen for this app's all-files access, addressed
     * by a package: URI built from the package name, and the result comes back to intentLauncher.
     * Below that the request goes to PermissionRequester with a PermissionHandler on the main
     * looper.
     */
    public static void requestStoragePermission(FileUploadActivity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 30) {
            intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.intentLauncher.launch(intent, null);
        } else {
            PermissionRequester.getInstance().requestPermissions(activity,
                    new PermissionHandler(activity, Looper.getMainLooper()));
        }



    }

    /**
     * Replaces fileList with the entries of path in the order listFiles returns them, unsorted,
     * each one an Option of name, absolute path and directory flag.
     */
    public  void listDirectory(String path) {
        // 检查SD卡是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When storage is not mounted the toast is shown and fileList keeps its previous
            // contents.
            showToastText("SD卡不可用");
            return;
        }
        File directory = new File(path);
        fileList.clear();
        // listFiles returns null for a path that is not a readable directory; in that case, as
        // with an empty folder, the list is shown empty.
        File[] files = directory.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                String name = file.getName();
                String p = file.getAbsolutePath();
                Boolean isDirectory = file.isDirectory();
                Option fileInfo = new Option(name,p,isDirectory);
                fileList.add(fileInfo);
            }
        }
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        } else {

            // Taps on file entries go to PathClickListener.
            fileAdapter = new FileListAdapter(
                    this,
                    fileList,
                    new PathClickListener(this)
            );
            noScrollListview_file.setAdapter(fileAdapter);
        }
    }

    /**
     * Reset to 0 at the start of each uploadFile call.
     */
    public int uploadedCount =0;
    /** The upload's progress in percent, as the request body is written. */
    public int progress;
    public static void uploadFile(FileUploadActivity activity, File file, String path, String name) {
        try {

            activity.uploadedCount=0;
            HashMap<String, String> map = new HashMap<String, String>();
            // Batch mode takes the head of instanceCodes as the one code this upload goes to;
            // getString(0) on an empty array throws JSONException, which is printed, and nothing
            // is uploaded.
            map.put("instanceCodes", activity.isBatch?activity.instanceCodes.getString(0):activity.instanceCode);
            map.put("autoInstall", "1");
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("token", BaseActivity.sharedHelper.getUserStore().getUser().appId);


            UploadUtil.upload(ApiConfig.getInstance().uploadFileUrl, file, "file", "file/*",map, headerMap,
                    new FileUploadTask(activity,name,path));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // 注册活动结果回调
    public ActivityResultLauncher<Intent> intentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                // The launcher is registered in a field initializer, so registration happens
                // before the activity starts, as registerForActivityResult requires. On return the
                // lists load only if all-files access is now held; otherwise nothing happens.
                @Override
                public void onActivityResult(ActivityResult result) {
                    //判断权限授予状态
                    if (Build.VERSION.SDK_INT >= 30) {
                        if (Environment.isExternalStorageManager()) {
                            loadInstalledApps();
                            loadApkPackages();
                            loadFileBrowser();
                        }
                    }
                }
            }
    );



}

/*
 * Runs the cloud-drive screen: a four-page pager of category fragments, a share-code input, an
 * upload progress banner and space-usage widgets. initData puts two activity-scoped ViewModels
 * into static slots on FileUploadManager and FileListManager, then observes them: upload changes
 * update the banner and file-list changes trigger a space-usage request. It then copies the launch
 * extras into FileListManager and fills the fragment list before attaching the pager adapter. Its
 * last step asks FileListManager to load the list. onClick handles navigation, tab switching,
 * refresh, sorting and a storage-permission flow that differs by Android version and may end in
 * showPermissionDialog.
 */
package com.eldetix.app.ui.weltatro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.common.view.MyViewPager;
import com.eldetix.app.ui.weltatro.addfile.AddFilesMainActivity;
import com.eldetix.app.ui.weltatro.yunpanfragment.M1_YpAllFragment;
import com.eldetix.app.ui.weltatro.yunpanfragment.M2_YpFilesFragment;
import com.eldetix.app.ui.weltatro.yunpanfragment.M3_YpImageFragment;
import com.eldetix.app.ui.weltatro.yunpanfragment.M4_YpAppFragment;

import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.HttpClient;
import app.api.PermissionRequester;
import app.weltatro.AddFilesPermissionCheckHandler;
import app.weltatro.AddFilesPermissionHandler;
import app.weltatro.FileListManager;
import app.weltatro.FileUploadManager;
import app.weltatro.ShareManager;
import app.weltatro.SpaceUsageHandler;
import app.store.FileItemStore;
import app.store.UploadTaskStore;
import com.eldetix.app.user.UploadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘页面
 */
public class WeltaTroActivity extends BaseActivity {

    // 页面成员变量
    @BindView(2131231222)
    public TextView tv_upLoadMsg;
    @BindView(2131230884)
    public EditText ed_share;
    @BindView(2131231186)
    public TextView tv_Space;
    @BindView(2131231193)
    public TextView tv_SpaceUseSize;
    @BindView(2131231005)
    public ProgressBar progressBar_SpaceUseSize;
    // viewPage
    @BindView(2131231231)
    public MyViewPager viewPager;
    /**
     * r1 to r4 map to pager pages 0 to 3; onPageSelected and onClick both keep the active one at
     * 20sp and the others at 14sp.
     */
    @BindView(2131231019)
    public RadioButton r1;
    @BindView(2131231020)
    public RadioButton r2;
    @BindView(2131231021)
    public RadioButton r3;
    @BindView(2131231022)
    public RadioButton r4;
    // 四个tab页面
    public ArrayList<Fragment> fragments;
    /**
     * One fragment per tab, created with the activity and added to fragments in this order, which
     * fixes their page positions 0 to 3.
     */
    public M1_YpAllFragment allFragment = new M1_YpAllFragment();
    public M2_YpFilesFragment filesFragment = new M2_YpFilesFragment();
    public M3_YpImageFragment imageFragment = new M3_YpImageFragment();
    public M4_YpAppFragment appFragment = new M4_YpAppFragment();
    /**
     * The product is evaluated in int arithmetic as 1,073,741,824 (2^30), which still fits below
     * Integer.MAX_VALUE before it is widened to double.
     */
    public double totalSpace = 1024 * 1024 * 1024;

    @Override
    public int getLayoutId() {
        return 2131427495;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化上传任务监听
        FileUploadManager.uploadQueue = ViewModelProviders.of(this).get(UploadTaskStore.class);
        // 订阅上传队列
        FileUploadManager.uploadQueue.getUploadTasks().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // The raw Observer receives an untyped value, so it is cast to List here and the
                // element to UploadTask below.
                List uploadTasks = (List) o;
                // A null or empty list hides the banner; otherwise only the first task's progress
                // is shown, so progress 42 produces the text 上传中:42%.
                if (uploadTasks == null || uploadTasks.size() <= 0) {
                    tv_upLoadMsg.setVisibility(View.GONE);
                    return;
                }
                tv_upLoadMsg.setVisibility(View.VISIBLE);
                tv_upLoadMsg.setText(new StringBuilder("上传中:").append(((UploadTask) uploadTasks.get(0)).progress).append("%").toString());
            }
        });
        // Scoped the same way as the upload store; the instance is published through the static
        // FileListManager.fileItemStore slot.
        FileListManager.fileItemStore = ViewModelProviders.of(this).get(FileItemStore.class);
        // Every emission of the file list starts a fresh space-usage request, whatever the list
        // contains.
        FileListManager.fileItemStore.getFileList().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                // 同步云空间用量
                syncCloudFiles(WeltaTroActivity.this);
            }
        });

        // 识别输入的分享口令
        ed_share.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ShareManager shareManager = ShareManager.getInstance();
                // Reads the whole field from ed_share rather than the changed range s, so every
                // edit re-checks the complete text.
                String text = ed_share.getText().toString();
                if (text != null && text.length() != 0) {
                    // Both fixed marker phrases must be present; while either is missing, each
                    // edit to non-empty text shows the centered toast again.
                    if (!text.contains("\u98de\u5929\u4e91\u624b\u673a\u6587\u4ef6\u5206\u4eab")
                            || !text.contains("\u590d\u5236\u6587\u672c\u5230\u98de\u5929\u4e91\u624b\u673a\u4e2d\u8bc6\u522b\u6253\u5f00\uff1a")) {
                        Toast toast = Toast.makeText(MainApplication.appContext, "请输入完整的分享口令", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // 口令位于全角冒号之后
                        String[] parts = text.split("\uff1a");
                        // split drops trailing empty strings, so text whose only separator is its
                        // last character gives one element and no dialog; with several separators
                        // only the piece between the first and second is passed as the code,
                        // together with the full text.
                        if (parts.length > 1) {
                            shareManager.showShareCodeDialog(WeltaTroActivity.this, text, parts[1]);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 读取启动参数
        Intent intent = getIntent();
        // A missing instanceCode leaves folderName null, and a missing isPiliang gives loaded =
        // false; ascending is reset to false on every start.
        FileListManager.getInstance().folderName = intent.getStringExtra("instanceCode");
        FileListManager.getInstance().loaded = intent.getBooleanExtra("isPiliang", false);
        FileListManager.getInstance().ascending = false;
        // The list must be filled before setAdapter, because the adapter reads fragments for both
        // getCount and getItem.
        fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(filesFragment);
        fragments.add(imageFragment);
        fragments.add(appFragment);
        viewPager.setAdapter(new WeltaTroPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Swiping calls this with the new index 0 to 3; it checks the matching radio
                // button and applies the same 20sp/14sp sizing as onClick, and any other index is
                // ignored.
                switch (position){
                    case 0:
                        r1.setChecked(true);
                        r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        break;
                    case 1:
                        r2.setChecked(true);
                        r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        break;
                    case 2:
                        r3.setChecked(true);
                        r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        break;
                    case 3:
                        r4.setChecked(true);
                        r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                        r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                        break;
                    default:

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }); // end of viewPager listener
        // 获取文件列表信息
        FileListManager.getInstance().loadFileList(WeltaTroActivity.this);
    }

    /**
     * Every ID here must also get a listener in WeltaTroActivity_ViewBinding, which is what calls
     * this method.
     */
    @OnClick({2131231222, 2131231178, 2131231221, 2131230846, 2131231031, 2131230865, 2131231110,
            2131231019, 2131231020, 2131231021, 2131231022})
    public void onClick(View view) {
        // Every id in the annotation has a case below, and the view id alone decides the action.
        switch (view.getId()) {
            case 2131231178:
                // Back closes this screen through AppManager rather than calling finish()
                // directly.
                AppManager.getInstance().finishCurrentActivity();
                break;
            case 2131231221:
                // 检查存储权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        startActivity(new Intent(this, AddFilesMainActivity.class));
                    } else {
                        // 弹框提示授予权限
                        showPermissionDialog();
                    }
                } else { // sdk 小于 Android 11的情况
                    // 已有存储权限则继续请求处理，否则弹框提示授予权限
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                        PermissionRequester.getInstance().requestPermissions(this, new AddFilesPermissionHandler(this, Looper.getMainLooper()));
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
            case 2131231222:// 点击上传按钮
                // 打开上传文件列表页面
                startActivity(new Intent(this, FileUploadActivity.class));
                break;
            case 2131231019:  // 选择全部tab
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // repeats this sizing; the sizing here also covers a tap on the tab already shown.
                viewPager.setCurrentItem(0, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case 2131231020:  // 选择文件tab
                viewPager.setCurrentItem(1, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case 2131231021:  // 选择图片tab
                viewPager.setCurrentItem(2, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                break;
            case 2131231022:  // 选择应用tab
                viewPager.setCurrentItem(3, true);
                r1.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                r4.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                break;
            case 2131230846: // 清空分享口令
                // Clearing the text fires onTextChanged, whose empty-text check then skips both
                // the toast and the dialog.
                ed_share.setText("");
                break;
            case 2131231031:  // 刷新
                // isRapidClick filters repeated taps; the success toast follows the loadFileList
                // call directly on the same tap.
                if (!CommonUtils2.isRapidClick()) {
                    FileListManager.getInstance().loadFileList(this);
                    showToastText("刷新成功");
                }
                break;
            case 2131230865:
                // Sort types 1 and 2 are passed straight to FileListManager; this activity keeps
                // no sort state of its own.
                FileListManager.getInstance().setSortType(1);
                break;
            case 2131231110:
                FileListManager.getInstance().setSortType(2);
                break;
            default:
        }
    }

    // 请求云盘空间用量
    public static void syncCloudFiles(WeltaTroActivity activity) {
        // Passes the current user's appId to HttpClient.request for spaceUrl, with the reply going
        // to a SpaceUsageHandler bound to the main looper.
        HttpClient.getInstance().request(activity, ApiConfig.getInstance().spaceUrl, new SpaceUsageHandler(activity, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    // 授予存储权限
    public static void requestStoragePermission(WeltaTroActivity activity) {
        // From API 30 this opens the system all-files-access settings page for this app through a
        // package: URI built from getPackageName(); below that it uses PermissionRequester with
        // AddFilesPermissionCheckHandler, a different handler from the one onClick uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString());
            intent.setData(uri);
            activity.startActivity(intent);
        } else {
            PermissionRequester.getInstance().requestPermissions(activity, new AddFilesPermissionCheckHandler(activity, Looper.getMainLooper()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initData.
        ShareManager.getInstance().checkClipboard(this);
    }

    // 展示申请权限的窗口
    public void showPermissionDialog() {
        // A new dialog is built on each call; touching outside it does not dismiss it, so the user
        // picks one of its two buttons.
        final Dialog dialog = new Dialog(this, 2131689679);
        dialog.setCanceledOnTouchOutside(false); // 设置点击外边不取消
        // 填充单元视图
        View inflate = LayoutInflater.from(this).inflate(2131427403, null);
        View tv_permission = inflate.findViewById(2131231139);
        tv_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the permission request starts, so it is gone when
                // the settings page or permission prompt opens.
                dialog.dismiss();
                requestStoragePermission(WeltaTroActivity.this);
            }
        });
        inflate.findViewById(2131230930).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining dismisses the dialog and also closes this activity through AppManager.
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        dialog.setContentView(inflate);
        // 显示并设置宽度
        if (!dialog.isShowing()) {
            dialog.show();
            // Width is set after show() as screen width minus 100 px, so a 1080 px screen gives a
            // 980 px dialog.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            int widthPixels = this.getResources().getDisplayMetrics().widthPixels;
            layoutParams.width = widthPixels - 100;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The class is inner (non-static), so it reads the activity's fragments list directly;
     * getCount is 4 once initData has filled the list.
     */
    public class WeltaTroPagerAdapter extends FragmentPagerAdapter {
        public WeltaTroPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The empty override skips FragmentPagerAdapter's own destroyItem, so a page that leaves
         * the offscreen range keeps its fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
     }
    }
}

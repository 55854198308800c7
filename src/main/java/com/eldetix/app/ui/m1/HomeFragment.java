/*
 * Drives the home screen that lists the user's cloud phone instances in a grid, with popups for
 * group choice, grid size and a bottom action sheet. The lifecycle and visibility callbacks start
 * and stop a timed screenshot refresh: refreshTask posts the codes of the on-screen instances, and
 * loadScreenshots loads the returned thumbnails through the shared AppInfoCache. The static
 * helpers take the fragment as an argument so that handler and listener classes can send
 * per-instance requests (detail, reboot, reset, rename, IDC change) and show popups, each finding
 * the instance by its position in instances. Selecting a group fetches that group's list, and
 * showInstances switches between the grid and the buy prompt. Reloading is done by relaunching
 * MainActivity in a cleared task rather than in place.
 */
package com.eldetix.app.ui.m1;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.cloudphone.app.adapter.IdcListAdapter;
import com.cloudphone.app.adapter.InstanceListAdapter;
import app.adapter.TextListAdapter2;
import app.api.ApiConfig;
import app.api.AppInfoCache;
import app.api.BaseFragment;
import app.api.CommonUtils2;
import app.api.HttpClient;
import app.api.IconLoadTarget;
import app.api.ResultUpdateTask;
import f.f.a.b.countdown.ResourceCountdown;
import app.glide.request.GlideRequest;
import app.glide.request.GlideRequests;
import com.eldetix.app.model.Account;
import com.eldetix.app.model.CloudAuthInfo;
import com.eldetix.app.model.Contact;
import com.eldetix.app.model.Message2;
import com.eldetix.app.model.Thumbnail;
import app.ui.callbacks.GroupListLoadHandler;
import app.ui.callbacks.HomeAddExtendClickListener;
import com.cloudphone.app.ui.callbacks.HomeBannerHandler;
import app.ui.callbacks.HomeBatchNewPhoneClickListener;
import app.ui.callbacks.HomeBatchPiliangClickListener;
import app.ui.callbacks.HomeBatchRebootClickListener;
import app.ui.callbacks.HomeBatchRestoreClickListener;
import app.ui.callbacks.HomeBrandListHandler;
import app.ui.callbacks.HomeBrandListRunnable;
import app.ui.callbacks.HomeCallbackListener;
import app.ui.callbacks.HomeChangeHandler;
import app.ui.callbacks.HomeDialogDismissListener;
import app.ui.callbacks.HomeGenerateHandler;
import app.ui.callbacks.HomeGbPopupDismissListener;
import com.cloudphone.app.ui.callbacks.HomeGridFourClickListener;
import app.ui.callbacks.HomeGridNineClickListener;
import app.ui.callbacks.HomeGridSixClickListener;
import app.ui.callbacks.HomeGroupClickListener;
import app.ui.callbacks.HomeGroupPopupDismissListener;
import com.cloudphone.app.ui.callbacks.HomeIdcSelectListener;
import app.ui.callbacks.HomeInstanceListHandler;
import app.ui.callbacks.HomeItemFlagRunnable;
import com.cloudphone.app.ui.callbacks.HomeNoticeHandler;
import com.cloudphone.app.ui.callbacks.HomeRecyclerPostRunnable;
import com.cloudphone.app.ui.callbacks.HomeScreenshotCallback;
import com.cloudphone.app.ui.callbacks.HomeScreenshotClickListener;
import app.ui.callbacks.HomeSheetDismissListener;
import com.cloudphone.app.ui.callbacks.HomeSheetItemClickListener;
import app.ui.callbacks.HomeUpdateHandler;
import app.ui.callbacks.HomeResetHandler;
import com.cloudphone.app.ui.callbacks.InstanceDetailHandler;
import app.ui.callbacks.OpenAddPhoneListener;
import com.cloudphone.app.ui.callbacks.ScreenshotHandler;
import app.weltatro.ShareManager;
import com.eldetix.app.user.Credentials;
import com.appkit.core.viewmodel.AppViewModel;
import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.common.view.NoScrollGridView;
import com.eldetix.app.sdk.FloatingService;
import com.eldetix.app.ui.MainActivity;
import com.eldetix.app.ui.m3.AddYunPhoneActivity;
import com.eldetix.app.ui.m3.AddYunPhoneExtendSelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.fragment_task__listview)
    public RecyclerView recyclerView;
    @BindView(R.id.rb_gb)
    public RadioButton rb_gb;
    @BindView(R.id.rb_group)
    public RadioButton rb_group;
    @BindView(R.id.tv_buypoint)
    public TextView tv_buyPhone;
    @BindView(R.id.tv_marquee)
    public TextView tv_marquee;
    @BindView(R.id.layout_buypoint)
    public LinearLayout layout_buyPhone;
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    public InstanceListAdapter instanceAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Column count for the grid; lazyLoad overwrites it from the saved "iv_jgg_length" preference,
     * whose default is also 3.
     */
    public int gridColumns = 3;
    /**
     * Shared backing list for the grid; every per-instance helper below indexes it by adapter
     * position, so a position must be valid for the current contents.
     */
    public List<CloudAuthInfo> instances = new ArrayList<>();
    /**
     * Both codes are static and mutable; the result callback in the constructor compares against
     * the literal 1000, which is the add-phone code's value.
     */
    public static int REQUEST_CODE_ADD_PHONE = 1000, REQUEST_CODE_EXTEND_PHONE = 2000;
    /** The sharing screen's result: the list reloads, so the phone's code shows as the server has it. */
    public static int RESP_CODE_AUTH = REQUEST_CODE_ADD_PHONE;
    public ActivityResultLauncher<Intent> activityLauncher;

    public List<Message2> groups = new ArrayList<>();
    public int selectedGroupIndex = 0;

    public PopupWindow homePopuWindow;

    public List<Contact> phoneModels = new ArrayList<>();
    /**
     * Index into phoneModels, or -1 when no model is chosen; resetInstance sends empty model,
     * brand and manufacturer in that case.
     */
    public int selectedModelIndex = -1;
    public List<Account> idcList = new ArrayList<>();
    /**
     * Index into idcList used by changeIdc; it is only meaningful while idcList is non-empty.
     */
    public int selectedIdcIndex = 0;
    public PopupWindow idcPopup;
    public IdcListAdapter modelAdapter;
    public LinearLayout layoutIdc;
    public NoScrollGridView idcGridView;
    public TextView tvTitle;
    public TextView tvContent;

    public Boolean hasLoaded = false;              // 初始化完成后开始

    public Boolean isVisibleToUser = false;  // 是否对用户可见
    public Boolean isRefreshing = false;  // 是否开始刷新
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread and may read the layout
     * manager.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public PopupWindow screenShotWindow;
    /**
     * One screenshot round: it does not repost itself, so each further round needs another
     * startRefresh or another post of this task.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The flag is checked when the task runs, not when it was posted, so a stopRefresh in
            // the 300 ms gap suppresses the request.
            if (isRefreshing) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONArray codeList = new JSONArray();
                    // 找到订阅范围内刷新截屏
                    int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
                    // Only items between these positions are sent; with first 3 and last 8 the
                    // codes of indices 3 to 8 go out, six in all. When nothing is laid out both
                    // are -1 and the list sent is empty.
                    int lastVisible = gridLayoutManager.findLastVisibleItemPosition();
                    for (int i = 0; i < instances.size(); i++) {
                        if (firstVisible > i || i > lastVisible) {
                            continue;
                        }
                        CloudAuthInfo instance = instances.get(i);
                        codeList.put(instance.padCode);
                    }
                    jsonObject.put("instanceCodes", codeList);

                    jsonObject.put("quality", 25);

                    // Method 1 with a JSON body; the ScreenshotHandler reply is delivered on the
                    // main looper and carries the fragment back for the thumbnail stage.
                    HttpClient.getInstance().request(1, getActivity(), ApiConfig.getInstance().screenshotUrl, jsonObject, new ScreenshotHandler(HomeFragment.this, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Posts refreshTask after 300 ms unless the refresh flag is set and there are no instances, in
     * which case the flag is cleared and nothing is posted. Setting cancelled tells the shared
     * cache to drop any thumbnail round still in flight.
     */
    private void startRefresh() {
        if (!isRefreshing || instances.size() != 0) {
            AppInfoCache.getInstance().cancelled = true;
            mainHandler.postDelayed(refreshTask, 300);
        } else {
            isRefreshing = false;
        }
    }

    /**
     * Stops a refresh: the cache is cancelled, stale screenshots are dropped from every instance,
     * and the pending task is removed so no late request goes out.
     */
    private void stopRefresh() {
        AppInfoCache.getInstance().cancelled = true;
        clearRefreshFlags();
        isRefreshing = false;
        mainHandler.removeCallbacks(refreshTask);
    }

    private void clearRefreshFlags() {
        for (CloudAuthInfo instanceInfo : instances) {
            instanceInfo.screenshot = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weltatro;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting from a stopped state; onResume restarts the refresh only when the page is both
        // visible and loaded.
        stopRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both isVisibleToUser and hasLoaded must be true, so a hidden pager page or one before
        // its first load never starts refreshing.
        if (isVisibleToUser) {
            if (hasLoaded) {
                isRefreshing = true;
                startRefresh();
                ShareManager.getInstance().checkClipboard(getActivity());

                Intent intent = new Intent(getActivity(), FloatingService.class);

                // Stopping FloatingService here ties the floating window's life to the home screen
                // being out of view.
                getActivity().stopService(intent);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (hasLoaded) {
                isRefreshing = true;
                startRefresh();
                ShareManager.getInstance().checkClipboard(getActivity());
            }
        } else {
            stopRefresh();
        }
    }

    /**
     * Reloads the screen by relaunching MainActivity with NEW_TASK and CLEAR_TASK, which discards
     * the current task's activities, this fragment included.
     */
    private void refreshList() {
        boolean allIdle = true;
        for (int i = 0; i < instances.size(); i++) {
            // markRebooting clears idle when a reboot starts.
            // One cleared flag blocks the reload, and an empty list passes straight through.
            if (!instances.get(i).idle) {
                allIdle = false;
            }
        }
        if (!allIdle) {
            activity.showToastText("设备正在重启，请稍等一分钟后在刷新");
            return;
        }
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick({R.id.iv_refresh, R.id.tv_assigned, R.id.tv_addpoint, R.id.tv_selectgroup, R.id.tv_setgb,
            R.id.tv_buypoint, 2131231210})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_refresh:   // 刷新列表
                // Debounced by CommonUtils2.isRapidClick so repeated taps do not relaunch the task
                // twice.
                if (!CommonUtils2.isRapidClick()) {
                    activity.showToastText("已刷新数据");
                    refreshList();
                }
                break;
            case R.id.tv_addpoint:     // 添加云手机
            case R.id.tv_buypoint:    // 购买云手机
                // Launched through activityLauncher so that a returned result code of 1000
                // triggers refreshList via the constructor's callback.
                activityLauncher.launch(new Intent(getActivity(), AddYunPhoneActivity.class), null);
                break;
            case R.id.tv_assigned:
                intent = new Intent(getActivity(), ScriptRequirementsListActivity.class);
                activityLauncher.launch(intent, null);
                break;
            case R.id.tv_selectgroup:    // 分组
                // The radio group is cleared first so the group button becomes the only checked
                // one while its popup is open.
                radioGroup.clearCheck();
                rb_group.setChecked(true);
                PopupWindow window = new PopupWindow(getActivity());
                View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupwindow, null);
                ListView listView = popupView.findViewById(R.id.listview);
                RelativeLayout layout = popupView.findViewById(R.id.layout_idcdata);
                TextListAdapter2 textListAdapter = new TextListAdapter2(getActivity(), groups, new HomeCallbackListener(this, window));
                // Height is computed in pixels from the system display density; up to five groups
                // get one 40 dp row per group plus one, so 3 groups give 160 dp, and more groups
                // are capped at 250 dp and scroll.
                int height = (int) (250 * Resources.getSystem().getDisplayMetrics().density);
                if (groups.size() <= 5) {
                    height = (int) ((groups.size() + 1) * 40 * Resources.getSystem().getDisplayMetrics().density);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (120 * Resources.getSystem().getDisplayMetrics().density), height);
                layout.setLayoutParams(layoutParams);
                popupView.findViewById(R.id.tv_addgroup).setOnClickListener(new HomeGroupClickListener(this, window));

                listView.setAdapter(textListAdapter);
                window.setContentView(popupView);
                window.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
                window.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
                window.setFocusable(true);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setOutsideTouchable(true);
                window.setTouchable(true);
                window.showAsDropDown(rb_group);
                // Dims the host window while the popup shows; the dismiss listener is handed the
                // fragment.
                activity.setWindowAlpha(0.7f);
                window.setOnDismissListener(new HomeGroupPopupDismissListener(HomeFragment.this));
                break;
            case R.id.tv_setgb:    // 九宫格设置
                radioGroup.clearCheck();
                rb_gb.setChecked(true);
                window = new PopupWindow(getActivity());
                popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_setgb, null);
                TextView tv_six = popupView.findViewById(R.id.tv_addgroup);
                TextView tv_four = popupView.findViewById(R.id.tv_four);
                TextView tv_nine = popupView.findViewById(R.id.tv_nine);
                tv_six.setOnClickListener(new HomeGridSixClickListener(this, window));
                tv_four.setOnClickListener(new HomeGridFourClickListener(this, window));
                tv_nine.setOnClickListener(new HomeGridNineClickListener(this, window));
                window.setContentView(popupView);
                window.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
                window.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
                window.setFocusable(true);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setOutsideTouchable(true);
                window.setTouchable(true);
                window.showAsDropDown(rb_gb);
                activity.setWindowAlpha(0.7f);
                window.setOnDismissListener(new HomeGbPopupDismissListener(HomeFragment.this));
                break;
            case 2131231210:    // 底部操作菜单
                // The sheet window is created once and reused, but its content is inflated and
                // every listener rebound on each open.
                if (homePopuWindow == null) {
                    homePopuWindow = new PopupWindow(getActivity());
                }
                popupView = LayoutInflater.from(getActivity()).inflate(2131427435, null);
                popupView.findViewById(R.id.layout_idcdata).setOnClickListener(new HomeSheetDismissListener(this));
                popupView.findViewById(R.id.tv_addpoint).setOnClickListener(new OpenAddPhoneListener(this));
                popupView.findViewById(2131230930).setOnClickListener(new HomeAddExtendClickListener(this));
                popupView.findViewById(2131230791).setOnClickListener(new HomeBatchRebootClickListener(this));
                popupView.findViewById(2131230895).setOnClickListener(new HomeBatchRestoreClickListener(this));
                popupView.findViewById(2131231032).setOnClickListener(new HomeBatchNewPhoneClickListener(this));
                popupView.findViewById(2131230897).setOnClickListener(new HomeBatchPiliangClickListener(this));
                popupView.findViewById(2131230989).setOnClickListener(new HomeScreenshotClickListener(this));
                popupView.findViewById(2131230896).setOnClickListener(new HomeSheetItemClickListener(this));
                homePopuWindow.setContentView(popupView);
                homePopuWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
                homePopuWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
                homePopuWindow.setFocusable(true);
                homePopuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                homePopuWindow.setOutsideTouchable(true);
                homePopuWindow.setTouchable(true);
                homePopuWindow.setAnimationStyle(2131689476);
                // Full-screen, anchored at the bottom; the layout_idcdata area gets a dismissing
                // listener.
                homePopuWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popups are dismissed so none outlives the pause, and refreshing stops last.
        if (screenShotWindow != null && screenShotWindow.isShowing()) {
            screenShotWindow.dismiss();
        }
        if (homePopuWindow != null && homePopuWindow.isShowing()) {
            homePopuWindow.dismiss();
        }
        if (idcPopup != null && idcPopup.isShowing()) {
            idcPopup.dismiss();
        }
        // Refresh is stopped after the popups so no screenshot round starts behind a dismissed
        // window.
        stopRefresh();
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which the
     * constructor guarantees; the callback reloads only on result code 1000.
     */
    public HomeFragment() {
        ActivityResultCallback<ActivityResult> callback = activityResult -> {
            if (activityResult.getResultCode() == 1000) {
                refreshList();
            }
        };

        this.activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback);
    }

    @Override
    protected void lazyLoad(Context context) {
        BaseActivity.sharedHelper = ViewModelProviders.of(requireActivity()).get(AppViewModel.class);
        BaseActivity.sharedHelper.getLiveData().observe(requireActivity(), new Observer<Credentials>() {
            @Override
            public void onChanged(Credentials userEntity) {
            }
        });
        // The stored value drives both gridColumns and the radio label; values other than 6, 3 or
        // 2 still set gridColumns but leave the label unchanged.
        int iv_jgg_length = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).getInt("iv_jgg_length", 3);
        gridColumns = iv_jgg_length;
        if (iv_jgg_length == 6) {
            rb_gb.setText("1宫格视图");
        } else if (iv_jgg_length == 3) {
            rb_gb.setText("4宫格视图");
        } else if (iv_jgg_length == 2) {
            rb_gb.setText("9宫格视图");
        }
        // The group list is fetched first; GroupListLoadHandler receives the fragment to fill
        // groups on the main looper.
        HttpClient.getInstance().request(HomeFragment.this.getActivity(), ApiConfig.getInstance().configUrl,
                new GroupListLoadHandler(this, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);

        // 公告最多每两小时请求一次
        long currentTime = System.currentTimeMillis();
        long showNoticeTime = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).getLong("showNoticeTime", 0);
        // Two hours is 7,200,000 ms: a timestamp an hour old skips the request, one three hours
        // old sends it. The time is saved when the request is sent, not when it succeeds, and
        // commit writes synchronously.
        if (showNoticeTime == 0 || currentTime - showNoticeTime > 2 * 60 * 60 * 1000) {
            HttpClient.getInstance().request(HomeFragment.this.getActivity(), ApiConfig.getInstance().noticeUrl,
                    new HomeNoticeHandler(HomeFragment.this, Looper.getMainLooper()), null);
            SharedPreferences.Editor editor = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
            editor.putLong("showNoticeTime", currentTime);
            editor.commit();
        }

        HttpClient.getInstance().request(HomeFragment.this.getActivity(), ApiConfig.getInstance().bannerUrl,
                new HomeBannerHandler(this, Looper.getMainLooper()), null);

        HttpClient.getInstance().request(getActivity(), ApiConfig.getInstance().updateUrl, new HomeUpdateHandler(
                this, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    /**
     * Same relaunch as refreshList but without the idle check, for callers outside the class.
     */
    public static void openMainPage(HomeFragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(intent);
    }

    /**
     * Clears the idle flag so refreshList refuses to reload, then after 15 s runs
     * HomeItemFlagRunnable for the same position. The plain Handler binds to the calling thread's
     * looper, so this must run on a looper thread.
     */
    public static void markRebooting(HomeFragment fragment, int position) {
        fragment.instances.get(position).idle = false;
        new Handler().postDelayed(new HomeItemFlagRunnable(fragment, position), 15000L);
    }

    public static void loadInstanceDetail(HomeFragment fragment, int position) {
        // The instance code is appended to the query as it is; the handler keeps the position to
        // update the matching item.
        HttpClient.getInstance().request(fragment.getActivity(),
                ApiConfig.getInstance().instanceDetailUrl + "?instanceCodes=" + fragment.instances.get(position).padCode,
                new InstanceDetailHandler(fragment, Looper.getMainLooper(), position),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    public static void loadBrandList(HomeFragment fragment) {
        HttpClient.getInstance().request(fragment.getActivity(), ApiConfig.getInstance().brandListUrl + "?brand=",
                new HomeBrandListHandler(fragment, Looper.getMainLooper()),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    /**
     * Sends the reset as a JSON POST with the device identifier fields empty; model, brand and
     * manufacturer come from the Contact at selectedModelIndex (its phone, name and email) or stay
     * empty when the index is -1.
     */
    public static void resetInstance(HomeFragment fragment, int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("padCode", fragment.instances.get(position).padCode);
            jsonObject.put("imei", "");
            jsonObject.put("androidid", "");
            jsonObject.put("wifimac", "");
            jsonObject.put("serialno", "");
            jsonObject.put("model", fragment.selectedModelIndex == -1 ? "" : fragment.phoneModels.get(fragment.selectedModelIndex).phone);
            jsonObject.put("brand", fragment.selectedModelIndex == -1 ? "" : fragment.phoneModels.get(fragment.selectedModelIndex).name);
            jsonObject.put("manufacturer", fragment.selectedModelIndex == -1 ? "" : fragment.phoneModels.get(fragment.selectedModelIndex).email);
            HttpClient.getInstance().request(1, fragment.getActivity(), ApiConfig.getInstance().resetUrl, jsonObject,
                    new HomeGenerateHandler(fragment, Looper.getMainLooper(), position),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void changeIdc(HomeFragment fragment, int position) {
        // The IDC code is added only when idcList has entries; with selectedIdcIndex 2 the third
        // entry's token is sent, and the index must lie within the list.
        String query = "?instanceCode=" + fragment.instances.get(position).padCode;
        String fullQuery = fragment.idcList.size() > 0
                ? query + "&idcCode=" + fragment.idcList.get(fragment.selectedIdcIndex).token : query;
        HttpClient.getInstance().request(fragment.getActivity(), ApiConfig.getInstance().idcChangeUrl + fullQuery,
                new HomeChangeHandler(fragment, Looper.getMainLooper()),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    /**
     * Runs only while refreshing and with at least one thumbnail. Resetting cancelled reopens the
     * singleton cache, and items and callback are replaced, so a newer round supersedes an older
     * one.
     */
    public static void loadScreenshots(HomeFragment fragment, List thumbnails) {
        if (fragment.isRefreshing && thumbnails != null && thumbnails.size() != 0) {
            AppInfoCache cache = AppInfoCache.getInstance();
            HomeScreenshotCallback callback = new HomeScreenshotCallback(fragment);
            cache.cancelled = false;
            cache.items = thumbnails;
            cache.callback = callback;
            if (thumbnails.size() != 0) {
                for (Thumbnail thumbnail : cache.items) {
                    GlideRequest<Bitmap> request = ((GlideRequests) Glide.with(MainApplication.context)).asBitmap();
                    request.load(thumbnail.url);
                    // The signature is the current time, so each round gets a fresh cache key and
                    // Glide fetches again rather than reusing an earlier bitmap; each load is
                    // given 2 s.
                    request.timeout(2000).signature(new ObjectKey(System.currentTimeMillis())).into(new IconLoadTarget(cache, thumbnail));
                }
                // The result step runs at 2.5 s, half a second after the load timeout, so loads
                // either finished or timed out by then.
                new Handler().postDelayed(new ResultUpdateTask(cache), 2500L);
            }
        }
    }

    public static void showListPopup(HomeFragment fragment, List list) {
        PopupWindow window = new PopupWindow(fragment.getActivity());
        View view = LayoutInflater.from(fragment.getActivity()).inflate(2131427440, null);
        ListView listView = view.findViewById(2131230969);
        // The list is filled in a runnable posted to the ListView, which runs after the view is
        // attached and measured.
        listView.post(new HomeBrandListRunnable(fragment, list, listView, window));
        window.setContentView(view);
        window.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        window.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
    }

    // position 为 -1 时按上次保存的分组 id 选择
    public static void selectGroup(HomeFragment fragment, int position) {
        // A position of -1 restores the saved group id; if no group matches, selectedGroupIndex
        // keeps its previous value. groups must be non-empty for the reads that follow.
        if (position == -1) {
            int groupId = fragment.activity.getSharedPreferences("userdata", Context.MODE_PRIVATE).getInt("groupItemList_id", -1);
            for (int i = 0; i < fragment.groups.size(); i++) {
                if (fragment.groups.get(i).time == groupId) {
                    fragment.selectedGroupIndex = i;
                    break;
                }
            }
        } else {
            fragment.selectedGroupIndex = position;
            // The group's time is stored as its id, narrowed to int, matching the int comparison
            // used on restore.
            fragment.activity.saveInt("groupItemList_id", (int) fragment.groups.get(position).time);
        }
        fragment.rb_group.setText(fragment.groups.get(fragment.selectedGroupIndex).text);
        // A time of -1 means no group filter and an empty query; a time of 12 gives "?groupId=12".
        String query = fragment.groups.get(fragment.selectedGroupIndex).time != -1L
                ? "?groupId=" + fragment.groups.get(fragment.selectedGroupIndex).time : "";
        HttpClient.getInstance().request(fragment.getActivity(), ApiConfig.getInstance().instanceListUrl + query,
                new HomeInstanceListHandler(fragment, Looper.getMainLooper()),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    public static void showInstances(HomeFragment fragment) {
        if (fragment.instances.size() > 0) {
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.layout_buyPhone.setVisibility(View.GONE);
            // 提示第一台剩余时间不足两小时的设备
            for (CloudAuthInfo instance : fragment.instances) {
                // 7,200,000 ms is two hours; the break after the first match means at most one
                // dialog per call.
                if (instance.remainingTime >= 7200000L) {
                    continue;
                }
                String name = instance.name;
                String remainingTimeText = instance.remainingTimeText;
                View view = LayoutInflater.from(fragment.getActivity()).inflate(2131427407, null);
                Dialog dialog = new Dialog(fragment.getActivity(), 2131689473);
                ((TextView) view.findViewById(2131231206)).setText(name + "\n 剩余时间：" + remainingTimeText);
                dialog.setCanceledOnTouchOutside(true);
                view.findViewById(2131230821).setOnClickListener(v -> dialog.dismiss());
                view.findViewById(2131230826).setOnClickListener(v -> {
                    fragment.activityLauncher.launch(new Intent(fragment.getActivity(), AddYunPhoneExtendSelectActivity.class), null);
                    dialog.dismiss();
                });
                view.findViewById(2131230822).setOnClickListener(v -> dialog.dismiss());
                dialog.setContentView(view);
                if (!dialog.isShowing()) {
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // Width is set after show, since the dialog window takes its attributes then;
                    // it is the screen width in pixels minus 100.
                    params.width = fragment.getResources().getDisplayMetrics().widthPixels - 100;
                    dialog.getWindow().setAttributes(params);
                }
                break;
            }
        } else {
            fragment.recyclerView.setVisibility(View.GONE);
            fragment.layout_buyPhone.setVisibility(View.VISIBLE);
        }
        // Posted to the RecyclerView so it runs after the visibility change has been laid out, in
        // both branches.
        fragment.recyclerView.post(new HomeRecyclerPostRunnable(fragment));
    }

    public static void rebootInstance(HomeFragment fragment, int position) {
        // The reply goes to HomeResetHandler with the position so the handler can act on that
        // item.
        HttpClient.getInstance().request(fragment.getActivity(),
                ApiConfig.getInstance().rebootUrl + "?instanceCodes=" + fragment.instances.get(position).padCode,
                new HomeResetHandler(fragment, Looper.getMainLooper(), position),
                BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }

    public static void renameInstance(HomeFragment fragment, int position, String deviceName) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Rename identifies the instance by its id, not its padCode; the reply is handled by
            // the same handler as the update check in lazyLoad.
            jsonObject.put("id", fragment.instances.get(position).id);
            jsonObject.put("deviceName", deviceName);
            HttpClient.getInstance().request(1, fragment.getActivity(), ApiConfig.getInstance().renameUrl, jsonObject,
                    new HomeUpdateHandler(fragment, Looper.getMainLooper()),
                    BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showScreenshotPopup(HomeFragment fragment, String imageUrl, int seconds) {
        // The window is created once and reused; the view and its countdown thread are new on each
        // call.
        if (fragment.screenShotWindow == null) {
            fragment.screenShotWindow = new PopupWindow(fragment.getActivity());
        }
        View view = LayoutInflater.from(fragment.getActivity()).inflate(2131427438, null);
        ImageView imageView = view.findViewById(2131230929);
        Button button = view.findViewById(2131230930);
        // The countdown runs on its own thread against the button, for the given number of
        // seconds.
        new Thread(new ResourceCountdown(button, seconds)).start();
        Glide.with(fragment.getActivity()).load(imageUrl).placeholder(2131558449).into(imageView);
        button.setOnClickListener(new HomeDialogDismissListener(fragment));
        fragment.screenShotWindow.setContentView(view);
        fragment.screenShotWindow.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        fragment.screenShotWindow.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        fragment.screenShotWindow.setFocusable(true);
        fragment.screenShotWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.screenShotWindow.setOutsideTouchable(true);
        fragment.screenShotWindow.setTouchable(true);
        fragment.screenShotWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public static void showIdcList(HomeFragment fragment, String idcCode) {
        // The adapter is also stored in modelAdapter so later notifyDataSetChanged calls reach it;
        // it is set even when the list is empty.
        IdcListAdapter adapter = fragment.modelAdapter = new IdcListAdapter(fragment.getActivity(), fragment.idcList, new HomeIdcSelectListener(fragment));
        fragment.idcGridView.setAdapter(adapter);
        if (fragment.idcList.size() != 0) {
            fragment.selectedIdcIndex = 0;
            // Falls back to index 0 when no token matches idcCode, then marks only the selected
            // entry with remember so exactly one IDC shows as chosen.
            for (int i = 0; i < fragment.idcList.size(); i++) {
                if (fragment.idcList.get(i).token.equals(idcCode)) {
                    fragment.selectedIdcIndex = i;
                    break;
                }
            }
            for (Account idc : fragment.idcList) {
                idc.remember = false;
            }
            fragment.idcList.get(fragment.selectedIdcIndex).remember = true;
            fragment.modelAdapter.notifyDataSetChanged();
            return;
        }
        fragment.activity.showToastText("没有查询到设备，请刷新试试");
    }

    /**
     * Static entry points so handler classes can reach the private startRefresh and refreshList.
     */
    public static void postRefresh(HomeFragment fragment) {
        fragment.startRefresh();
    }

    public static void reloadList(HomeFragment fragment) {
        fragment.refreshList();
    }

    public void showUnusedDialog(String deviceName) {
        Dialog dialog = new Dialog(getActivity(), 2131689679);
        // Touches outside do not close it; the single button in the layout dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getActivity()).inflate(2131427402, null);
        ((TextView) view.findViewById(2131231204))
                .setText(deviceName + "云手机长期未使用，请联系客服恢复");
        view.findViewById(2131231207).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = getResources().getDisplayMetrics().widthPixels - 100;
            dialog.getWindow().setAttributes(params);
        }
    }

}

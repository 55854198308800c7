/*
 * Main screen with a pager holding a home page and a me page, selected by the r1 and r3 buttons,
 * plus a share button that sends a webpage card to a WeChat chat. initData stops at once if
 * MainApplication.soLoaded is false. Otherwise it requests OSS upload configuration for the shared
 * OssUploader and sets up the pager with MainPageChangeListener. The fragments list is shared with
 * the inner adapter and gives the page order. Leaving the screen with Back takes two presses
 * within two seconds, and the second one ends the process.
 */
package com.eldetix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.common.view.MyViewPager;
import com.eldetix.app.ui.m1.HomeFragment;
import com.eldetix.app.ui.m3.MeFragment;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.ApiConfig;
import app.api.HttpClient;
import app.ui.handler.MainPageChangeListener;
import app.weltatro.OssConfigHandler;
import app.weltatro.OssUploader;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public MyViewPager viewPager;

    @BindView(R.id.r1)
    public RadioButton r1;

    @BindView(R.id.r2)
    public RadioButton r2;

    @BindView(R.id.r3)
    public RadioButton r3;

    /**
     * Both fragments are created along with the activity, and their positions in fragments are
     * page indices 0 and 1.
     */
    public HomeFragment homeFragment = new HomeFragment();

    public MeFragment meFragment = new MeFragment();

    // 将要展示的Fragment的集合
    public ArrayList<Fragment> fragments;

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show it.
     */
    public long lastBackPressTime = 0L;

    @Override
    public void initData(Bundle savedInstanceState) {

        // This check comes first, so nothing else is set up when initialization failed; the
        // activity finishes and returns.
        if (MainApplication.soLoaded == false) {
            showToastText("初始化失败");
            AppManager.getInstance().finishCurrentActivity();
            return;
        }

        OssUploader ossUploader = OssUploader.getInstance();
        // The application context is passed rather than this activity, and OssConfigHandler
        // receives the uploader singleton.
        HttpClient.getInstance().request(MainApplication.appContext, ApiConfig.getInstance().ossConfigUrl,
                new OssConfigHandler(ossUploader, Looper.getMainLooper()), null);

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(meFragment);
        // The adapter must be set only after fragments is filled, because getItem and getCount
        // read that list.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * This is an inner class that reads the activity's fragments list, so the page count and order
     * follow that list.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        // Pages are never destroyed.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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

    @OnClick({R.id.r1, R.id.r2, R.id.r3, R.id.shareView})
    public void onClick(View v) {
        // r1 selects page 0 and r3 selects page 1. The second argument animates the scroll.
        if (v.getId() == R.id.r1) {
            viewPager.setCurrentItem(0, true);
        }
        if (v.getId() == R.id.r3) {
            viewPager.setCurrentItem(1, true);
        }
        if (v.getId() == R.id.shareView) {
            // The SDK handle is created and the app id registered on every share tap, before
            // sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "https://www.app.example/home";
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "示例应用";
            msg.description = "新用户免费领取3小时";
            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.mipmap.wxshare);

            // decodeResource can return null, in which case the message is sent without a
            // thumbnail.
            if(thumb!=null){

                // 压缩图片到合适大小
                Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msg.setThumbImage(thumbBmp);
                thumbBmp.recycle();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id. WXSceneSession sends
            // to a chat session rather than to moments.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            api.sendReq(req);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // Trace: a first press at t=10000 ms shows the toast and stores 10000. A press at
            // 11500 is 1500 ms later, not over 2000, so the activity finishes and System.exit(0)
            // ends the process. A press at 12500 would show the toast again instead.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

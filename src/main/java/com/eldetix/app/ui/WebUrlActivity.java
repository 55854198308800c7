/*
 * Shows the page named by the launching intent's "url" extra inside an embedded WebView. initData
 * configures the WebView settings, attaches the two client objects and only then loads the page,
 * so links, new-window requests and location prompts are all handled by this activity's clients.
 * The hardware back key walks back through the WebView's history before leaving the screen. The
 * back row always closes the screen at once.
 */
package com.eldetix.app.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

/**
 * webview展示资源文件
 */
public class WebUrlActivity extends BaseActivity {

    @BindView(R.id.mWebView)
    public WebView mWebView;

    /**
     * Created when the field is initialized, so it exists before initData attaches it.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//设置不用系统浏览器打开,直接在当前显示点击新网页
            view.loadUrl(url);
            // Returning true tells WebView the URL has been handled, so it does not also load the
            // URL itself.
            return true;
        }
    };

    /**
     * Set from the intent in initData and null before that.
     */
    public String url;

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {//多窗口的问题
            // Hands the existing mWebView to the transport, so a page that asks for a new window
            // has its content shown in this same view. sendToTarget returns that choice to
            // WebView.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();//提示请求权限弹窗隐藏
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
            super.onGeolocationPermissionsShowPrompt(origin,callback);//提示请求权限
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_url;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getExtras() must not be null, so the launching intent has to carry extras. A missing
        // "url" key yields null, which is then passed to loadUrl.
        url = getIntent().getExtras().getString("url");
        //获取WebSettings
        final WebSettings webSettings = mWebView.getSettings();

        // Zoom support, overview mode and a wide viewport let a page laid out wider than the
        // screen start zoomed out to fit.
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptEnabled(true);//设置网页内js代码支持

        webSettings.setDomStorageEnabled(true); // 开启DOM存储支持
        webSettings.setDatabaseEnabled(true);   // 开启数据库存储支持
        webSettings.setSupportMultipleWindows(false);   // 关闭多窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js自动打开窗口


        // The clients are attached before loadUrl so that the first load already uses them.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        mWebView.loadUrl(url);
    }

    @OnClick({R.id.linear_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                // Closes the screen even when the WebView still has history to go back to.
                AppManager.getInstance().finishCurrentActivity();
                break;
            default:
        }
    }

    //点击WebView内部链接实现回退功能（能够回退WebView浏览网页历史到第一个为止）
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and only while history exists. For example, after
        // following two links, two presses return to the first page and a third falls through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

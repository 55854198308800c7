/*
 * Carries the home fragment and a popup window as public final fields. It is passed where
 * TextListAdapter2 expects a TextListener, and its body defines only the constructor.
 */
package app.ui.callbacks;

import android.widget.PopupWindow;

import com.eldetix.app.ui.m1.HomeFragment;

import app.adapter.TextListAdapter2;

/**
 * 首页-列表弹窗回调监听器
 */
public class HomeCallbackListener implements TextListAdapter2.TextListener {
    public final HomeFragment fragment;
    public final PopupWindow window;

    public HomeCallbackListener(HomeFragment fragment, PopupWindow window) {
        this.fragment = fragment;
        this.window = window;
    }

}

/*
 * Builds the account page. lazyLoad fills the version label, observes the activity-scoped
 * AppViewModel to show the current Credentials' accessSecret in tv_phone, and requests texts from
 * qqUrl and webSiteUrl for QqTextHandler and WebSiteTextHandler. onClick maps each tapped id to a
 * screen to start, passing extras to the batch screens. btn_submit instead clears the saved
 * "account" and "psd" strings and restarts at LoginActivity in a fresh task.
 */
package com.eldetix.app.ui.m3;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.LoginActivity;
import com.eldetix.app.ui.UpdatePsdActivity;
import com.eldetix.app.ui.m1.PiLiangActivity;
import com.eldetix.app.ui.weltatro.WeltaTroActivity;

import app.api.ApiConfig;
import app.api.BaseFragment;
import app.api.HttpClient;
import app.ui.callbacks2.QqTextHandler;
import app.ui.callbacks2.WebSiteTextHandler;
import com.eldetix.app.user.Credentials;
import com.appkit.core.viewmodel.AppViewModel;

public class MeFragment extends BaseFragment {
    @BindView(R.id.tv_version)
    public TextView tv_version;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    @BindView(R.id.tv_phone)
    public TextView tv_phone;
    @BindView(R.id.tv_QQ)
    public TextView tv_QQ;
    @BindView(R.id.tv_WebSite)
    public TextView tv_WebSite;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void lazyLoad(Context context) {
        // 设置版本号
        tv_version.setText(activity.getVersionInfo());

        // 更新登录信息
        BaseActivity.sharedHelper = ViewModelProviders.of(requireActivity()).get(AppViewModel.class);
        // The static sharedHelper now holds the AppViewModel scoped to the host activity.
        // ViewModelProviders returns that same instance for the activity on later calls, and other
        // readers of sharedHelper use it from here on.
        AppViewModel viewModel = BaseActivity.sharedHelper;
        // The observer is tied to the activity's lifecycle rather than the fragment's, and each
        // lazyLoad call adds another one. Every update is cast to Credentials, so any other value
        // throws ClassCastException.
        viewModel.getLiveData().observe(requireActivity(), new Observer() {
            @Override
            public void onChanged(Object o) {
                Credentials c = (Credentials) o;
                String account = c.accessSecret;//账号
                tv_phone.setText(account);
            }
        });

        // Both requests pass null in place of an appId, and each reply goes to a handler built
        // with this fragment and the main looper.
        HttpClient.getInstance().request(getActivity(), ApiConfig.getInstance().qqUrl,
                new QqTextHandler(this, Looper.getMainLooper()),
                null);
        HttpClient.getInstance().request(getActivity(), ApiConfig.getInstance().webSiteUrl,
                new WebSiteTextHandler(this, Looper.getMainLooper()),
                null);
    }

    @OnClick
    public void onClick(View view) {
        // Cases that open a screen only assign intent and break to the shared startActivity at the
        // end; logout and unknown ids return before it.
        Intent intent;
        switch (view.getId()) {
            case R.id.layout_buyPhone:
                intent = new Intent(getActivity(), Me_AuthCodeActivity.class);
                break;

            case R.id.ll_weltatro:
                // WeltaTroActivity receives isPiliang set to true; the three batch cases below
                // differ only in the type string they pass to PiLiangActivity.
                intent = new Intent(getActivity(), WeltaTroActivity.class)
                        .putExtra("isPiliang", true);
                break;

            case R.id.ll_newPhone:
                intent = new Intent(getActivity(), PiLiangActivity.class)
                        .putExtra("type", "批量一键新机");
                break;

            case R.id.ll_open:
                intent = new Intent(getActivity(), PiLiangActivity.class)
                        .putExtra("type", "批量重启");
                break;

            case R.id.ll_return:
                intent = new Intent(getActivity(), PiLiangActivity.class)
                        .putExtra("type", "批量恢复出厂");
                break;

            case R.id.ll_back:
                intent = new Intent(getActivity(), SetupActivity.class);
                break;

            case R.id.layout_shoujiXuCheng:
                intent = new Intent(getActivity(), AddYunPhoneActivity.class);
                break;

            case R.id.layout_shoujiyuZhi:
                intent = new Intent(getActivity(), AddYunPhoneUpActivity.class);
                break;

            case R.id.btn_submit:
                BaseActivity baseActivity = this.activity;
                FragmentActivity fa = getActivity();
                // Storing empty strings under "account" and "psd" overwrites the saved login
                // before LoginActivity starts.
                baseActivity.saveString("account", "");
                baseActivity.saveString("psd", "");
                Intent loginIntent = new Intent(fa, LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK finishes the existing task's activities, so
                // back from LoginActivity does not return to this screen.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                baseActivity.startActivity(loginIntent);
                return;

            case R.id.btn_updatePsd:
                intent = new Intent(getActivity(), UpdatePsdActivity.class);
                break;

            case R.id.activity_add:
                intent = new Intent(getActivity(), CodeSelectActivity.class);
                break;

            case R.id.btn_buy_yunPhone:
                intent = new Intent(getActivity(), AddYunPhoneExtendSelectActivity.class);
                break;

            case R.id.layout_order:
                intent = new Intent(getActivity(), OrderHistoryActivity.class);
                break;

            case R.id.layout_gift:
                intent = new Intent(getActivity(), GiftListActivity.class);
                break;

            default:
                return;
        }
        startActivity(intent);
    }
}

/*
 * Lets the user submit a code for one entry chosen from the instances list. initData adds the same
 * empty-field button toggle as the plain code screen and requests instanceListUrl, giving the
 * reply to CodeQueryHandler on the main looper. Tapping tv_name opens a full-screen bottom popup
 * whose list SimpleListAdapter builds from instances, with a CodeSelectListener. Submitting sends
 * the trimmed code as "card" and the selected entry's url as "instanceCode" to cardUrl, and
 * ExchangeResultHandler receives the reply. instances and selectedIndex are read here, but nothing
 * in this class fills or changes them.
 */
package com.eldetix.app.ui.m3;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import app.adapter.SimpleListAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.Download;
import app.ui.callbacks2.CodeAddPopupCloseListener;
import app.ui.callbacks2.CodeAddPopupDismissListener;
import app.ui.callbacks2.CodeQueryHandler;
import app.ui.callbacks2.CodeSelectListener;
import app.ui.callbacks2.ExchangeResultHandler;
import app.ui.callbacks2.NoOpClickListener;
import app.ui.callbacks2.PopupDismissAlphaListener;
import com.eldetix.app.user.Credentials;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//点击底部弹出popu

public class CodeAddExtendActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.ed_kami)
    public EditText ed_kami;
    @BindView(R.id.tv_NoCard)
    public TextView tv_NoCard;
    @BindView(R.id.btn_submit)
    public Button btn_submit;
    /**
     * Starts empty, and nothing in this class adds to it; both the submit branch and the tv_name
     * branch of onClick depend on its contents.
     */
    public List<Download> instances = new ArrayList<>();
    /**
     * Index into instances of the entry sent as instanceCode; it starts at 0, and this class never
     * changes it.
     */
    public int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_add_extend;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ed_kami.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_NoCard.setVisibility(View.INVISIBLE);
                // The length here is untrimmed, so text made only of spaces enables the button,
                // and the trimmed check in onClick catches it.
                if (ed_kami.getText().toString().length() == 0) {
                    btn_submit.setEnabled(false);
                    btn_submit.setBackgroundResource(R.drawable.view_button_g);
                } else {
                    btn_submit.setEnabled(true);
                    btn_submit.setBackgroundResource(R.drawable.b_blue);
                }
            }
        });

        // Issued once in initData; while instances is still empty, a tap on tv_name shows a toast
        // instead of the popup.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().instanceListUrl,
                new CodeQueryHandler(this, Looper.getMainLooper()),
                ((Credentials) sharedHelper.getUserStore().getUser()).appId);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            case R.id.btn_submit:
                // 激活码校验
                if (tv_name.getText().toString().length() == 0) {
                    showToastText("请选择续时的云手机");
                    return;
                }
                // Trimmed check: text made only of spaces counts as empty.
                if (ed_kami.getText().toString().trim().length() == 0) {
                    showToastText("激活码不能为空");
                    return;
                }
                tv_NoCard.setVisibility(View.INVISIBLE);
                String kami = ed_kami.getText().toString().trim();

                try {
                    JSONObject body = new JSONObject();
                    body.put("card", kami);
                    // selectedIndex must be a valid index into instances; otherwise List.get
                    // throws IndexOutOfBoundsException, which the JSONException catch below does
                    // not handle.
                    body.put("instanceCode", instances.get(selectedIndex).url);
                    HttpClient.getInstance().request(1, this, ApiConfig.getInstance().cardUrl, body,
                            new ExchangeResultHandler(this, Looper.getMainLooper()),
                            ((Credentials) sharedHelper.getUserStore().getUser()).appId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_name:
                if (instances.size() == 0) {
                    showToastText("没有查询到您的云手机");
                    return;
                }
                // Every tap builds a new PopupWindow and content view, and each listener below
                // receives this particular window instance.
                PopupWindow mPopWindow = new PopupWindow(this);
                View contentView = LayoutInflater.from(this).inflate(
                        R.layout.pop_window, null);
                ListView lv = contentView.findViewById(R.id.list);
                SimpleListAdapter adapter = new SimpleListAdapter(this, instances, new CodeSelectListener(this, mPopWindow));
                lv.setAdapter(adapter);

                contentView.findViewById(R.id.activity_add).setOnClickListener(
                        new CodeAddPopupCloseListener(this, mPopWindow));
                contentView.findViewById(R.id.layout_buyPhone)
                        .setOnClickListener(new NoOpClickListener(this));
                contentView.findViewById(R.id.ll_xu).setOnClickListener(
                        new CodeAddPopupDismissListener(this, mPopWindow));
                mPopWindow.setContentView(contentView);
                // MATCH_PARENT in both directions makes the popup fill the screen. Gravity.BOTTOM
                // with zero offsets in showAtLocation anchors it.
                mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                mPopWindow.setFocusable(true);
                // ColorDrawable(0) is a fully transparent colour, so nothing is drawn behind the
                // inflated layout.
                mPopWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                mPopWindow.setOutsideTouchable(true);
                mPopWindow.setTouchable(true);
                mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

                // 控制透明度
                setWindowAlpha(0.7f);

                // The dismiss listener is attached in the same click handler right after the
                // window alpha drops to 0.7, before the user can interact, so any later dismissal
                // of this popup reaches PopupDismissAlphaListener.
                mPopWindow.setOnDismissListener(new PopupDismissAlphaListener(this));
                break;
        }
    }
}

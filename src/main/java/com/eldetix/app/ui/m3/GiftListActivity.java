/*
 * Shows the user's gift records in a RecyclerView, or a buy-phone prompt when there are none.
 * initData sets the activity result, requests buyPhoneUrl text for BuyPhoneTextHandler, and calls
 * loadGifts. loadGifts fetches one page from giftListUrl and appends a Record to gifts for each
 * item of "lists". It then toggles layout_buyPhone and either refreshes the adapter or posts
 * GiftListSetupRunnable on recyclerView. Tapping layout_buyPhone opens AddYunPhoneActivity.
 */
package com.eldetix.app.ui.m3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.R;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.ui.m1.HomeFragment;

import app.adapter.GiftRecyclerAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.Record;
import app.ui.callbacks2.BuyPhoneTextHandler;
import app.ui.callbacks2.GiftListSetupRunnable;
import com.eldetix.app.user.Credentials;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftListActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    public SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.layout_buyPhone)
    public LinearLayout layout_buyPhone;
    @BindView(R.id.tv_buyPhone)
    public TextView tv_buyPhone;
    public LinearLayoutManager layoutManager;
    public int pageCount;
    public List<Record> gifts = new ArrayList<>();
    public GiftRecyclerAdapter adapter;
    /**
     * The page number sent to the server; it starts at 1, and loadGifts does not change it.
     */
    public int pageNo = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Because the result is set at start, the caller receives REQUEST_CODE_EXTEND_PHONE as the
        // result code however this screen is finished.
        setResult(HomeFragment.REQUEST_CODE_EXTEND_PHONE);
        HttpClient.getInstance().request(this, ApiConfig.getInstance().buyPhoneUrl,
                new BuyPhoneTextHandler(this, Looper.getMainLooper()),
                null);
        loadGifts();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getInstance().finishCurrentActivity();
                break;
            case R.id.layout_buyPhone:
                startActivity(new Intent(GiftListActivity.this, AddYunPhoneActivity.class));
                break;
        }
    }

    public final void loadGifts() {
        // With pageNo 1 this gives giftListUrl + "?pageSize=20&pageNo=1"; the page size is fixed
        // at 20.
        String phoneFreeURL = ApiConfig.getInstance().giftListUrl + "?pageSize=" + 20 + "&pageNo=" + pageNo;
        // new Handler() binds to the looper of the calling thread, so replies run on the thread
        // that called loadGifts, which is the main thread when the call comes from initData.
        HttpClient.getInstance().request(this, phoneFreeURL, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String response = msg.getData().getString("request");
                // An invalid reply shows the buy-phone prompt and leaves gifts and the adapter
                // untouched.
                if (!isValid(response)) {
                    layout_buyPhone.setVisibility(View.VISIBLE);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getJSONArray throws when "lists" is missing or is not an array, and the
                    // catch then skips both the visibility update and the adapter step.
                    JSONArray lists = jsonObject.getJSONArray("lists");
                    for (int i = 0; i < lists.length(); i++) {
                        JSONObject mGift = lists.getJSONObject(i);
                        Record record = new Record();
                        // The opt getters never throw: a missing field becomes 0 or an empty
                        // string, so a partial item still yields a Record.
                        record.id = mGift.optLong("id");
                        record.name = mGift.optString("goodsName");
                        record.url = mGift.optString("goodsCard");
                        record.remark = mGift.optString("grantTime");
                        record.state = mGift.optInt("isReceive");
                        // Items are appended without clearing gifts, so a repeated load adds to
                        // the existing records.
                        gifts.add(record);
                    }
                    if (gifts.size() > 0) {
                        layout_buyPhone.setVisibility(View.GONE);
                    } else {
                        layout_buyPhone.setVisibility(View.VISIBLE);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // Until adapter is assigned, which this class never does itself, each
                        // successful reply posts the setup runnable; once an adapter exists, only
                        // notifyDataSetChanged is called.
                        recyclerView.post(new GiftListSetupRunnable(GiftListActivity.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, ((Credentials) sharedHelper.getUserStore().getUser()).appId);
    }
}

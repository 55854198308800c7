/*
 * Shows the user's order history. initData starts one page request. The handler parses the reply's
 * lists array into Plan objects and appends them to orders. The list is then shown either by
 * posting OrderHistorySetupRunnable while no adapter exists or by refreshing the existing adapter.
 */
package com.eldetix.app.ui.m3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.adapter.OrderHistoryAdapter;
import app.api.HttpClient;
import app.api.ApiConfig;
import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.model.Plan;
import com.eldetix.app.user.Credentials;
import app.ui.callbacks2.OrderHistorySetupRunnable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends BaseActivity {
    public OrderHistoryAdapter adapter;
    public int offset;
    @BindView(2131230730)
    public RecyclerView recyclerView;
    @BindView(2131230737)
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public List<Plan> orders = new ArrayList<>();
    /**
     * Page number sent with each request; it starts at 1, with a page size of 20.
     */
    public int pageNo = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        loadOrders();
    }

    @Override
    public int getLayoutId() {
        return 2131427479;
    }

    @OnClick({2131231178})
    public void onClick(View view) {
        if (view.getId() == 2131231178) {
            AppManager.getInstance().finishCurrentActivity();
        }
    }

    public final void loadOrders() {
        // With pageNo 1 the URL ends in "?pageSize=20&pageNo=1". The Handler is created without a
        // looper, so it uses the looper of the thread that calls loadOrders.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().orderListUrl + "?pageSize=20&pageNo=" + pageNo, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The response body arrives under the "request" key of the message data.
                String request = msg.getData().getString("request");
                if (isValid(request)) {
                    try {
                        JSONObject jsonObject1 = new JSONObject(request);
                        // getJSONArray throws when "lists" is missing, and the catch below then
                        // skips the whole reply. The opt getters inside the loop return defaults
                        // instead of throwing.
                        JSONArray array = jsonObject1.getJSONArray("lists");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Plan plan = new Plan();
                            object.optLong("id");
                            object.optString("userId");
                            object.optString("orderNo");
                            plan.name = object.optString("orderName");
                            plan.price = object.optLong("amount");
                            plan.period = object.optString("goodsType");
                            plan.detail = object.optString("goodsStatus");
                            object.optString("createTime");
                            plan.code = object.optString("updateTime");
                            // Plans are appended, so orders grows with each reply and is not
                            // cleared here.
                            orders.add(plan);
                        }
                        // The adapter is created on the first page; later pages only refresh it
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // post queues the runnable on the recycler view's UI thread after the
                            // current message. While adapter stays null, every reply takes this
                            // branch.
                            recyclerView.post(new OrderHistorySetupRunnable(OrderHistoryActivity.this));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, ((Credentials) sharedHelper.getUserStore().getUser()).appId);
    }
}

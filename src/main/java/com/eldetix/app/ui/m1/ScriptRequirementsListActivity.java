/*
 * Shows a list of script requirements fetched from the server and lets the user vote on one or
 * leave the screen. initData sets the activity result and starts the first load. loadRequirements
 * fetches a JSON array on a main-looper handler and appends each element to the shared
 * requirements list as a RequirementItem. It then either refreshes the existing adapter or posts
 * ScriptListSetupTask to build the list UI. vote sends the item id to the vote endpoint and leaves
 * the reply to ScriptVoteHandler.
 */
package com.eldetix.app.ui.m1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldetix.app.common.AppManager;
import com.eldetix.app.common.BaseActivity;

import app.adapter.ScriptRequirementAdapter;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.model.RequirementItem;
import app.ui.callbacks.ScriptListSetupTask;
import app.ui.callbacks.ScriptVoteHandler;
import com.eldetix.app.user.Credentials;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ScriptRequirementsListActivity_ViewBinding. The requirements, adapter and
 * layoutManager fields are public, and ScriptListSetupTask is handed the whole activity, so code
 * outside this class can reach them.
 */
public class ScriptRequirementsListActivity extends BaseActivity {

    @BindView(2131230730)
    public RecyclerView recyclerView;
    @BindView(2131230737)
    public SwipeRefreshLayout refreshLayout;
    /**
     * Backing data for the list; each load appends to it and does not clear it first.
     */
    public List<RequirementItem> requirements = new ArrayList<>();
    public ScriptRequirementAdapter adapter;
    public LinearLayoutManager layoutManager;


    @Override
    public int getLayoutId() {
        return 2131427483;
    }

    @Override
    public void initData(Bundle bundle) {
        // Setting the result here, before any load, means the caller receives this code however
        // the activity is later finished.
        this.setResult(HomeFragment.REQUEST_CODE_EXTEND_PHONE);
        this.loadRequirements();
    }

    public final void loadRequirements() {
        // The handler is bound to the main looper so the list and adapter are touched only on the
        // UI thread; the request carries the current user's appId.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().scriptRequirementsUrl, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String response = msg.getData().getString("request");
                // The raw body is read from the "request" bundle key; when isValid rejects it, the
                // list and UI stay as they were.
                if (!isValid(response)) return;

                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        RequirementItem item = new RequirementItem();
                        item.id = object.optInt("");
                        item.title = object.optString("title");
                        item.image = object.optString("image");
                        item.url = object.optString("url");
                        // The opt getters never throw: a missing number becomes 0 and a missing
                        // string becomes empty, so incomplete elements still produce an item.
                        item.voteNum = object.optInt("voteNum");
                        item.status = object.optInt("status");
                        item.expireTime = object.optString("expireTime");
                        item.voteVal = object.optString("voteVal");
                        ScriptRequirementsListActivity.this.requirements.add(item);
                    }
                    // A non-null adapter means the list was already set up, so only a redraw is
                    // needed; otherwise setup is posted to the recycler view's queue and runs
                    // later on the UI thread.
                    if (ScriptRequirementsListActivity.this.adapter != null) {
                        ScriptRequirementsListActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        ScriptRequirementsListActivity.this.recyclerView.post(new ScriptListSetupTask(ScriptRequirementsListActivity.this));
                    }
                } catch (JSONException e) {
                    // A malformed element stops the loop there; items already appended stay in the
                    // list and no refresh is triggered.
                    e.printStackTrace();
                }
            }
        }, ((Credentials) sharedHelper.getUserStore().getUser()).appId);
    }

    /** Votes for a request; ScriptVoteHandler shows the result and reloads the list. */
    public void vote(RequirementItem item) {
        // The item id goes into the query string after the configured scriptVoteUrl, for example
        // id 7 gives "?id=7" at the end.
        HttpClient.getInstance().request(this, ApiConfig.getInstance().scriptVoteUrl + "?id=" + item.id,
                new ScriptVoteHandler(this, Looper.getMainLooper()), ((Credentials) sharedHelper.getUserStore().getUser()).appId);
    }

    @OnClick
    public void onClick(View view) {
        // Only the single view bound for clicks is handled; AppManager then closes this screen.
        if (view.getId() == 2131231178) {
            AppManager.getInstance().finishCurrentActivity();
        }
    }

}

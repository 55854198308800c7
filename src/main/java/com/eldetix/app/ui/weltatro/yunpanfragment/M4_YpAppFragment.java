/*
 * Shows the level-1 entries of an activity-wide file list as a selectable list, with a bottom bar
 * for select-all, delete and share. lazyLoad attaches an observer to the activity-scoped
 * FileItemStore. Each list change copies the level-1 CloudFile items into Notice rows in files,
 * switches between the list and the empty view, and sets the bar and the delete or share button
 * from FileListManager flags. Each row's read flag is its selection mark: select-all flips every
 * mark, refreshSelectState redraws the count and icon, and delete and share send the ids that
 * getSelectedIds collects. installFile posts an install request for one row, chosen by its
 * position in files.
 */
package com.eldetix.app.ui.weltatro.yunpanfragment;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;


import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.eldetix.app.R;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.view.NoScrollListview;

import app.adapter.FileAdapter;
import app.api.ApiConfig;
import app.api.BaseFragment;
import app.api.CommonUtils2;
import app.api.HttpClient;
import com.eldetix.app.model.Notice;
import app.store.FileItemStore;
import com.eldetix.app.user.CloudFile;
import app.weltatro.FileListManager;
import app.weltatro.ShareManager;
import app.ui.weltatro.yunpanfragment.listener.YpAppDeleteHandler;
import app.ui.weltatro.yunpanfragment.listener.YpAppItemListener;
import app.ui.weltatro.yunpanfragment.listener.YpAppUploadHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M4_YpAppFragment extends BaseFragment {

    @BindView(R.id.noScrollListview)
    public NoScrollListview noScrollListview;
    @BindView(R.id.tv_empty)
    public TextView tv_empty;
    /**
     * Rebuilt on every store update. Row positions in this list are the positions that installFile
     * takes.
     */
    public List<Notice> files = new ArrayList<>();
    /**
     * Null until the first store update creates it. Later updates reuse it through
     * refreshSelectState.
     */
    public FileAdapter adapter;

    @BindView(R.id.layout_bottom)
    public RelativeLayout layout_bottom;
    @BindView(R.id.iv_select)
    public ImageView iv_select;
    @BindView(R.id.tv_selectNum)
    public TextView tv_selectNum;
    @BindView(R.id.btn_del)
    public Button btn_del;
    @BindView(R.id.btn_share)
    public Button btn_share;

    @Override
    public int getLayoutId() {
        return R.layout.weltatro_filelist_app;
    }

    @Override
    public void lazyLoad(Context context) {
        // The store is scoped to the activity, so every fragment of that activity shares one
        // FileItemStore. It is also published through the static FileListManager field.
        FileListManager.fileItemStore = ViewModelProviders.of(requireActivity()).get(FileItemStore.class);
        // Removing earlier observers for this view owner keeps repeated lazyLoad calls from
        // stacking observers that would each rebuild files on every change.
        FileListManager.fileItemStore.getFileList().removeObservers(getViewLifecycleOwner());
        FileListManager.fileItemStore.getFileList().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                // The store delivers the value untyped. A null list is treated below as empty.
                List<CloudFile> list = (List<CloudFile>) obj;
                //layout of operation bottom
                if (FileListManager.getInstance().ascending) {
                    layout_bottom.setVisibility(View.VISIBLE);
                } else {
                    layout_bottom.setVisibility(View.GONE);
                }
                //button of operation
                if (FileListManager.getInstance().sortType == 1) {
                    btn_del.setVisibility(View.VISIBLE);
                    btn_share.setVisibility(View.GONE);
                } else {
                    btn_del.setVisibility(View.GONE);
                    btn_share.setVisibility(View.VISIBLE);
                }
                //data of adapter
                files.clear();
                if (null != list && list.size() > 0) {
                    for (CloudFile item : list) {
                        // Only level 1 belongs to this tab. For example, an update with levels [1,
                        // 1, 2] yields two rows.
                        if (item.level == 1) {
                            // Copies into a fresh Notice, so the rows shown are separate objects
                            // from the store's CloudFile items.
                            Notice file = new Notice();
                            file.id = item.id;
                            file.content = item.content;
                            file.link = item.link;
                            file.time = item.time;
                            file.title = item.title;
                            file.level = item.level;
                            files.add(file);
                        }
                    }
                }
                if (files.size() == 0) {
                    noScrollListview.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    noScrollListview.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                }
                // The first update builds the adapter over files. Later updates only redraw the
                // selection label and notify the existing adapter.
                if (adapter != null) {
                    refreshSelectState();
                } else {
                    adapter = new FileAdapter(getActivity(), files, new YpAppItemListener(M4_YpAppFragment.this));
                    noScrollListview.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Dispatches the bottom-bar clicks. Share and delete need at least one marked row; otherwise
     * they only show a toast.
     */
    @OnClick({R.id.btn_share, R.id.btn_del, R.id.iv_select, R.id.tv_selectNum})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                // Taps that CommonUtils2.isRapidClick reports are ignored.
                if (!CommonUtils2.isRapidClick()) {
                    if (hasSelection()) {
                        ShareManager.getInstance().showShareDialog(getActivity(), getSelectedIds());
                    } else {
                        activity.showToastText("请选择文件");
                    }
                }
                break;
            case R.id.btn_del:
                if (!CommonUtils2.isRapidClick()) {
                    if (hasSelection()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // The body is {"id": [...]} with every marked id, in list order.
                            jsonObject.put("id", getSelectedIds());
                            // The response goes to a YpAppDeleteHandler that holds this fragment
                            // and is built on the main Looper.
                            HttpClient.getInstance().request(1, getActivity(), ApiConfig.getInstance().deleteFileUrl, jsonObject, new YpAppDeleteHandler(this, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        activity.showToastText("请选择文件");
                    }
                }
                break;
            case R.id.iv_select:
            case R.id.tv_selectNum:
                // If every row is marked, all marks are cleared; otherwise all rows are marked.
                // With 4 rows and 4 marked, all become unmarked and the label reads 全选. On an
                // empty list isAll stays true and both loops do nothing.
                boolean isAll = true;
                for (Notice item : files) {
                    if (!item.read) {
                        isAll = false;
                        break;
                    }
                }
                if (isAll) {
                    for (Notice item : files) {
                        item.read = false;
                    }
                } else {
                    for (Notice item : files) {
                        item.read = true;
                    }
                }
                refreshSelectState();
                break;
        }
    }

    /**
     * Collects the ids of marked rows in list order. Returns an empty array when nothing is
     * marked.
     */
    public final JSONArray getSelectedIds() {
        JSONArray array = new JSONArray();
        for (Notice item : files) {
            if (item.read) {
                array.put(item.id);
            }
        }
        return array;
    }

    /**
     * Stops at the first marked row. An empty list returns false.
     */
    public final boolean hasSelection() {
        for (Notice item : files) {
            if (item.read) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws the label and icon from the marks. With 4 rows: 0 marked gives 全选 and the false
     * icon, 3 marked gives 全选(3) and the false icon, and 4 marked gives 全选(4) and the true icon.
     */
    public final void refreshSelectState() {
        if (files.size() == 0) {
            tv_selectNum.setText("全选");
            iv_select.setBackgroundResource(R.mipmap.weltatro_select_false);
        } else {
            int selectNum = 0;
            for (Notice item : files) {
                if (item.read) {
                    selectNum++;
                }
            }
            if (selectNum == files.size()) {
                tv_selectNum.setText("全选(" + selectNum + ")");
                iv_select.setBackgroundResource(R.mipmap.weltatro_select_true);
            } else {
                if (selectNum == 0) {
                    tv_selectNum.setText("全选");
                } else {
                    tv_selectNum.setText("全选(" + selectNum + ")");
                }
                iv_select.setBackgroundResource(R.mipmap.weltatro_select_false);
            }
            // files only becomes non-empty inside the observer, which creates the adapter in that
            // same pass, so adapter is set whenever this line runs.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends an install request for the row at position. A position outside files throws
     * IndexOutOfBoundsException before any request is built.
     */
    public static void installFile(M4_YpAppFragment fragment, int position) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("fileId", fragment.files.get(position).id);
            // instanceCodes always holds exactly one entry, the current FileListManager
            // folderName.
            JSONArray array = new JSONArray().put(FileListManager.getInstance().folderName);
            obj.put("instanceCodes", array);
            // autoInstall is sent as the string "1", not as a number.
            obj.put("autoInstall", "1");
            HttpClient.getInstance().request(1, fragment.getActivity(), ApiConfig.getInstance().installFileUrl, obj, new YpAppUploadHandler(fragment, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

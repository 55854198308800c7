/*
 * Shows the cloud file list kept in an activity-scoped FileItemStore, with a bottom bar for
 * select-all, delete and share. lazyLoad subscribes to the store's file list. Each update copies
 * the CloudFile entries into Notice objects in files, sets the bar and buttons from
 * FileListManager state and refreshes the adapter. The Notice read flag serves as the selection
 * mark for onClick, refreshSelectState, hasSelection and getSelectedIds. Delete and device push go
 * to the server through HttpClient, and results reach handlers on the main looper.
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
import app.api.BaseFragment;
import app.api.CommonUtils2;
import app.api.HttpClient;
import app.api.ApiConfig;
import com.eldetix.app.model.Notice;
import app.store.FileItemStore;
import app.weltatro.FileListManager;
import app.weltatro.ShareManager;
import app.ui.weltatro.yunpanfragment.listener.YpAllDeleteHandler;
import app.ui.weltatro.yunpanfragment.listener.YpAllItemListener;
import app.ui.weltatro.yunpanfragment.listener.YpAllUploadHandler;
import com.eldetix.app.user.CloudFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M1_YpAllFragment extends BaseFragment {
    @BindView(R.id.noScrollListview)
    public NoScrollListview noScrollListview;

    @BindView(R.id.tv_empty)
    public TextView tv_empty;

    @BindView(R.id.layout_bottom)
    public RelativeLayout layout_bottom;

    @BindView(R.id.iv_select)
    public ImageView iv_select;

    @BindView(R.id.tv_select)
    public TextView tv_selectNum;

    @BindView(R.id.btn_del)
    public Button btn_del;

    @BindView(R.id.btn_share)
    public Button btn_share;

    /**
     * Shared by reference with the FileAdapter, so it is always cleared and refilled, never
     * reassigned.
     */
    public List<Notice> files=new ArrayList<>();

    public FileAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.m1_ypall;
    }

    @Override
    public void lazyLoad(Context context) {
        // Scoping to the activity gives sibling fragments the same store, and the static field in
        // FileListManager lets other code reach it.
        FileListManager.fileItemStore= ViewModelProviders.of(requireActivity()).get(FileItemStore.class);
        // Dropping earlier observers for this view owner stops a repeated lazyLoad from stacking
        // callbacks that would each rebuild files.
        FileListManager.fileItemStore.getFileList().removeObservers(getViewLifecycleOwner());
        FileListManager.fileItemStore.getFileList().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object obj) {
                List<CloudFile> list=(List<CloudFile>)obj;
                // ascending decides whether the bottom bar shows. sortType 1 shows delete only,
                // and any other value shows share only.
                if(FileListManager.getInstance().ascending){
                    layout_bottom.setVisibility(View.VISIBLE);
                }else{
                    layout_bottom.setVisibility(View.GONE);
                }
                if(FileListManager.getInstance().sortType==1){
                    btn_del.setVisibility(View.VISIBLE);
                    btn_share.setVisibility(View.GONE);
                }else{
                    btn_del.setVisibility(View.GONE);
                    btn_share.setVisibility(View.VISIBLE);
                }
                // Each update builds new Notice objects, so selection marks from before the update
                // are not carried over.
                files.clear();
                if(list!=null&&list.size()>0){
                    for (CloudFile item:list){
                        Notice notice=new Notice();
                        notice.id=item.id;
                        notice.content=item.content;
                        notice.link=item.link;
                        notice.time=item.time;
                        notice.title=item.title;
                        notice.level=item.level;
                        files.add(notice);
                    }
                }
                if(files.size()==0){
                    noScrollListview.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }else{
                    noScrollListview.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                }
                // The first update creates the adapter over files. Later updates reuse it, and
                // refreshSelectState notifies it.
                if(adapter!=null){
                    refreshSelectState();
                }else{
                    adapter=new FileAdapter(getActivity(),files,new YpAllItemListener(M1_YpAllFragment.this));
                    noScrollListview.setAdapter(adapter);
                }
            }
        });
    }

    @OnClick({R.id.iv_select,R.id.btn_del,R.id.btn_share,R.id.tv_select})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_select:
            case R.id.tv_select:
                // Select-all toggles: if every file is marked, all are cleared, otherwise all are
                // marked. With 3 files and 2 marked, all 3 become marked. An empty list counts as
                // all marked and nothing changes.
                boolean isSelect=true;
                for (Notice f:files){
                    if(f.read==false){
                        isSelect=false;
                        break;
                    }
                }
                if(isSelect==true){
                    for (Notice f:files){
                        f.read=false;
                    }
                }else{
                    for (Notice f:files){
                        f.read=true;
                    }
                }
                refreshSelectState();
                break;
            case R.id.btn_del:
                // isRapidClick suppresses repeated delete taps. The request body holds the
                // selected ids as an array under the key id.
                if(!CommonUtils2.isRapidClick()) {
                    if (hasSelection()) {
                        try {
                            JSONObject data = new JSONObject();
                            JSONArray array = getSelectedIds();
                            data.put("id", array);
                            // YpAllDeleteHandler handles the delete result on the main looper, and
                            // the current user's appId goes with the request.
                            HttpClient.getInstance().request(1,getActivity(), ApiConfig.getInstance().deleteFileUrl, data, new YpAllDeleteHandler(this, Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        activity.showToastText("请选择文件");
                    }
                }
                break;
            case R.id.btn_share:
                if(!CommonUtils2.isRapidClick()){
                    if (hasSelection()) {
                        JSONArray array = getSelectedIds();
                        ShareManager.getInstance().showShareDialog(getActivity(),array);
                    } else {
                        activity.showToastText("请选择文件");
                    }
                }
                break;
        }
    }

    /**
     * Sets the select-all label and icon from the count of marked files, then redraws the list.
     * With 5 files, 5 marked gives 全选(5) with icon ptat, 2 marked gives 全选(2) with ptat_y, and
     * none gives the plain label.
     */
    public final void refreshSelectState(){
        if(files.size()==0){
            tv_selectNum.setText("全选");
            iv_select.setBackgroundResource(R.mipmap.ptat_y);
            // Returning before notifyDataSetChanged means an empty list never touches the adapter,
            // which is still null before the first update.
            return;
        }
        int selectCount=0;
        for (Notice f:files){
            if(f.read){
                selectCount++;
            }
        }
        if(selectCount==files.size()){
            tv_selectNum.setText("全选("+selectCount+")");
            iv_select.setBackgroundResource(R.mipmap.ptat);
        }else{
            if(selectCount==0){
                tv_selectNum.setText("全选");
            }else{
                tv_selectNum.setText("全选("+selectCount+")");
            }
            iv_select.setBackgroundResource(R.mipmap.ptat_y);
        }
        adapter.notifyDataSetChanged();
    }

    public final boolean hasSelection(){
        for (Notice file : files) {
            if (file.read) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids follow list order. Nothing marked yields an empty array, which both callers rule out
     * with hasSelection first.
     */
    public final JSONArray getSelectedIds(){
        JSONArray array = new JSONArray();
        for (Notice f : files) {
            if (f.read) {
                array.put(f.id);
            }
        }
        return array;
    }

    /**
     * Asks the server to install the file at position onto the instance named by FileListManager's
     * folderName, with autoInstall set to 1. An out-of-range position throws
     * IndexOutOfBoundsException, which the JSONException catch does not cover.
     */
    public static void pushToDevice(M1_YpAllFragment f,int position){
        try {
            JSONObject data = new JSONObject();
            data.put("fileId",f.files.get(position).id);
            JSONArray array = new JSONArray();
            FileListManager m=FileListManager.getInstance();
            array.put(m.folderName);
            data.put("instanceCodes",array);
            data.put("autoInstall","1");
            HttpClient.getInstance().request(1,f.getActivity(),ApiConfig.getInstance().installFileUrl,data,new YpAllUploadHandler(f,Looper.getMainLooper()), BaseActivity.sharedHelper.getUserStore().getUser().appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

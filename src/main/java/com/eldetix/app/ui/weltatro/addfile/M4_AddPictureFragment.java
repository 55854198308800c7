/*
 * Lists every image in the external media store as AppInfo entries in a grid, each with display
 * name, file path and a size label. lazyLoad refills the pictures list in place. The first load
 * attaches a PictureAdapter with a PictureSelectListener, and later loads only notify it, because
 * the adapter holds the same list object. The binding class reads pictures and their selected
 * flags when confirm is pressed.
 */
package com.eldetix.app.ui.weltatro.addfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldetix.app.R;
import com.eldetix.app.common.view.NoScrollGridView;

import app.adapter.PictureAdapter;
import app.api.BaseFragment;
import com.eldetix.app.model.AppInfo;
import app.ui.weltatro.addfile.listener.PictureSelectListener;

import java.util.ArrayList;
import java.util.List;

public class M4_AddPictureFragment extends BaseFragment {
    @BindView(R.id.noScrollListview)
    public NoScrollGridView noScrollGridView;

    @BindView(R.id.ll)
    public LinearLayout layout_Bottom;

    @BindView(R.id.tv_select)
    public TextView tv_files;

    public PictureAdapter pictureAdapter;

    /**
     * Shared by reference with the adapter and the confirm handler, so it is cleared and refilled,
     * never reassigned.
     */
    public List<AppInfo> pictures=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.m4;
    }


    /**
     * Reads the media store's images into pictures, afresh on every call.
     */
    @Override
    public void lazyLoad(Context context) {
        pictures.clear();
        ContentResolver contentResolver=getActivity().getContentResolver();
        // 使用ContentResolver查询媒体库
        Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA

        };
        // The cursor closes on every path. Any exception, such as a missing column, is only
        // printed, which keeps the rows added so far and skips the adapter step.
        try (Cursor cursor = contentResolver.query(collection, projection, null, null, null)) {
            // A null cursor or zero rows leave pictures empty, and the adapter is still created or
            // notified, so the grid shows nothing.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // 获取媒体文件的信息
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    AppInfo appInfo=new AppInfo();
                    appInfo.name=displayName;
                    appInfo.path=path;
                    // This size text is later copied into each upload task as its size.
                    String sizeText=activity.getFileSizeText(path);
                    appInfo.label=sizeText;
                    this.pictures.add(appInfo);
                } while (cursor.moveToNext());
            }
            if(pictureAdapter!=null){
                pictureAdapter.notifyDataSetChanged();
            }else{
                PictureSelectListener pictureSelectListener=new PictureSelectListener(this);
                pictureAdapter=new PictureAdapter(getActivity(),pictures,pictureSelectListener);
                noScrollGridView.setAdapter(pictureAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

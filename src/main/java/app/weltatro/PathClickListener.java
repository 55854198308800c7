package app.weltatro;

import app.adapter.FileListAdapter;

import com.eldetix.app.ui.m1.FileUploadActivity;

/**
 * 点击文件或文件夹的监听
 */
public class PathClickListener implements FileListAdapter.OnFileClickListener {
    public final FileUploadActivity activity;

    public PathClickListener(FileUploadActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFileClicked(int position) {
        if (activity.fileList.get(position).flag) {
            String newSegment = activity.fileList.get(position).value;
            // The joined pathList entries form the prefix of the current folder path, so cutting off
            // their total length leaves the new segment. Example: "/sdcard" and "/Download" (16
            // chars) cut from "/sdcard/Download/apk" leave "/apk".
            int prefixLength = 0;
            for (String segment : activity.pathList) {
                prefixLength += segment.length();
            }
            newSegment = newSegment.substring(prefixLength);
            activity.pathList.add(newSegment);
            activity.refreshPathList();
            activity.listDirectory(activity.fileList.get(position).value);
        }else {
            FileUploadActivity.showUploadPopup(activity,activity.fileList.get(position).value,activity.fileList.get(position).name);
        }
    }
}

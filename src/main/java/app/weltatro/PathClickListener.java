package app.weltatro;

import app.adapter.FileListAdapter;

import com.eldetix.app.ui.weltatro.FileUploadActivityOld;

/**
 * 点击文件或文件夹的监听
 */
public class PathClickListener implements FileListAdapter.OnItemClickListener {
    public final FileUploadActivityOld activity;

    public PathClickListener(FileUploadActivityOld activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(int position) {
        if (activity.browseItems.get(position).isDirectory) {
            String k = activity.browseItems.get(position).filePath;
            // The joined pathSegments form the prefix of the current folder path, so cutting off
            // their total length leaves the new segment. Example: "/sdcard" and "/Download" (16
            // chars) cut from "/sdcard/Download/apk" leave "/apk".
            int pos = 0;
            for (String segment : activity.pathSegments) {
                pos += segment.length();
            }
            k = k.substring(pos);
            activity.pathSegments.add(k);
            activity.updatePathBar();
            activity.openFolder(activity.browseItems.get(position).filePath);
        }else {
            FileUploadActivityOld.startFileUpload(activity,activity.browseItems.get(position).filePath,activity.browseItems.get(position).name);
        }
    }
}

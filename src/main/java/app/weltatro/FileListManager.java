/*
 * Holds the sort settings for the cloud file list and loads that list from the server.
 * loadFileList asks for one page of up to 99999 entries and parses each JSON entry into a
 * CloudFile on the main looper. It then sorts the result and publishes it through the static
 * fileItemStore. setSortType flips or resets the sort direction and republishes the current list
 * so observers redraw. The single instance is created lazily with double-checked locking.
 */
package app.weltatro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldetix.app.common.BaseActivity;

import app.lib.common.util.DialogUtils;
import app.api.ApiConfig;
import app.api.HttpClient;
import com.eldetix.app.user.CloudFile;
import app.store.FileItemStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListManager {
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    public static volatile FileListManager instance;

    public boolean loaded = false;

    public boolean ascending = false;
    public int sortType = 0;

    /**
     * Picking the current type again toggles direction; picking a new type switches to it and
     * forces ascending. Example: from type 0 and descending, setSortType(0) makes it ascending,
     * and then setSortType(2) keeps it ascending with type 2.
     */
    public void setSortType(int sortType){
        if(this.sortType == sortType){
            ascending = !ascending;
        }else{
            this.sortType = sortType;
            if(!ascending) ascending = true;
        }
        // publish a copy of the current file list so it is refreshed
        ArrayList<CloudFile> list = new ArrayList<>();
        // A null current value is published as an empty list.
        if (FileItemStore.fileListData.getValue() != null) list.addAll(FileItemStore.fileListData.getValue());
        FileItemStore.fileListData.setValue(list);
    }

    public String folderName;

    public static FileListManager getInstance() {
        if (instance == null) {
            synchronized (FileListManager.class) {
                if (instance == null) {
                    instance = new FileListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be assigned before any list response is handled, since the response handler calls
     * getFileList on it.
     */
    public static FileItemStore fileItemStore;

    public void loadFileList(Context context){
        // The query asks for page 1 with page size 99999, so the whole list comes back in one
        // response. The handler is bound to the main looper, so parsing and publishing run there.
        // The last argument is the current user's appId.
        HttpClient.getInstance().request(context, DialogUtils.buildUrl(new StringBuilder(), ApiConfig.getInstance().fileListUrl,"?pageNo=1&pageSize=99999"),
                new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String data = msg.getData().getString("request");
                        try {
                            ArrayList<CloudFile> fileList = new ArrayList();
                            JSONObject jsonObject = new JSONObject(data);
                            // optJSONArray returns null when "lists" is missing; lists.length()
                            // then throws, and the catch below leaves the stored list unchanged.
                            JSONArray lists = jsonObject.optJSONArray("lists");
                            for (int i = 0; i < lists.length(); i++) {
                                JSONObject obj = lists.getJSONObject(i);
                                CloudFile file = new CloudFile();

                                file.id=obj.optLong("id");
                                file.parentId=obj.optLong("parentId");
                                file.type=obj.optInt("type");
                                file.title=obj.optString("fileName");
                                file.link=obj.optString("fileUrl");
                                file.md5=obj.optString("fileMd5");

                                // Converts bytes to megabytes with two decimals. Example: 5242880
                                // / 1024 / 1024 gives "5.00", which is stored as text in content.
                                double size = obj.optLong("fileSize");
                                DecimalFormat    df   = new DecimalFormat("0.00");
                                file.content = df.format(size/1024f/1024f);

                                file.format=obj.optString("fileFormat");
                                file.logo=obj.optString("fileLogo");

                                // 1: apk, 2: image, 3: other
                                String format = file.format;
                                // Examples: "apk" gives 1, "jpg" gives 2, and "pdf" gives 3. The
                                // match is case-sensitive, so "PNG" gives 3. A missing format
                                // reads as "" and also gives 3.
                                file.level = format.equals("apk") ? 1
                                        : !format.equals("png") && !format.equals("jpg") && !format.equals("jpeg") && !format.equals("gif") ? 3 : 2;
                                file.time= obj.optString("createTime");

                                fileList.add(file);
                            }

                            // The order comes from CloudFile's natural ordering.
                            Collections.sort(fileList);

                            fileItemStore.getFileList().setValue(fileList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, BaseActivity.sharedHelper.getUserStore().getUser().appId);
    }
}

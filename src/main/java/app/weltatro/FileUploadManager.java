/*
 * Runs a one-at-a-time upload queue for selected apps, held in the shared UploadTaskStore live
 * data. startUpload turns selected AppInfo entries into UploadTask records and opens
 * FileUploadActivity. The loop is driven by startLoop, which posts uploadLoop on the handler, and
 * uploadLoop takes only the head of the list. fileUploadMD5 sends that file's MD5 to the server,
 * and Md5CheckHandler either counts it as done or passes it to OssUploader; onUploadSuccess
 * removes the head and restarts the loop until the list is empty. The uploading flag blocks a
 * second startUpload while a run is active.
 */
package app.weltatro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.api.ApiConfig;
import app.api.CommonUtils2;
import app.api.FileUtils;
import app.api.HttpClient;
import com.eldetix.app.model.AppInfo;
import app.store.UploadTaskStore;
import com.eldetix.app.user.UploadTask;

import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;
import com.eldetix.app.ui.weltatro.FileUploadActivity;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 上传管理器
 */

public class FileUploadManager {
    /**
     * Must hold a store before startUpload, resumeUpload or the loop runs, since each of them
     * dereferences it.
     */
    public static UploadTaskStore uploadQueue;
    /**
     * isSpaceInsufficient divides usage and capacity by 1024*1024 before comparing them with the
     * summed AppInfo labels, so the labels must be in that larger unit.
     */
    public double usage;
    public double capacity;

    /**
     * Set by startLoop and cleared by stopUpload; while it is true, canStartUpload refuses new
     * uploads.
     */
    public boolean uploading = false;
    /**
     * The no-argument Handler binds to the looper of the thread that first creates the singleton,
     * and uploadLoop runs there.
     */
    public Handler handler = new Handler();

    // 添加到上传队列
    public void startUpload(Context context, List<AppInfo> files) {
        // Returns early with a toast if a run is active, leaving the queue unchanged.
        if (!canStartUpload()) {
            return;
        }
        // 创建任务列表（选取开始上传）
        List<UploadTask> taskList = new ArrayList<>();
        // Only selected entries become tasks, and the queue is replaced rather than appended, so
        // any tasks still in it are dropped.
        for (AppInfo appInfo : files) {
            if (appInfo.selected) {
                UploadTask task = new UploadTask();
                task.type = 1;
                task.fileName = appInfo.name+".apk";
                task.packageName = appInfo.packageName;
                task.versionName = appInfo.versionName;
                task.versionCode = appInfo.versionCode;
                task.filePath = appInfo.path;
                task.fileSize = appInfo.label;
                task.icon = appInfo.icon;
                task.iconName = appInfo.summary;
                // Each task gets two separate random object keys under the bucket and upload dir:
                // one for the APK and one for the icon, whose extension comes from iconName
                // (AppInfo.summary).
                task.fileUrl = OssUploader.getInstance().bucketName +"/" + CommonUtils2.getUploadDir() + "/" + UUID.randomUUID().toString() + ".apk";
                task.fileLogo = OssUploader.getInstance().bucketName +"/" + CommonUtils2.getUploadDir() + "/" + UUID.randomUUID().toString() + "." + task.iconName;
                taskList.add(task);
            }
        }
        // 更新上传队列
        uploadQueue.getUploadTasks().setValue(taskList);
        // Opening FileUploadActivity does not start the loop here; startLoop or resumeUpload has
        // to be called for the upload to begin.
        context.startActivity(new Intent(context, FileUploadActivity.class));
    }
    public boolean canStartUpload() {
        if (uploading) {
            Toast toast = Toast.makeText(MainApplication.instance, "正在上传中，请稍等", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }
    public void resumeUpload() {
        // 继续上传
        if (uploadQueue.getTaskCount() > 0) {
            startLoop();
        } else {
            stopUpload();
        }
    }
    public void startLoop() {
        // 开始上传的地方
        uploading = true;
        // uploadLoop is posted with a 100 ms delay instead of being run inline, so each step runs
        // on the handler's looper.
        handler.postDelayed(uploadLoop, 100);
    }
    public Runnable uploadLoop = new Runnable() {
        public void run() {
            List<UploadTask> list = uploadQueue.getUploadTasks().getValue();
            // A null or empty list ends the run. Otherwise only the head task is sent, and the
            // next one is taken after the callback removes the head.
            if (list != null && list.size() > 0) {
                Log.e("FileUpLoadUtils", "开始上传：" +list.get(0).fileName);
                fileUploadMD5(list.get(0));
            } else {
                stopUpload();
            }
        }
    };
    private void fileUploadMD5(UploadTask item) {
        Log.e("FileUpLoadUtils", "fileUploadMD5()");
        // 文件不存在
        File f = new File(item.filePath);
        // A missing file is dropped from the head of the queue, and the loop moves on.
        if (!f.exists()) {
            Log.e("FileUpLoadUtils", "文件不存在");
            List<UploadTask> tasks = uploadQueue.getUploadTasks().getValue();
            tasks.remove(item);
            uploadQueue.getUploadTasks().setValue(tasks);
            resumeUpload();
        } else {
            try {
                // The check body sends parentId 0 and type 2 as fixed values, together with the
                // file's MD5 and the task's file name; the reply goes to Md5CheckHandler on the
                // main looper.
                JSONObject object = new JSONObject();
                object.put("parentId",0);
                object.put("type",2);
                object.put("fileMd5", FileUtils.getFileMd5(item.filePath));
                object.put("fileName", item.fileName);
                String url = ApiConfig.getInstance().fileMd5CheckUrl;
                HttpClient.getInstance().post(url,object,new Md5CheckHandler(this, Looper.getMainLooper(),item),BaseActivity.sharedHelper.getUserStore().getUser().appId);
            } catch (JSONException e) {
                e.printStackTrace();
                // Any failure to build or send the request stops the whole run and leaves the task
                // at the head of the queue.
                stopUpload();
            } catch (Exception e) {
                e.printStackTrace();
                stopUpload();
            }
        }
    }
    public void stopUpload() {
        Log.e("FileUpLoadUtils", "停止上传");
        uploading = false;
        // Removing pending uploadLoop callbacks keeps a delayed post from restarting the loop
        // after a stop.
        handler.removeCallbacks(uploadLoop);
    }

    // 返回 true 表示云盘剩余空间不足以容纳所选文件
    public boolean isSpaceInsufficient(List<AppInfo> files) {
        // Example: two selected apps labelled "10.5" and "20" give a size of 30.5; with a capacity
        // of 100 MB and a usage of 80 MB the test is 100 < 110.5, so the method returns true. A
        // label that is not numeric makes parseDouble throw.
        double size = 0;
        for (AppInfo f : files) {
            if (f.selected) {
                size += Double.parseDouble(f.label);
            }
        }
        return ((capacity/ (1024*1024)) < ((usage / (1024*1024)) + size));
    }
    public void onUploadSuccess() {
        // 移除已完成的任务并通知观察者
        UploadTaskStore.uploadTasks.getValue().remove(0);
        MutableLiveData<List<UploadTask>> tasks = UploadTaskStore.uploadTasks;
        tasks.setValue(tasks.getValue());
        // The file list is reloaded after each finished task, before the next one starts.
        FileListManager.getInstance().loadFileList(MainApplication.instance);

        if (uploadQueue.getTaskCount() > 0) {
            startLoop();
        } else {
            stopUpload();
        }
    }

    /**
     * Double-checked locking: volatile makes the constructed instance visible to other threads
     * once it is assigned.
     */
    public static volatile FileUploadManager instance;
    public static FileUploadManager getInstance() {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager();
                }
            }
        }
        return instance;
    }
}

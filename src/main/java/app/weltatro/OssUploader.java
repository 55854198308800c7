/*
 * Uploads queued files to an OSS bucket and then registers each one with the app server. The
 * bucket and key fields must be set and initClient called before uploadFile; otherwise uploadFile
 * only shows a toast and returns. Tasks of type 1 put their icon first and upload the main file
 * only after that succeeds; other tasks upload the file directly. Progress is written into the
 * first entry of UploadTaskStore. A successful upload posts the file's metadata with
 * UploadTickHandler as the handler. Each failure callback and each caught exception hands control
 * back through FileUploadManager.resumeUpload.
 */
package app.weltatro;

import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.eldetix.app.common.BaseActivity;
import com.eldetix.app.common.MainApplication;

import app.api.ApiConfig;
import app.api.FileUtils;
import app.api.HttpClient;
import com.eldetix.app.user.UploadTask;
import app.store.UploadTaskStore;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OssUploader {
    /**
     * volatile lets the unlocked check in getInstance see a fully built instance.
     */
    public static volatile OssUploader instance;
    /**
     * Assigned once by initClient and reused for every put request.
     */
    public OSSClient ossClient;

    // 仓库名
    public String bucketName = null;
    public String accessKeyId = null;
    public String accessKeySecret = null;
    /** The OSS endpoint: the setting {@code oss.endpoint}, else the service's own host. */
    public String endpoint = System.getProperty("oss.endpoint", "http://img-cn-beijing.aliyuncs.com");
    /**
     * Passed to the client through setRegion when the client is created.
     */
    public String region = "北京";

    /**
     * Builds a credential provider from the current key fields on every call, but a client is
     * created only when none exists yet. Later calls with new keys therefore leave the existing
     * client unchanged.
     */
    public static void initClient(OssUploader ossUploader){
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(ossUploader.accessKeyId, ossUploader.accessKeySecret);

        // the configuration is built but not handed to the client
        ClientConfiguration conf = new ClientConfiguration();
        conf.setSignVersion(SignVersion.V4);
        if(ossUploader.ossClient==null){
            ossUploader.ossClient = new OSSClient(MainApplication.appContext, ossUploader.endpoint, credentialProvider);
            ossUploader.ossClient.setRegion(ossUploader.region);
        }
    }

    public static OssUploader getInstance(){
        if(instance==null){
            synchronized (OssUploader.class) { //double check
                if (instance==null) {
                    instance = new OssUploader();
                }
            }
        }
        return instance;
    }

    public void uploadFile(final UploadTask task){
        // Both a client and a key id are required before any request is made; this early return
        // does not call resumeUpload.
        if(ossClient==null || accessKeyId == null){
            Toast toast = Toast.makeText(MainApplication.appContext,"文件上传异常，请重新启动app", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
            return;
        }
        // Type 1 uploads the icon first, under the object key task.fileLogo, with data from
        // FileUtils.getIconData.
        if(task.type != 1){
            uploadObject(task);
        }else{
            // 构造上传请求（先上传图标）
            PutObjectRequest put = new PutObjectRequest(bucketName, task.fileLogo, FileUtils.getIconData(task.icon,task.iconName));
            ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    uploadObject(task);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // When the icon fails, the main file is not attempted, and control returns to
                    // the upload manager.
                    FileUploadManager.getInstance().resumeUpload();
                }
            });

        }
    }

    public void uploadObject(final UploadTask task){
        Log.e("PutObject", "开始上传>>>>>>>>>>");
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, task.fileUrl, task.filePath);

        // 异步上传时可以设置进度回调
        long start = System.currentTimeMillis();

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                long currentTime = System.currentTimeMillis();
                long time = currentTime - start;
                // Gives megabytes per second. Example: 10485760 bytes after 4000 ms gives 10 / 4 =
                // "2.50".
                float speed = currentSize/1024f/1024f/(time/1000f);
                DecimalFormat    df   = new DecimalFormat("0.00");
                String speedStr = df.format(speed);
                // Whole-number percent. Example: 3145728 of 4194304 bytes gives 75.
                int progress = (int)((currentSize*100L)/totalSize);
                // only publish when progress or speed of the first task changed
                if (UploadTaskStore.uploadTasks.getValue().get(0).progress != progress
                        || !UploadTaskStore.uploadTasks.getValue().get(0).speed.equals(speedStr)) {
                    UploadTaskStore.uploadTasks.getValue().get(0).progress = progress;
                    UploadTaskStore.uploadTasks.getValue().get(0).speed = speedStr;
                    MutableLiveData<List<UploadTask>> tasks = UploadTaskStore.uploadTasks;
                    // postValue can be called off the main thread; it republishes the same list
                    // object after its first element was changed in place.
                    tasks.postValue(tasks.getValue());
                }
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                FileUploadManager uploadManager = FileUploadManager.getInstance();
                try {
                    JSONObject params = new JSONObject();
                    // Every upload is registered with parentId 0 and type 2.
                    params.put("parentId", 0);
                    params.put("type", 2);
                    // The MD5 and size are read from the local file after the upload, so the file
                    // must still exist at filePath.
                    params.put("fileMd5", FileUtils.getFileMd5(task.filePath));
                    params.put("fileName", task.fileName);
                    params.put("fileUrl", task.fileUrl);
                    params.put("fileSize", new File(task.filePath).length());
                    params.put("fileLogo", task.fileLogo);
                    // The server's reply is handled by UploadTickHandler on the main looper.
                    HttpClient.getInstance().post(ApiConfig.getInstance().addFileUrl, params,
                            new UploadTickHandler(uploadManager, Looper.getMainLooper()),
                            BaseActivity.sharedHelper.getUserStore().getUser().appId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadManager.resumeUpload();
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadManager.resumeUpload();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The queue resumes first; the exception details below are only logged.
                FileUploadManager.getInstance().resumeUpload();
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }
}

/*
 * Collects video-quality lines passed in by the WebRTC core through four callbacks. It either
 * writes them to a local log file or buffers them as JSON and posts them to a report server at a
 * fixed interval. All state is static: start installs the callback and opens the file or launches
 * the report thread, appendData takes each line, reportEvaData drains the buffer on the handler
 * thread, and destroy turns collection off and releases the file, buffer and thread. When instant
 * reporting is wanted, setReportInfo must run before start.
 */
package com.nortetec.play;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.log.SWLog;
import com.baidu.armvm.mciwebrtc.WebrtcCoreCallback;
import com.nortetec.base.http.HttpUtils;
import com.nortetec.base.uplog.StatisticsHelper;

import f.d.a.logging.DebugLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullLinkVideoQualityUtil {
    public final static String TAG = "FullLinkVideoQuality";
    /**
     * Guards evaData, which appendData fills while reportEvaData swaps it out on the handler
     * thread.
     */
    public static final Object DATA_LOCK = new Object();

    /**
     * SimpleDateFormat is not thread-safe, so appendData formats inside a block synchronized on
     * this instance. Output is month and day followed by the time to the millisecond.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Open only in file mode after createEvaDataFile succeeds; null otherwise and after destroy.
     */
    public static FileWriter writer;

    /**
     * 收集webrtc链路视频质量评估数据是否开启
     */
    public static boolean sAllowCollectEvaData = false;
    /**
     * 视频质量数据本地文件存储路径
     */
    public static String evaDataLogFile;

    /**
     * Both exist only while instant reporting runs; destroy stops and clears them.
     */
    public static HandlerThread mHandlerThread;
    public static ManagerHandler mManagerHandler;
    /**
     * 是否即时上报数据
     */
    public static boolean instantReport = false;
    /**
     * 上报数据地址
     */
    public static String reportUrl;
    /**
     * 上报校验token
     */
    public static String reportToken;
    /**
     * 上报时间间隔
     */
    public static int reportGap = 1;
    /**
     * 上报数据内容mark
     */
    public static String reportFilename;
    /**
     * 视频质量数据采集数据
     */
    public static List<JSONObject> evaData;
    public static final int HANDLER_REPORT_VIDEO_QUALITY = 10;
    /**
     * 云手机标识
     */
    public static String reportPadCode;

    /**
     * Does nothing when collection is off or the line is empty. In file mode each line is written
     * as the time, a space, the data and a newline; in instant mode the line becomes a JSON object
     * added to evaData.
     */
    public static void appendData(String data) {
        if (FullLinkVideoQualityUtil.sAllowCollectEvaData && !TextUtils.isEmpty(data)) {
            // 仅文本记录数据
            if (!instantReport) {
                try {
                    // The writer is read once into a local, so a concurrent destroy that sets the
                    // field to null cannot slip in between the check and the append. Writing to an
                    // already closed writer raises an IOException, which is only logged.
                    FileWriter localWriter = writer;
                    if (localWriter != null) {
                        String time;
                        synchronized (dateFormat) {
                            time = dateFormat.format(new Date());
                        }
                        localWriter.append(time).append(" ").append(data).append("\n");
                    }
                } catch (IOException e) {
                    SWLog.logException("evaData appendData", e);
                }
                return;
            }

            // 即时上报数据
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);

                // downRate becomes a string in units of 1024 with up to three decimals: 2048 gives
                // "2", and 1500 gives 1.46484375, written as "1.465".
                if (jsonObject.has("downRate")) {
                    // 码率除以1024，保留三位小数
                    jsonObject.put("downRate", new DecimalFormat("#.###").format(jsonObject.getInt("downRate") / 1024.0));
                }

                // 添加时间戳
                jsonObject.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A line that is not valid JSON leaves jsonObject null and is dropped. If a later step
            // throws, the object is kept as built so far, possibly without a timestamp.
            if (jsonObject == null) {
                return;
            }

            synchronized (DATA_LOCK) {
                // Created lazily because reportEvaData sets the list to null after each drain, and
                // start clears it too.
                if (FullLinkVideoQualityUtil.evaData == null) {
                    FullLinkVideoQualityUtil.evaData = new ArrayList<>();
                }
                FullLinkVideoQualityUtil.evaData.add(jsonObject);
            }
        }
    }

    public static void destroy() {
        // Collection is disabled and the callback detached before the writer closes. A callback
        // already in progress may still try to append, which then fails and is only logged.
        FullLinkVideoQualityUtil.sAllowCollectEvaData = false;
        WebrtcCoreCallback.onVideoEvaDataCallback = null;
        // Buffered entries that were not yet reported are discarded here rather than sent.
        evaData = null;
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                SWLog.logException("evaData destroy", e);
            }
            writer = null;
        }

        if (mManagerHandler != null) {
            // Removing every pending message stops the self-rescheduling report loop before the
            // thread quits.
            mManagerHandler.removeCallbacksAndMessages(null);
            mManagerHandler = null;
        }

        if (mHandlerThread != null) {
            // quitSafely still runs messages that are already due, but drops delayed ones that are
            // not.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    public static void createEvaDataFile() {
        // The trailing slash is removed and the directory created if missing. If that fails, no
        // file or writer is made.
        String dirName = StatisticsHelper.getFilePath();
        if (dirName.endsWith("/")) {
            dirName = dirName.substring(0, dirName.length() - 1);
        }
        File dir = new File(dirName);
        if (dir.exists() || dir.mkdirs()) {
            // The leading slash in the child name still resolves inside dir. The path is handed to
            // StatisticsHelper before the writer opens, even if opening then fails. Opening with
            // append false truncates any earlier evaData.log, so each start begins a fresh file.
            File dfFile = new File(dir, "/evaData.log");
            evaDataLogFile = dfFile.getAbsolutePath();
            StatisticsHelper.setEvaDataLogPath(evaDataLogFile);
            try {
                writer = new FileWriter(dfFile, false);
            } catch (Exception e) {
                SWLog.error(TAG, "create evaData log file failed");
            }
        }
    }

    public static void reportEvaData() {
        List<JSONObject> tmpList = null;
        // The unlocked null check avoids taking the lock when nothing is buffered. The check is
        // repeated inside the lock because another thread may have cleared the list in the
        // meantime.
        if (evaData != null && !TextUtils.isEmpty(reportUrl)) {
            synchronized (DATA_LOCK) {
                if (evaData != null) {
                    // Copying and nulling under the lock hands this batch to this call alone;
                    // appends made after this point start a new list.
                    tmpList = new ArrayList<>(evaData);
                }
                evaData = null;
            }

            if (tmpList == null || tmpList.isEmpty()) {
                return;
            }

            // Body keys are padCode, evaData as the array of buffered objects, fileName, and
            // dataTime as the current time in milliseconds written as a string.
            Map<String, Object> reportMap = new HashMap<>();
            reportMap.put("padCode", reportPadCode);
            reportMap.put("evaData", tmpList);
            reportMap.put("fileName", reportFilename);
            reportMap.put("dataTime", String.valueOf(System.currentTimeMillis()));

            JSONObject stateJson = new JSONObject(reportMap);

            Map<String, String> header = new HashMap<>();
            header.put("Authorization", reportToken);
            DebugLog.log(TAG, "reportEvaData: " + stateJson);
            // The response is only logged. The batch was already removed from evaData, so a failed
            // request does not send it again.
            HttpUtils.request(header, reportUrl, stateJson.toString(), 3000, new HttpUtils.Callback() {
                @Override
                public void onResponseCallback(int responseCode, String contents) {
                    String message = "onResponseCallback responseCode: " + responseCode + ", contents: " + contents;
                    if (DebugLog.enabled) {
                        Log.i(TAG, message);
                    }
                }
            });
        } else {
            DebugLog.log(TAG, "start evaData:" + evaData + " reportUrl:" + reportUrl);
        }
    }

    /**
     * reportGap is in seconds, since it is multiplied by 1000 for the handler delay: a value of 5
     * schedules a report every 5000 ms.
     */
    public static void setReportInfo(String reportUrl, String reportToken, int reportGap, String reportFilename) {
        FullLinkVideoQualityUtil.reportUrl = reportUrl;
        FullLinkVideoQualityUtil.reportToken = reportToken;
        FullLinkVideoQualityUtil.reportGap = reportGap;
        FullLinkVideoQualityUtil.reportFilename = reportFilename;
    }

    public static void start(String padCode, boolean allowCollectEvaData, boolean instantReport) {

        // token不输出到日志，只标记是否已设置
        DebugLog.log(TAG, "start report:" + allowCollectEvaData + " padCode:" +
                padCode + " reportToken:" + (TextUtils.isEmpty(reportToken) ? "" : "***") + " reportFilename:" +
                reportFilename + " reportGap:" + reportGap);

        // If collection is not allowed or padCode is empty, start changes nothing.
        if (allowCollectEvaData && !TextUtils.isEmpty(padCode)) {
            // Instant reporting needs a url, a token, a filename and a positive gap, otherwise start
            // returns with nothing enabled. setReportInfo must therefore run first.
            if (instantReport && (TextUtils.isEmpty(reportUrl) || TextUtils.isEmpty(reportToken)
                    || TextUtils.isEmpty(reportFilename) || reportGap <= 0)) {
                return;
            }

            FullLinkVideoQualityUtil.instantReport = instantReport;
            FullLinkVideoQualityUtil.reportPadCode = padCode;

            // Clears any earlier buffer before the callback is installed, so older entries are not
            // mixed into this session.
            FullLinkVideoQualityUtil.evaData = null;
            FullLinkVideoQualityUtil.sAllowCollectEvaData = true;
            // All four callback kinds feed the same appendData, so capture, decode, render and
            // play lines share one file or one buffer.
            WebrtcCoreCallback.onVideoEvaDataCallback = new WebrtcCoreCallback.OnVideoEvaDataCallback() {
                @Override
                public void onVideoCaptureInfo(String info) {
                    FullLinkVideoQualityUtil.appendData(info);
                }

                @Override
                public void onVideoDecodeInfo(String info) {
                    FullLinkVideoQualityUtil.appendData(info);
                }

                @Override
                public void onVideoRenderInfo(String info) {
                    FullLinkVideoQualityUtil.appendData(info);
                }

                @Override
                public void onVideoPlayInfo(String info) {
                    FullLinkVideoQualityUtil.appendData(info);
                }
            };

            if (instantReport) {
                mHandlerThread = new HandlerThread("WebrtcVideoQuality");
                mHandlerThread.start();
                mManagerHandler = new ManagerHandler(mHandlerThread.getLooper());
                // The 1000L factor keeps the multiplication in long arithmetic, so a large
                // reportGap cannot overflow an int.
                mManagerHandler.sendEmptyMessageDelayed(HANDLER_REPORT_VIDEO_QUALITY, reportGap * 1000L);
            } else {
                // The writer opens after sAllowCollectEvaData is set, so lines that arrive in
                // between are skipped because writer is still null.
                createEvaDataFile();
            }
        }
    }

    /**
     * Runs on the report HandlerThread, so reportEvaData and its HTTP call start off the thread
     * that called start.
     */
    public static class ManagerHandler extends Handler {

        public ManagerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // After each report the handler schedules the next one, reading reportGap again each
            // time. The loop runs until destroy removes the pending message.
            if (msg.what == HANDLER_REPORT_VIDEO_QUALITY) {
                FullLinkVideoQualityUtil.reportEvaData();
                sendEmptyMessageDelayed(HANDLER_REPORT_VIDEO_QUALITY, reportGap * 1000L);
            }
        }
    }
}

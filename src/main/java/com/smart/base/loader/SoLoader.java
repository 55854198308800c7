/*
 * Fetches, checks and loads one or two native libraries at runtime. start2 stores the caller's
 * settings and starts a background HandlerThread. requestCheckLib then builds an encrypted query
 * and posts message 1, whose handler runs postRequest against the check URL. handleCheckResult
 * compares the server's MD5 with the value stored in SharedPreferences and either loads the
 * existing .so or posts message 2, which makes downloadFile fetch the zip; verifyAndUnzip checks
 * the zip's MD5 and extracts it. loadSo calls System.load, retries with 32-bit after a failed
 * 64-bit load and, for load type 3, moves on from the base library to the webrtc one, while the
 * instance field type selects which library each step handles and results reach the caller through
 * listener.onResult.
 */
package com.smart.base.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.smart.base.SdkCallback2;
import com.nortetec.base.util.EncryDES;
import com.baidu.armvm.log.SWLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.util.HandlerUtil;

public class SoLoader {
    /**
     * Static, so shared by every instance; set only in loadSo after System.load succeeds, and read
     * by start2 to skip work already done.
     */
    public static boolean baseLoaded;
    public static boolean webrtcLoaded;
    /**
     * When above zero, requestCheckLib sends this value as originType in place of the code derived
     * from type and the ABI flags; at -1 the derived code is used.
     */
    public static int originType = -1;
    /**
     * Built by start2 from hostUrl plus the fixed path, with deviceCode and streamCode appended as
     * the dc and sc query parameters.
     */
    public String checkUrl;
    public SdkCallback2 listener;
    public String zipUrl;
    /**
     * Created and started once, then reused by later start2 calls; release quits it and clears the
     * field so the next start2 makes a new one.
     */
    public HandlerThread loadThread;
    /**
     * Rebuilt on every start2 call, bound to loadThread's looper.
     */
    public Handler loadHandler;
    /**
     * 1 loads libbase, 2 loads libwebrtc, 3 loads both, base first; loadSo reads it to decide
     * whether to chain to the second library.
     */
    public int loadType;
    /**
     * loadSo switches it from 1 to 2 after the base library loads under loadType 3;
     * handleCheckResult, downloadFile, verifyAndUnzip and unzipLib all branch on it.
     */
    public int type; // 1: libbase，2: libwebrtc
    public Context context;
    /**
     * All four files live in the app's private "ysSdk" directory; start2 sets them only for
     * libraries not yet loaded.
     */
    public File baseZipFile;
    public File baseSoFile;
    public File webrtcZipFile;
    public File webrtcSoFile;
    /**
     * Form-style body built by buildQuery in requestCheckLib and read by the handler for message
     * 1.
     */
    public String requestParams;
    /**
     * Boxed and auto-unboxed in loadSo; flips to false after a failed 64-bit load, and stays false
     * for any library loaded later in the same run.
     */
    public Boolean using64Bit;
    public boolean useAltAbi;
    /**
     * The server MD5 saved by handleCheckResult just before a download, checked by verifyAndUnzip
     * against the downloaded zip.
     */
    private String expectedMd5;


    /**
     * 解压zip文件 到指定目录
     *
     * @param zipFile      压缩文件的路径
     * @param unZipFileDir 解压到的路径
     */
    private Boolean unzipLib(final File zipFile, final String unZipFileDir) {
        // Extracts the first entry whose name contains the base name for the current type and ends
        // in .so, then returns true; it returns false if the zip can't be opened, a stream fails,
        // or no entry matches.
        SWLog.debug(15, "zip文件目录:" +
                zipFile.getAbsolutePath());
        SWLog.debug(15, "解压目录:" + unZipFileDir);
        ZipFile zFile;
        try {
            zFile = new ZipFile(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            SWLog.debug(15, "upZipFile.ZipFile:" + e.getMessage());
            return false;
        }
        // The raw Enumeration needs a cast for each element.
        Enumeration zList = zFile.entries();
        ZipEntry zipEntry;
        // One 1 KB buffer is reused for every read.
        byte[] buffer = new byte[1024];
        while (zList.hasMoreElements()) {
            zipEntry = (ZipEntry) zList.nextElement();
            if (zipEntry.isDirectory()) {
                continue;
            }
            String fileName;
            // Any type other than 2 is treated as the base library.
            if (type == 2) {
                fileName = "libjingle_p2p_so";
            } else {
                fileName = "libbase";
            }
            if (zipEntry.getName().contains(fileName)) {
                // The output name is fixed by type, not taken from the entry: an entry
                // "lib/arm64/libbase.so" is written as unZipFileDir/libbase.so, which matches the
                // baseSoFile name set in start2.
                File soFile = new File(unZipFileDir, fileName + ".so");
                // A failed delete is only logged; FileOutputStream below truncates the file
                // anyway.
                if (soFile.exists() && !soFile.delete()) {
                    SWLog.debug(15, "delete file fail:" + soFile.getAbsolutePath());
                }
                try {
                    soFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                OutputStream outputStream = null;
                InputStream inputStream;
                try {
                    String name = zipEntry.getName();
                    if (name == null || !name.endsWith(".so")) {
                        continue;
                    }
                    inputStream = new BufferedInputStream(zFile.getInputStream(zipEntry));
                } catch (IOException e) {
                    SWLog.debug(15, "upZipFile.BufferedInputStream:" + e.getMessage());
                    // Each early return closes the ZipFile first so the archive handle does not
                    // stay open.
                    closeZip(zFile);
                    return false;
                }
                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(soFile));
                } catch (FileNotFoundException e) {
                    SWLog.debug(15, "upZipFile.BufferedOutputStream:" + e.getMessage());
                    closeZip(zFile);
                    return false;
                }

                try {
                    int readLen;
                    while ((readLen = inputStream.read(buffer, 0, 1024)) != -1) {
                        outputStream.write(buffer, 0, readLen);
                    }
                } catch (IOException e) {
                    SWLog.debug(15, "upZipFile.write:" + e.getMessage());
                    closeZip(zFile);
                    return false;
                } finally {
                    // Runs on success and failure alike; outputStream is never null here because a
                    // failed open already returned above.
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                SWLog.debug(15, "zip2:" + soFile.exists()
                        + "   fff:" + soFile.isFile() + "~~~" + soFile.getAbsolutePath());
                // Stops after the first extracted library; any later matching entries are ignored.
                try {
                    zFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        // Reached when no entry matched; the false result makes verifyAndUnzip report -9.
        try {
            zFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Close errors are printed and swallowed so the caller's own return value decides the outcome.
     */
    private static void closeZip(ZipFile zFile) {
        try {
            zFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将输入流转换为字符串
     *
     * @param inputStream 输入流
     */
    public static String readStream(InputStream inputStream) throws IOException {

        // Returns null for a null stream. Lines are joined with no separator, so "{\n\"a\":1\n}"
        // becomes "{\"a\":1}", which is harmless for JSON; the reader uses the platform default
        // charset.
        if (inputStream == null)
            return null;

        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // Rethrown so the caller sees the failure, after the finally block has closed the
            // reader.
            throw e;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * 拼接请求参数
     */
    private String buildQuery(TreeMap<String, String> parms) {
        // TreeMap iterates keys in sorted order, so the query is always ordered: the keys from
        // requestCheckLib come out as appkey, auth_ver, bodyParams, nonce, s.
        if (parms == null)
            return null;
        // Keys and values are appended as they are; {a=1, b=2} gives "a=1&b=2", and an empty map
        // gives "".
        StringBuilder query = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> iterator = parms.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> item = iterator.next();
            query.append(item.getKey());
            query.append("=");
            query.append(item.getValue());
            if (iterator.hasNext())
                query.append("&");
        }
        return query.toString();

    }

    /**
     * Returns null when zipAddress is absent or unreadable; the handler for message 2 then reports
     * -10.
     */
    private String parseZipUrl(JSONObject jsonObject) {
        if (jsonObject.has("zipAddress")) {
            try {
                return jsonObject.getString("zipAddress");
            } catch (JSONException e) {
                e.printStackTrace();
                SWLog.debug(15, "getZipUrl parse url failed!");
            }
        }
        return null;
    }

    /**
     * 记录压缩包的MD5并解压，成功后加载so
     */
    private void verifyAndUnzip() {
        // The zip's MD5 is stored before it is compared, so it is saved even on a mismatch;
        // handleCheckResult compares this stored value with the server's on the next check.
        SharedPreferences preferences = context.getSharedPreferences("HandlerNetworkRequest.params", Context.MODE_PRIVATE);
        int lType = type;
        if (lType == 1) {
            String md5 = EncryDES.getMd5(baseZipFile, "MD5");
            preferences.edit().putString("libMD5", md5).apply();
            // Short-circuits: unzipLib runs only when the hash exists and equals expectedMd5, and
            // loadSo runs only after a successful extraction.
            if (md5 != null && md5.equals(expectedMd5) && unzipLib(baseZipFile, baseSoFile.getParent())) {
                loadSo();
                return;
            }
        } else  {
            String md5 = EncryDES.getMd5(webrtcZipFile, "MD5");
            preferences.edit().putString("libWebrtcMD5", md5).apply();
            if (md5 != null && md5.equals(expectedMd5) && unzipLib(webrtcZipFile, webrtcSoFile.getParent())) {
                loadSo();
                return;
            }
        }
        // Reached on a null hash, a hash mismatch or a failed extraction.
        String errInfo = "errCode：-9" + ", type: " + type + ", info: 解压更新包失败!";
        if (listener != null) {
            listener.onResult(60500001, errInfo);
        }
    }

    /**
     * Runs on the loader thread. Exceptions set errInfo, which is reported only after the streams
     * and connection are closed.
     */
    private void downloadFile(String hostUrl) {
        String errInfo = null;
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            URL url = new URL(hostUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // 20-second connect and read timeouts.
            httpURLConnection.setConnectTimeout(20 * 1000);
            httpURLConnection.setReadTimeout(20 * 1000);
            int responseCode = httpURLConnection
                    .getResponseCode();

            // A non-200 status is reported here and returns at once; finally still closes the
            // connection, and the report at the end is not reached.
            if (HttpURLConnection.HTTP_OK != responseCode) {
                errInfo = "errCode：-6" + ", type: " + type + ", info: download error, responseCode: " + responseCode;
                if (listener != null) {
                    listener.onResult(60500001, errInfo);
                }
                return;
            }
            if (type == 1) {
                // The old zip is removed and missing parent directories are created before
                // writing.
                if (baseZipFile.exists()) {
                    baseZipFile.delete();
                }
                File fileDir = baseZipFile.getParentFile();
                if (fileDir != null && !fileDir.exists()) {
                    fileDir.mkdirs();
                }

                fileOutputStream = new FileOutputStream(baseZipFile);
            } else {

                if (webrtcZipFile.exists()) {
                    webrtcZipFile.delete();
                }

                File fileDir = webrtcZipFile.getParentFile();
                if (fileDir != null && !fileDir.exists()) {
                    fileDir.mkdirs();
                }

                fileOutputStream = new FileOutputStream(webrtcZipFile);
            }
            inputStream = httpURLConnection.getInputStream();
            // 20 KB copy buffer.
            byte[] buffer = new byte[20 * 1024];
            int readLen;
            while ((readLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
                fileOutputStream.write(buffer, 0, readLen);
            }
            // FileOutputStream is unbuffered, so every byte written is already in the file when
            // verifyAndUnzip hashes it, even though the stream closes only in finally.
            verifyAndUnzip();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            errInfo = "errCode：-7" + ", type: " + type + ", info: " + e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errInfo = "errCode：-8" + ", type: " + type + ", info: " + e.getMessage();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // 流关闭后再回调下载失败
        if (errInfo != null && listener != null) {
            listener.onResult(60500001, errInfo);
        }
    }

    /**
     * Builds the signed query for the current type, encrypts the JSON body with EncryDES, stores
     * the result in requestParams and posts message 1. A type other than 1 or 2 returns with no
     * callback.
     */
    private void requestCheckLib(boolean is64Bit, boolean isAltABI) {
        TreeMap<String, String> queryParams = new TreeMap<>();
        queryParams.put("appkey", "YOUR_APP_KEY");
        queryParams.put("nonce", "123");
        queryParams.put("auth_ver", "2");
        queryParams.put("s", "YOUR_SECRET");
        JSONObject bodyParams = new JSONObject();
        try {
            if (type == 1) {
                String abi;
                // The code comes from the two flags: for type 1, isAltABI false and is64Bit true
                // sends "164".
                if (isAltABI) {
                    abi = is64Bit ? "264" : "232";
                } else {
                    abi = is64Bit ? "164" : "132";
                }
                bodyParams.put("originType", abi);
            } else if (type == 2) {
                // For type 2 the code depends only on is64Bit: "364" or "332".
                String abi;
                if (isAltABI) {
                    abi = is64Bit ? "364" : "332";
                } else {
                    abi = is64Bit ? "364" : "332";
                }
                bodyParams.put("originType", abi);
            } else {
                return;
            }
            bodyParams.put("sdkVersion", "2.1.5.001");
            // put replaces the ABI code under the same key, and the value is sent as a number
            // rather than a string.
            if (originType > 0) {
                bodyParams.put("originType", originType);
                SWLog.info("HandlerNetworkRequest", "checkLib sOriginType: " + originType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            String errInfo = "errCode：-1" + ", type: " + type + ", info: " + e.getMessage();
            if (listener != null) {
                listener.onResult(60500001, errInfo);
            }
            return;
        }
        try {
            // Encryption failure is reported as -2 and stops the request.
            queryParams.put("bodyParams", new EncryDES().encrypt(bodyParams.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            String errInfo = "errCode：-2" + ", type: " + type + ", info: " + e.getMessage();
            if (listener != null) {
                listener.onResult(60500001, errInfo);
            }
            return;
        }
        // Assigned before the message is posted so the handler reads the finished value.
        requestParams = buildQuery(queryParams);

        // When called from loadSo, which already runs on the loader thread, this queues the
        // request, so the current call chain finishes first.
        HandlerUtil.sendEmptyMessage(loadHandler, 1);

    }

    /**
     * Makes up to three attempts with no delay. A 200 response goes to handleCheckResult and
     * returns; otherwise the attempt's error is kept and only the last one is reported.
     */
    private void postRequest(String hostUrl, String params) {
        String errInfo = null;
        for (int i = 3; i > 0; i--) {
            SWLog.debug(15, "httpRequest hostUrl: " + hostUrl);
            try {
                URL u = new URL(hostUrl);
                HttpURLConnection conn = (HttpURLConnection) u.openConnection();

                conn.setRequestMethod("POST");
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                // The query string is sent as the UTF-8 POST body.
                out.write(params.getBytes("UTF-8"));
                out.flush();
                out.close();

                int responseCode = conn.getResponseCode();

                // For error statuses HttpURLConnection.getInputStream throws, so such attempts
                // usually end in the -4 branch rather than the responseCode branch.
                InputStream inputStream = conn.getInputStream();
                String contents = readStream(inputStream);
                if (responseCode == 200) {
                    handleCheckResult(contents);
                    return;
                } else {
                    errInfo = "errCode：" + responseCode + ", info: " + contents;
                }
            } catch (Exception e) {
                e.printStackTrace();
                errInfo = "errCode：-4" + ", type: " + type + ", info: " + e.getMessage();
            }
        }
        // errInfo holds the error from the third attempt.
        if (listener != null) {
            listener.onResult(60500001, errInfo);
        }
    }


    /**
     * 加载动态库
     */
    public void start2(String hostUrl, String deviceCode, String streamCode, boolean mUsing64BitLib, boolean useAltAbis, int loadType, Context ctx, SdkCallback2 callback) {
        boolean alreadyLoaded;
        switch (loadType) {
            case 1:
                alreadyLoaded = baseLoaded;
                if (!alreadyLoaded) {
                    type = 1;
                }
                break;
            case 2:
                alreadyLoaded = webrtcLoaded;
                if (!alreadyLoaded) {
                    type = 2;
                }
                break;
            // Picks the first library not yet loaded, so with base already loaded this goes
            // straight to type 2; it counts as done only when both are loaded.
            case 3:
                if (!baseLoaded) {
                    type = 1;
                } else if (!webrtcLoaded) {
                    type = 2;
                }
                alreadyLoaded = baseLoaded && webrtcLoaded;
                break;
            // An unknown loadType returns with no callback.
            default:
                return;
        }

        if (alreadyLoaded) {
            SWLog.debug(15, "checkLib so is loaded");
            if (callback != null) {
                callback.onResult(0, "Already initialized!");
            }
            return;
        }

        // An empty or null hostUrl is reported as -3 before any state is stored.
        if (TextUtils.isEmpty(hostUrl)) {
            if (callback != null) {
                callback.onResult(60500001, "errCode：-3, info: hostUrl is null");
            }
            return;
        }
        context = ctx;
        using64Bit = mUsing64BitLib;
        useAltAbi = useAltAbis;
        this.loadType = loadType;
        // deviceCode and streamCode are concatenated as they are, so their values appear verbatim
        // in the query.
        checkUrl = hostUrl + "/command/control/checkControlSo.html" + "?dc=" + deviceCode + "&sc=" + streamCode;
        listener = callback;

        if ((loadType == 1 || loadType == 3) && !baseLoaded) {
            baseZipFile = new File(context.getDir("ysSdk", Context.MODE_PRIVATE).getAbsoluteFile(), "libbase.zip");
            baseSoFile = new File(context.getDir("ysSdk", Context.MODE_PRIVATE).getAbsoluteFile(), "libbase.so");
        }

        if ((loadType == 2 || loadType == 3) && !webrtcLoaded) {
            webrtcZipFile = new File(context.getDir("ysSdk", Context.MODE_PRIVATE).getAbsoluteFile(), "libwebrtc.zip");
            webrtcSoFile = new File(context.getDir("ysSdk", Context.MODE_PRIVATE).getAbsoluteFile(), "libjingle_p2p_so.so");
        }
        // The thread is reused, but a new handler is bound to it on each call.
        if (loadThread == null) {
            loadThread = new HandlerThread("load so thread");
            loadThread.start();
        }
        loadHandler = new Handler(loadThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 runs the check request and message 2 the download; the handler reaches
                // the instance through the static accessors.
                switch (msg.what) {
                    case 1:
                        postRequest(getCheckUrl(SoLoader.this), getRequestParams(SoLoader.this));
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(getZipUrl(SoLoader.this))) {
                            downloadLib(SoLoader.this, getZipUrl(SoLoader.this));
                        } else {
                            String errInfo = "errCode：-10" + ", type: " + getType(SoLoader.this) + ", info: mDlUrl is null";
                            if (getListener(SoLoader.this) != null) {
                                getListener(SoLoader.this).onResult(60500001, errInfo);
                            }
                        }
                        break;
                }
            }
        };
        // Runs on the caller's thread up to posting message 1; the network work then continues on
        // loadThread.
        requestCheckLib(using64Bit, useAltAbi);
    }

    /**
     * These static accessors let the anonymous Handler read fields; sendRequest and downloadLib
     * call the private network methods on whatever thread calls them.
     */
    public static String getCheckUrl(SoLoader soLoader) {
        return soLoader.checkUrl;
    }

    public static String getRequestParams(SoLoader soLoader) {
        return soLoader.requestParams;
    }

    public static void sendRequest(SoLoader soLoader, String hostUrl, String params) {
        soLoader.postRequest(hostUrl, params);
    }

    public static String getZipUrl(SoLoader soLoader) {
        return soLoader.zipUrl;
    }

    public static int getType(SoLoader soLoader) {
        return soLoader.type;
    }

    public static SdkCallback2 getListener(SoLoader soLoader) {
        return soLoader.listener;
    }

    public static void downloadLib(SoLoader soLoader, String dUrl) {
        soLoader.downloadFile(dUrl);
    }

    /**
     * Runs on the loader thread from postRequest. A missing or non-zero resultCode is reported as
     * -12; otherwise resultInfo carries the server's MD5 for the library.
     */
    private void handleCheckResult(String contents) {
        SWLog.debug(15, "handercheckLibResult contents: " + contents);
        String errInfo;
        try {
            JSONObject jsonObject = new JSONObject(contents);
            if ((!jsonObject.has("resultCode")) || jsonObject.getInt("resultCode") != 0) {
                errInfo = "errCode：-12" + ", type: " + type + ", info: " + contents;
                if (listener != null) {
                    listener.onResult(60500001, errInfo);
                }
                return;
            }
            // A missing resultInfo throws JSONException, which is reported as -5.
            String md5 = jsonObject.getString("resultInfo");
            boolean needDownload = false;

            SharedPreferences preferences = context.getSharedPreferences("HandlerNetworkRequest.params", Context.MODE_PRIVATE);

            // With a type other than 1 or 2, mmd5 stays "" and isFileExist stays false, so a
            // download is always chosen.
            int lType = type;
            String mmd5 = "";
            boolean isFileExist = false;
            if (lType == 1) {

                mmd5 = preferences.getString("libMD5", "");
                if (baseSoFile.exists() && baseSoFile.isFile()) {
                    isFileExist = true;
                }
            } else if (type == 2) {

                mmd5 = preferences.getString("libWebrtcMD5", "");
                if (webrtcSoFile.exists() && webrtcSoFile.isFile()) {
                    isFileExist = true;
                }
            }
            SWLog.debug(15, "handlerCheckLibResult md5:" + md5 + ", libMd5: " + mmd5);

            // Loading is skipped only if the stored MD5 matches and the .so exists. After a failed
            // load loadSo stores "error md5", which won't equal the server value, so the next
            // check downloads again.
            if (!mmd5.equals(md5) || !isFileExist) {
                needDownload = true;
            }

            if (!needDownload) {
                loadSo();
            } else {
                // zipUrl may be null here; the message 2 handler then reports -10.
                zipUrl = parseZipUrl(jsonObject);
                expectedMd5 = md5;
                HandlerUtil.sendEmptyMessage(loadHandler, 2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            errInfo = "errCode：-5" + ", type: " + type + ", info: " + e.getMessage();
            if (listener != null) {
                listener.onResult(60500001, errInfo);
            }
        }
    }

    /**
     * Any type other than 1 selects the webrtc files.
     */
    private void loadSo() {
        SWLog.debug(15, "加载so");
        File soFile = webrtcSoFile;
        File zipFile = webrtcZipFile;
        if (type == 1) {
            soFile = baseSoFile;
            zipFile = baseZipFile;
        }
        try {
            System.load(soFile.getAbsolutePath());
        } catch (Throwable t) {
            t.printStackTrace();
            // Both files are deleted after a failed load so the next check finds no .so and
            // downloads again.
            soFile.delete();
            zipFile.delete();
            SWLog.debug(15, "mUsing64BitLib :" + using64Bit);
            // A 64-bit failure sleeps 200 ms, switches to 32-bit and starts a new check for the
            // same type. Because using64Bit is then false, a second failure falls through to the
            // -11 report, so this retry happens at most once.
            if (using64Bit) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                using64Bit = false;
                SWLog.debug(15, "reload 32bit so");
                requestCheckLib(using64Bit, useAltAbi);
                return;
            }
            String err = "errCode：-11" + ", type: " + type + ", info: " + t.getMessage();
            SharedPreferences preferences = context.getSharedPreferences("HandlerNetworkRequest.params", Context.MODE_PRIVATE);
            int lType = type;
            if (lType == 1) {
                preferences.edit().putString("libMD5", "error md5").apply();
            } else  {
                preferences.edit().putString("libWebrtcMD5", "error md5").apply();
            }
            if (listener != null) {
                listener.onResult(60500001, err);
            }
            return;
        }
        SWLog.debug(15, "init play start");

        // Under loadType 3 the base success is not reported; type moves to 2 and a new check
        // starts, and the caller gets code 0 only after webrtc also loads.
        if (type == 1) {
            baseLoaded = true;
            if (loadType == 3) {
                type = 2;
                requestCheckLib(using64Bit, useAltAbi);
                return;
            }
        } else {
            webrtcLoaded = true;
        }

        if (listener != null) {
            listener.onResult(0, "加载so动态库成功！");
        }
    }

    /**
     * Drops pending messages, quits the thread and clears the listener. Work already running then
     * finds a null listener and skips its callbacks, and the next start2 creates a fresh thread.
     */
    public void release() {
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
            loadHandler = null;
        }
        if (loadThread != null) {
            loadThread.quit();
            loadThread = null;
        }

        listener = null;
    }
}

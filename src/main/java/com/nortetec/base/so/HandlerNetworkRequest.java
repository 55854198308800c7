/*
 * Finds, downloads and loads the native libraries for a TCP SDK, a WebRTC SDK, or both, working on
 * one library at a time. The public checkLib records the request and starts a HandlerThread, and
 * the private checkLib(boolean, boolean) builds the signed, DES-encrypted form body and queues
 * HANDLER_CHECK_LIB. The handler thread posts that body to the check URL and compares the returned
 * MD5 with the one stored in SharedPreferences. On a mismatch, or if the .so file is missing, it
 * downloads the zip, verifies its MD5, extracts the .so and loads it with System.load. Each
 * outcome goes to the PlayInitListener, with code 0 for success and 10005 for errors.
 */
package com.nortetec.base.so;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.PlayInitListener;
import com.nortetec.base.http.SSRFCheckUtil;
import com.nortetec.base.util.EncryDES;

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
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerNetworkRequest {

    /**
     * Number of times the check request is attempted before the last error is reported.
     */
    public static final int RETRY_COUNT = 3;
    public String mDlUrl;
    /**
     * MD5 returned by the last successful check, in resultInfo; handlerDownload compares the
     * downloaded zip against it.
     */
    private String mServerMd5;
    public static final String TAG = "HandlerNetworkRequest";

    public PlayInitListener mListener;

    public static final int BUFFER_SIZE = 20 * 1024;//20k缓冲区大小

    public static final int CODE_DOWNLOAD_ERROR = 0;

    /**
     * Zip and .so names for each SDK; checkLib places all of them in the app's private "mciSdk"
     * directory.
     */
    public static final String MCI_LIB_ZIP = "libmci.zip";
    public static final String MCI_LIB_SO = "libmci.so";
    public static final String WEBRTC_LIB_ZIP = "libwebrtc.zip";
    public static final String WEBRTC_LIB_SO = "libjingle_peerconnection_mci_so.so";

    /**
     * Set by checkLib only for the libraries that still need loading, so they stay null for any
     * protocol not requested.
     */
    public File mLibMCIZipFile;
    public File mLibMciSoFile;
    public File mLibWebrtcZipFile;
    public File mLibWebrtcSoFile;

    /**
     * Worker thread for the network, file and load steps; mHandlerDownload runs its messages, and
     * each new checkLib call replaces it.
     */
    public HandlerThread mHanlerThrad;
    public Handler mHandlerDownload;
    public static final int HANDLER_CHECK_LIB = 1;
    public static final int HANDLER_DOWNLOAD_LIB = 2;
    /**
     * The library being handled right now; when both protocols are requested it moves from TCP to
     * WebRTC after the TCP library loads.
     */
    public int mCurrentType;//1(tcp) or 2(webrtc)
    public Boolean mUsing64BitLib;
    public boolean mOnlySupportHD;

    /**
     * Preferences file that holds, per library, the MD5 of the last zip that was extracted
     * successfully.
     */
    public static final String RED_FINGER_SP_NAME = "com.nortetec.base.so.HandlerNetworkRequest.params";

    public static final String RED_FINGER_SP_LIB_MCI_MD5 = "libMD5";
    public static final String RED_FINGER_SP_LIB_WEBRTC_MD5 = "libWebrtcMD5";

    /**
     * The set of libraries the caller asked for; it stays fixed while mCurrentType moves through
     * them.
     */
    public int mProtocolType;  //1(tcp), 2(webrtc), 3(both)

    public static final int PROTOCOL_TYPE_ONLY_TCP = 1;
    public static final int PROTOCOL_TYPE_ONLY_WEBRTC = 2;
    public static final int PROTOCOL_TYPE_TCP_WEBRTC = 3;


    /**
     * 请求路径
     */
    public static final String CHECK_LIB_URL_PATH = "/command/control/checkControlSo.html";

    /**
     * 接口鉴权appkey
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 接口鉴权secret
     */
    public static final String S = "YOUR_SECRET";

    public static final String NONCE = "123";
    public static final String AUTH_VER = "2";

    /**
     * Connect and read timeout for both the check and the download, in milliseconds.
     */
    public static final int TIME_OUT = 20000;
    /**
     * originType values; checkLib picks one by current library, HD flag and bitness unless
     * sOriginType overrides it.
     */
    public static final String ORIGIN_TYPE32 = "132";
    public static final String ORIGIN_TYPE64 = "164";
    public static final String ORIGIN_HD_TYPE32 = "232";
    public static final String ORIGIN_HD_TYPE64 = "264";


    public static final String ORIGIN_WEBRTC_TYPE32 = "332";
    public static final String ORIGIN_WEBRTC_TYPE64 = "364";

    public Context mContext;
    public String mHostUrl;
    public String mArgs;

    /**
     * Pause in milliseconds before retrying with the 32-bit library after the 64-bit one fails to
     * load.
     */
    public static final long LOAD_SO_SLEEP_TIME = 200;


    /**
     * 加载成功支持对应的sdk
     */
    public static boolean isMciLoadSoSuccesses;
    /**
     * Static, so every instance in the process shares them, and once a library loads it is never
     * fetched again.
     */
    public static boolean isWebrtcLoadSoSuccesses;

    /**
     * 大于0时覆盖请求中的 originType
     * */
    public static int sOriginType = -1;

    /**
     * 设置 originType，大于0时覆盖请求中的 originType
     * @param originType
     */
    public static void setOriginType(int originType) {
        // Applies to all later check requests from any instance until it is set again; zero or a
        // negative value turns the override off.
        sOriginType = originType;
        return;
    }

    /**
     * 检测 so 更新参数
     *
     * @param hostUrl 主机地址
     * @param dc      请求参数 dc
     * @param sc      请求参数 sc
     * @param using64BitLib 是否使用64bit lib
     * @param onlySupportHD  是否仅支持高清
     * @param protocolType   支持sdk类型（1（tcp）,2（webrtc）,3(both)）
     * @param listener       更新结果回调监听
     * @param context 上下文
     */
    public void checkLib(String hostUrl, String dc, String sc, boolean using64BitLib, boolean onlySupportHD,
                         int protocolType, Context context, PlayInitListener listener) {

        // Picks which library to handle first; if only WebRTC is missing in mode 3, WebRTC is
        // handled directly, and if both are missing, TCP goes first.
        boolean isAllLoadSoSuccess = false;
        switch (protocolType) {
            case PROTOCOL_TYPE_ONLY_TCP:
                isAllLoadSoSuccess = isMciLoadSoSuccesses;
                if (false == isAllLoadSoSuccess) {
                    mCurrentType = PROTOCOL_TYPE_ONLY_TCP;
                }
                break;

            case PROTOCOL_TYPE_ONLY_WEBRTC:
                isAllLoadSoSuccess = isWebrtcLoadSoSuccesses;
                if (false == isAllLoadSoSuccess) {
                    mCurrentType = PROTOCOL_TYPE_ONLY_WEBRTC;
                }
                break;

            case PROTOCOL_TYPE_TCP_WEBRTC:

                if (false == isMciLoadSoSuccesses) {
                    mCurrentType = PROTOCOL_TYPE_ONLY_TCP;
                } else if (false == isWebrtcLoadSoSuccesses) {
                    mCurrentType = PROTOCOL_TYPE_ONLY_WEBRTC;
                }

                isAllLoadSoSuccess = isMciLoadSoSuccesses && isWebrtcLoadSoSuccesses;
                break;

            // Unknown protocol types return without any listener callback.
            default:
                return;
        }


        // Only the static load flags decide this, so a second call after success just reports code
        // 0.
        if (isAllLoadSoSuccess) {
            SWLog.debug(15, "checkLib so is loaded");
            if (null != listener) {
                listener.initCallBack(0, "Already initialized!");
            }
            return;
        }

        // State is saved only after these early exits, so a rejected call leaves the earlier
        // fields unchanged.
        if (TextUtils.isEmpty(hostUrl)) {//判断下地址的有效性
            if (null != listener) {
                listener.initCallBack(10005, "errCode：-3, info: hostUrl is null");
            }
            return;
        }

        mContext = context;
        mUsing64BitLib = using64BitLib;
        mOnlySupportHD = onlySupportHD;
        mProtocolType = protocolType;

        // dc and sc go into the query string as given; the signed parameters travel in the POST
        // body that checkLib(boolean, boolean) builds.
        mHostUrl = hostUrl + CHECK_LIB_URL_PATH + "?dc=" + dc + "&sc=" + sc;
        mListener = listener;

        // File paths are resolved only for libraries that are still missing; startInit and
        // handlerDownload read them according to mCurrentType.
        if ((mProtocolType == PROTOCOL_TYPE_ONLY_TCP || mProtocolType == PROTOCOL_TYPE_TCP_WEBRTC)
                && !isMciLoadSoSuccesses) {

            mLibMCIZipFile = new File(
                    mContext.getDir("mciSdk", Context.MODE_PRIVATE).getAbsoluteFile(), MCI_LIB_ZIP);
            mLibMciSoFile = new File(
                    mContext.getDir("mciSdk", Context.MODE_PRIVATE).getAbsoluteFile(), MCI_LIB_SO);
        }

        if ((mProtocolType == PROTOCOL_TYPE_ONLY_WEBRTC || mProtocolType == PROTOCOL_TYPE_TCP_WEBRTC)
                && !isWebrtcLoadSoSuccesses) {
            mLibWebrtcZipFile = new File(
                    mContext.getDir("mciSdk", Context.MODE_PRIVATE).getAbsoluteFile(), WEBRTC_LIB_ZIP);
            mLibWebrtcSoFile = new File(
                    mContext.getDir("mciSdk", Context.MODE_PRIVATE).getAbsoluteFile(), WEBRTC_LIB_SO);
        }

        // Stops the thread left by an earlier call before a new one replaces it; messages still
        // queued on the old looper are dropped.
        if (mHanlerThrad != null) {
            mHanlerThrad.quit();
        }
        mHanlerThrad = new HandlerThread("load so thread");
        mHanlerThrad.start();
        mHandlerDownload = new Handler(mHanlerThrad.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Uses mHostUrl and mArgs, which checkLib(boolean, boolean) sets before it
                    // sends this message.
                    case HANDLER_CHECK_LIB:
                        checkLib(mHostUrl, mArgs);
                        break;
                    case HANDLER_DOWNLOAD_LIB:
                        // mDlUrl is null when the check response had no zipAddress, and that is
                        // reported as -10.
                        if (!TextUtils.isEmpty(mDlUrl)) {
                            startDownLoad(mDlUrl);
                        } else {
                            String errInfo = "errCode：" + -10
                                    + ", type: " + mCurrentType + ", info: " + "mDlUrl is null";
                            if (null != mListener) {
                                mListener.initCallBack(10005, errInfo);
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        };

        // Runs on the caller's thread; it only builds the request and hands the network call to
        // the worker thread.
        checkLib(mUsing64BitLib, mOnlySupportHD);
    }

    /**
     * Builds the form body for the check request in mArgs and queues HANDLER_CHECK_LIB; startInit
     * calls it again from the worker thread for the 32-bit retry and for the second library.
     */
    private void checkLib(boolean using64BitLib, boolean onlySupportHD) {
        // A TreeMap keeps the keys sorted, so map2String always writes them in the same order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appkey", APP_KEY);
        params.put("nonce", NONCE);
        params.put("auth_ver", AUTH_VER);
        params.put("s", S);

        JSONObject bodyParams = new JSONObject();
        try {
            String sdkVersion = "";

            // Only the TCP library looks at onlySupportHD; WebRTC chooses just by bitness, and
            // each type sends its own fixed sdkVersion string.
            if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {
                if (onlySupportHD) {
                    bodyParams.put("originType", using64BitLib ? ORIGIN_HD_TYPE64 : ORIGIN_HD_TYPE32);
                } else {
                    bodyParams.put("originType", using64BitLib ? ORIGIN_TYPE64 : ORIGIN_TYPE32);
                }

                sdkVersion = "3.0.19";
            } else if (mCurrentType == PROTOCOL_TYPE_ONLY_WEBRTC) {

                bodyParams.put("originType", using64BitLib ? ORIGIN_WEBRTC_TYPE64 : ORIGIN_WEBRTC_TYPE32);

                sdkVersion = "3.0.12";
            } else {
                // With no current type set, nothing is sent and the listener gets no callback.
                return;
            }

            bodyParams.put("sdkVersion", sdkVersion);

            //设置了 sOriginType 时覆盖 originType
            if (sOriginType > 0) {
                // Overwrites the string chosen above with the integer value, so this field is
                // numeric in the JSON whenever the override is active.
                bodyParams.put("originType", sOriginType);
                SWLog.info(TAG, "checkLib sOriginType: " + sOriginType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String errInfo = "errCode：" + -1
                    + ", type: " + mCurrentType + ", info: " + e.getMessage();
            if (null != mListener) {
                mListener.initCallBack(10005, errInfo);
            }
            return;
        }

        try {
            // The whole JSON body is encrypted into one value; if that fails, -2 is reported and
            // nothing is queued.
            EncryDES encryDES = new EncryDES();
            String bodyParamsRet = encryDES.encrypt(bodyParams.toString());
            params.put("bodyParams", bodyParamsRet);
        } catch (Exception e) {
            e.printStackTrace();
            String errInfo = "errCode：" + -2
                    + ", type: " + mCurrentType + ", info: " + e.getMessage();
            if (null != mListener) {
                mListener.initCallBack(10005, errInfo);
            }
            return;
        }
        // Gives, for example, appkey=...&auth_ver=2&bodyParams=...&nonce=123&s=..., since the
        // sorted keys put auth_ver after appkey and bodyParams before nonce.
        String urlEncode = map2String(params);
        mArgs = urlEncode;

        // After release has cleared the handler, the body is built but never sent.
        if (mHandlerDownload != null) {
            mHandlerDownload.sendEmptyMessage(HANDLER_CHECK_LIB);
        }
    }

    /**
     * Runs on the worker thread: posts args to hostUrl and hands the body of the first 200
     * response to handlerCheckLibResult.
     */
    private void checkLib(String hostUrl, String args) {
        String errInfo = null;

        // Only a URL accepted by SSRFCheckUtil.checkValidUrl is requested; otherwise the loop is
        // skipped and the rejection text is reported once.
        if (SSRFCheckUtil.checkValidUrl(hostUrl)) {

            // Counts 3, 2, 1, so there are three attempts; errInfo keeps only the last failure,
            // and the listener hears it once after the loop.
            for (int i = RETRY_COUNT; i > 0; i--) {
                SWLog.debug(15, "httpRequest hostUrl: " + hostUrl);

                HttpURLConnection conn = null;
                try {
                    URL url = new URL(hostUrl);

                    conn = (HttpURLConnection) url.openConnection();
                    //明确指定不允许重定向,重定向后url可能被利用绕过攻击检测
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    // The body is sent as UTF-8 bytes with no Content-Type set explicitly.
                    OutputStream outputStream = conn.getOutputStream();
                    outputStream.write(args.getBytes("UTF-8"));
                    outputStream.flush();
                    outputStream.close();

                    final int responseCode = conn.getResponseCode();
                    // The body is read before the status is checked, and HttpURLConnection throws
                    // on statuses of 400 and above, so those attempts end in the catch with -4
                    // instead of the else branch.
                    final String resultInfo = stream2String(conn.getInputStream());

                    // With redirects disabled, a 3xx response also arrives here as a non-200 code
                    // and counts as a failed attempt.
                    if (responseCode == 200) {
                        handlerCheckLibResult(resultInfo);
                        return;
                    } else {
                        errInfo = "errCode：" + responseCode + ", info: " + resultInfo;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    errInfo = "errCode：" + -4
                            + ", type: " + mCurrentType + ", info: " + e.getMessage();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        } else {
            errInfo = "check so lib hostUrl：" + hostUrl + " is not allowed by SSRF.";
        }

        // Reached only when every attempt failed or the URL was rejected; success returns from
        // inside the loop.
        if (null != mListener) {
            mListener.initCallBack(10005, errInfo);
        }

    }

    /**
     * Joins the lines using the platform default charset and drops the line breaks, so "a\nb"
     * becomes "ab"; a null stream gives null.
     */
    public static String stream2String(InputStream stream) throws IOException {
        if (stream == null) {
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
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
     * Runs on the worker thread. It decides whether to load the .so already on disk or to queue a
     * download.
     */
    private void handlerCheckLibResult(String result) {
        SWLog.debug(15, "handercheckLibResult contents: " + result);

        try {
            JSONObject json = new JSONObject(result);

            // A missing resultCode or any nonzero value is reported as -12 together with the raw
            // response text.
            if (json.has("resultCode") && json.getInt("resultCode") == 0) {//更新so库

                String md5 = json.getString("resultInfo");
                mServerMd5 = md5;

                // The stored MD5 defaults to "", so on first use it never matches and the library
                // is downloaded.
                SharedPreferences sp = mContext.getSharedPreferences(RED_FINGER_SP_NAME, Context.MODE_PRIVATE);
                String libMd5 = "";
                boolean libExist = false;
                if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {
                    libMd5 = sp.getString(RED_FINGER_SP_LIB_MCI_MD5, "");
                    libExist = mLibMciSoFile.exists() && mLibMciSoFile.isFile();
                } else if (mCurrentType == PROTOCOL_TYPE_ONLY_WEBRTC) {
                    libMd5 = sp.getString(RED_FINGER_SP_LIB_WEBRTC_MD5, "");
                    libExist = mLibWebrtcSoFile.exists() && mLibWebrtcSoFile.isFile();
                }

                SWLog.debug(15, "handlerCheckLibResult md5:" + md5 + ", libMd5: " + libMd5);

                // For example, if the server returns "abc" and "abc" is stored but libmci.so was
                // deleted, the !libExist test still forces a download.
                if (!libMd5.equals(md5) || !libExist) {//md5不一致，下载文件
                    mDlUrl = getZipUrl(json);

                    if (mHandlerDownload != null) {
                        mHandlerDownload.sendEmptyMessage(HANDLER_DOWNLOAD_LIB);
                    }

                } else {

                    // Stored MD5 matches and the file exists, so the library is loaded without any
                    // download.
                    startInit();
                }
            } else {
                String errInfo = "errCode：" + -12
                        + ", type: " + mCurrentType + ", info: " + result;
                if (null != mListener) {
                    mListener.initCallBack(10005, errInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String errInfo = "errCode：" + -5
                    + ", type: " + mCurrentType + ", info: " + e.getMessage();
            if (null != mListener) {
                mListener.initCallBack(10005, errInfo);
            }
        }
    }

    /**
     * Returns null when zipAddress is absent or not a string; the HANDLER_DOWNLOAD_LIB case then
     * reports -10.
     */
    private String getZipUrl(JSONObject contents) {
        String url = null;
        if (contents.has("zipAddress")) {//解析出zip文件的地址
            try {
                url = contents.getString("zipAddress");
            } catch (JSONException e) {
                e.printStackTrace();
                SWLog.debug(15, "getZipUrl parse url failed!");
            }
        }
        return url;
    }

    /**
     * Downloads the zip for mCurrentType into its target file, replacing any old copy, then calls
     * handlerDownload to verify and extract it.
     */
    private void startDownLoad(String url) {

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream os = null;

        String errInfo = null;

        // The download URL comes from the server response and must pass the same SSRFCheckUtil
        // check as the check URL.
        if (SSRFCheckUtil.checkValidUrl(url)) {
            try {
                URL srcUrl = new URL(url);
                conn = (HttpURLConnection) srcUrl.openConnection();
                //明确指定不允许重定向,重定向后url可能被利用绕过攻击检测
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);

                // A single attempt with no retry; any status other than 200 is reported as -6.
                int responseCode = conn.getResponseCode();
                if (200 == responseCode) {
                    // Any type other than TCP writes to the WebRTC zip path.
                    if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {//创建文件
                        if (mLibMCIZipFile.exists()) {
                            mLibMCIZipFile.delete();
                        }
                        File parentFile = mLibMCIZipFile.getParentFile();
                        if (null != parentFile && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        os = new FileOutputStream(mLibMCIZipFile);
                    } else {
                        if (mLibWebrtcZipFile.exists()) {
                            mLibWebrtcZipFile.delete();
                        }

                        File parentFile = mLibWebrtcZipFile.getParentFile();
                        if (null != parentFile && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }

                        os = new FileOutputStream(mLibWebrtcZipFile);
                    }


                    is = conn.getInputStream();

                    // Copies the response in 20 KB chunks until read returns -1.
                    byte[] buf = new byte[BUFFER_SIZE];
                    int size;
                    while ((size = is.read(buf, 0, BUFFER_SIZE)) != -1) {//读数据
                        os.write(buf, 0, size);//写文件
                    }

                    //下载成功
                    handlerDownload();
                    // The finally block still closes both streams after this return, once
                    // handlerDownload has finished.
                    return;
                } else {
                    errInfo = "errCode：" + -6
                            + ", type: " + mCurrentType + ", info: download error, responseCode: " + responseCode;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                errInfo = "errCode：" + -7
                        + ", type: " + mCurrentType + ", info: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                errInfo = "errCode：" + -8
                        + ", type: " + mCurrentType + ", info: " + e.getMessage();
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != os) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            errInfo = "Download so hostUrl：" + url + " is not allowed by SSRF.";
        }

        // Reached only on failure, because success returns from inside the try.
        if (null != mListener) {
            mListener.initCallBack(10005, errInfo);
        }
    }

    /**
     * Loads the .so for mCurrentType. On success it moves on to the next requested library or
     * reports code 0; on failure it retries in 32-bit or reports -11.
     */
    private void startInit() {
        SWLog.debug(15, "加载so");
        File libSoFile;
        File libZipFile;
        if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {
            libSoFile = mLibMciSoFile;
            libZipFile = mLibMCIZipFile;
        } else {
            libSoFile = mLibWebrtcSoFile;
            libZipFile = mLibWebrtcZipFile;
        }

        try {

            // System.load needs an absolute path; a failure may be an Error such as
            // UnsatisfiedLinkError, which is why Throwable is caught.
            System.load(libSoFile.getAbsolutePath());

        } catch (Throwable throwable) {
            throwable.printStackTrace();

            // Both files are removed so that no later attempt reuses a library that would not
            // load.
            libSoFile.delete();
            libZipFile.delete();

            SWLog.debug(15, "mUsing64BitLib :" + mUsing64BitLib);

            // 64位动态库加载失败，进行重试加载 32bit 的动态库
            if (mUsing64BitLib) {
                try {
                    // Only the 64-bit case gets here. After the pause, the flag switches to 32-bit
                    // and a fresh check is made, so the server can return a different zip.
                    Thread.sleep(LOAD_SO_SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Switching to false means a second load failure takes the else branch, so there
                // is at most one 32-bit retry per call.
                mUsing64BitLib = false;
                SWLog.debug(15, "reload 32bit so");
                checkLib(mUsing64BitLib, mOnlySupportHD);
                return;
            } else {

                String errInfo = "errCode：" + -11
                        + ", type: " + mCurrentType + ", info: " + throwable.getMessage();

                // Storing a value that the server MD5 will not equal makes the next check download
                // the library again.
                SharedPreferences md5s = mContext.getSharedPreferences(RED_FINGER_SP_NAME, Context.MODE_PRIVATE);
                if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {
                    md5s.edit().putString(RED_FINGER_SP_LIB_MCI_MD5, "error md5").apply();
                } else {
                    md5s.edit().putString(RED_FINGER_SP_LIB_WEBRTC_MD5, "error md5").apply();
                }

                if (null != mListener) {
                    mListener.initCallBack(10005, errInfo);
                }
                return;
            }
        }


        SWLog.debug(15, "init play start");

        // With protocol 3, TCP success switches to WebRTC and starts a new check, so the listener
        // hears code 0 only after both libraries load.
        if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {
            isMciLoadSoSuccesses = true;

            if (mProtocolType == PROTOCOL_TYPE_TCP_WEBRTC) {
                mCurrentType = PROTOCOL_TYPE_ONLY_WEBRTC;
                checkLib(mUsing64BitLib, mOnlySupportHD);
                return;
            }
        } else {
            isWebrtcLoadSoSuccesses = true;
        }

        if (null != mListener) {
            mListener.initCallBack(0, "加载so动态库成功！");
        }
    }

    /**
     * Extracts the first non-directory entry whose name contains the base name of the needed .so
     * to folderPath/<base>.so; returns true on success, false if nothing matches or any step
     * fails.
     */
    private Boolean upZipFile(File zipFile, String folderPath) {
        SWLog.debug(15, "zip文件目录:" + zipFile.getAbsolutePath());
        SWLog.debug(15, "解压目录:" + folderPath);

        ZipFile zfile = null;
        try {
            zfile = new ZipFile(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            SWLog.debug(15, "upZipFile.ZipFile:" + e.getMessage());
            return false;
        }

        Enumeration<?> zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        // Removes the ".so" suffix, so "libmci.so" gives "libmci" as the name to look for.
        String soFileName = MCI_LIB_SO.substring(0, MCI_LIB_SO.lastIndexOf(".so"));
        if (mCurrentType == PROTOCOL_TYPE_ONLY_WEBRTC) {
            soFileName = WEBRTC_LIB_SO.substring(0, WEBRTC_LIB_SO.lastIndexOf(".so"));
        }

        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            if (ze.isDirectory()) {
                continue;
            }

            // This is a substring match on the full entry path, so "arm64-v8a/libmci.so" matches
            // and is written flat to folderPath/libmci.so.
            if (ze.getName().contains(soFileName)) {//只解压需要的so库

                String soFile = soFileName + ".so";
                File mciFilePath = new File(folderPath, soFile);

                // A failed delete is only logged; the FileOutputStream below truncates the file
                // anyway.
                if (mciFilePath.exists() && !mciFilePath.delete()) {
                    SWLog.debug(15, "delete file fail:" + mciFilePath.getAbsolutePath());
                }

                try {
                    boolean newFile = mciFilePath.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                InputStream is = null;
                try {
                    String fileName = ze.getName();
                    if (fileName == null || !fileName.endsWith(".so")) {
                        continue;
                    }
                    is = new BufferedInputStream(zfile.getInputStream(ze));
                } catch (IOException e) {
                    SWLog.debug(15, "upZipFile.BufferedInputStream:" + e.getMessage());
                    closeZipFile(zfile);
                    return false;
                }

                OutputStream os = null;
                try {
                    FileOutputStream fos = new FileOutputStream(mciFilePath);
                    os = new BufferedOutputStream(fos);
                } catch (FileNotFoundException e) {
                    SWLog.debug(15, "upZipFile.BufferedOutputStream:" + e.getMessage());
                    try {
                        is.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    closeZipFile(zfile);
                    return false;
                }

                try {
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                } catch (IOException e) {
                    SWLog.debug(15, "upZipFile.write:" + e.getMessage());
                    closeZipFile(zfile);
                    return false;
                } finally {
                    //关流
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                SWLog.debug(15, "zip2:" + mciFilePath.exists() + "   fff:" + mciFilePath.isFile() + "~~~" + mciFilePath.getAbsolutePath());

                try {
                    zfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Stops after the first matching entry that is written in full, so any later
                // matches are never read.
                return true;
            }
        }

        try {
            zfile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // No entry matched, so the caller treats this as a failed update.
        return false;
    }

    /**
     * Closes the zip and only logs a close error, so the early returns in upZipFile still return
     * false.
     */
    private static void closeZipFile(ZipFile zfile) {
        try {
            zfile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies and extracts the downloaded zip. The && chain stops early, so extraction runs only
     * when the zip's MD5 exists and matches mServerMd5, ignoring case.
     */
    private void handlerDownload() {
        SharedPreferences sp = mContext.getSharedPreferences(RED_FINGER_SP_NAME, Context.MODE_PRIVATE);
        String spLibKey;
        String libSoPath;
        if (mCurrentType == PROTOCOL_TYPE_ONLY_TCP) {
            spLibKey = RED_FINGER_SP_LIB_MCI_MD5;
            libSoPath = mLibMciSoFile.getParent();
            String zipMd5 = EncryDES.getMd5(mLibMCIZipFile, "MD5");
            Boolean upZipResult = zipMd5 != null && zipMd5.equalsIgnoreCase(mServerMd5)
                    && upZipFile(mLibMCIZipFile, libSoPath);
            if (upZipResult) {
                // The zip's MD5 is saved only after a successful extraction, so a failed update
                // keeps the old value and the next check tries the download again.
                sp.edit().putString(spLibKey, zipMd5).apply();
                startInit();
                return;
            }
        } else {
            spLibKey = RED_FINGER_SP_LIB_WEBRTC_MD5;
            libSoPath = mLibWebrtcSoFile.getParent();
            String zipMd5 = EncryDES.getMd5(mLibWebrtcZipFile, "MD5");
            Boolean upZipResult = zipMd5 != null && zipMd5.equalsIgnoreCase(mServerMd5)
                    && upZipFile(mLibWebrtcZipFile, libSoPath);
            if (upZipResult) {
                sp.edit().putString(spLibKey, zipMd5).apply();
                startInit();
                return;
            }
        }

        // Covers an MD5 mismatch, a failed MD5 computation and a failed extraction alike, all
        // reported as -9.
        String errInfo = "errCode：" + -9
                + ", type: " + mCurrentType + ", info: " + "解压更新包失败!";

        if (null != mListener) {
            mListener.initCallBack(10005, errInfo);
        }

    }

    /**
     * Stops the worker and detaches the listener, so later results are not delivered. The static
     * load flags are kept.
     */
    public void release() {
        if (mHandlerDownload != null) {
            // Drops queued check and download messages; work already running on the thread
            // continues until it ends.
            mHandlerDownload.removeCallbacksAndMessages(null);
            mHandlerDownload = null;
        }
        if (mHanlerThrad != null) {
            mHanlerThrad.quit();
            mHanlerThrad = null;
        }

        mListener = null;
    }

    /**
     * Joins the sorted entries as key=value pairs with '&' between them, adding none after the
     * last; values are added as given. A null map gives null, and an empty map gives "".
     */
    private String map2String(TreeMap<String, String> params) {
        String ret = null;
        if (null != params) {
            StringBuilder url = new StringBuilder();

            Set set = params.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                //entry.getKey() 获取key值, entry.getValue() 获取value值
                Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
                String paramsKey = entry.getKey();
                String paramsValue = entry.getValue();

                url.append(paramsKey).append("=").append(paramsValue);
                if (it.hasNext()) {
                    url.append("&");
                }
            }

            ret = url.toString();
        }
        return ret;
    }
}

/*
 * Records one session's network history and reports it to a trace server. setConnectedTime stamps
 * a new connection and clears the reconnect lists, addReconnectErrorCode appends a timestamped
 * code and the network type for each retry, and setDisconnectErrorCode stores the final code.
 * check then returns that code. Only for code 262254, and only when a trace server is set, it
 * first POSTs a JSON summary from getMessage and returns 10008 if the POST fails.
 */
package com.nortetec.play;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.armvm.log.SWLog;
import com.nortetec.base.uplog.NetWorkState;

import f.d.a.state.StatusInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SWNetworkCheck {
	public static final String TAG = "SWNetworkCheck";
	public SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	public StatusInfo playState = null;
	
	public String padCode = "";
	public String token = "";
	public String userId = "";
	public String controlUrl = "";
	public String connectedTime = "";
	public String connectedNetworkType = "";
	/**
	 * Parallel lists: index i of both belongs to the same reconnect attempt, because they are
	 * added and cleared together.
	 */
	public CopyOnWriteArrayList<String> reconnectErrorCodeList = new CopyOnWriteArrayList<String>();
	public CopyOnWriteArrayList<String> reconnectNetworkTypeList = new CopyOnWriteArrayList<String>();
	public int disconnectErrorCode = 0;
	/**
	 * Holds the time and the code joined as "time,code", not the time alone.
	 */
	public String disconnectTime = "";
	public String disconnectNetworkType = "";

	public String traceServer = "";

	public SWNetworkCheck(StatusInfo state) {
		playState = state;
	}

	public void release() {
		playState = null;
	}

	public StatusInfo getPlayState() {
		return playState;
	}

	/**
	 * Reconnect entries get keys numbered from 1, so two reconnects produce reconnectErrorCode_1,
	 * reconnectNetworkType_1, reconnectErrorCode_2 and reconnectNetworkType_2. Returns null if
	 * building the JSON fails.
	 */
	private String getMessage() {
		String reportTime = dateFormat.format(new Date());

		try {
			JSONObject obj = new JSONObject();
			obj.put("optype", "NetworkCheck");
			obj.put("padcode", padCode);
			obj.put("token", token);
			obj.put("userid", userId);
			obj.put("controlAddr", controlUrl);
			obj.put("connectedTime", connectedTime);
			obj.put("connectedNetworkType", connectedNetworkType);

			for (int i = 0, size = reconnectErrorCodeList.size(); i < size; i++) {
				obj.put("reconnectErrorCode_" + (i + 1), reconnectErrorCodeList.get(i));
				obj.put("reconnectNetworkType_" + (i + 1), reconnectNetworkTypeList.get(i));
			}

			obj.put("disconnectErrorCode", disconnectTime);
			obj.put("disconnectNetworkType", disconnectNetworkType);
			obj.put("reportTime", reportTime);
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns true only on HTTP 200. A non-200 reply reads and logs the error body, and any
	 * exception, including a null body from getMessage, returns false. The connection is always
	 * disconnected in the finally block.
	 */
	private boolean requestTraceServer() {
	    boolean success = true;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(traceServer);
            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("POST");

            // 设置连接超时为3秒
            conn.setConnectTimeout(3000);
            // 设置读取的超时时间为4秒
            conn.setReadTimeout(4000);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            // 设置请求头的字段
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            // 配置本次连接的Content-type，配置为application/x-www-form-urlencoded的
            // 意思是正文是urlencoded编码过的form参数
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each character, so the JSON is sent one byte
            // per char.
            wr.writeBytes(getMessage());
            wr.flush();
            wr.close();

            String mCurrentLine = "";

            Log.d("result", "result_code=code:" + conn.getResponseCode());

            // The response code is read twice; the second read returns the cached code, not a new
            // request.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        conn.getErrorStream()));
                StringBuilder errorBody = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    errorBody.append(line);
                }
                reader.close();
                Log.d("result_err", "result_err=" + errorBody.toString());
                Log.d("result", "result=" + mCurrentLine);
                success = false;
            } else {
                SWLog.info(TAG, "net test success");
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            SWLog.info(TAG, "traceServer:" + traceServer);
            SWLog.info(TAG, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return success;
	}
	
	
	public void setPadCode(String padCode) {
		this.padCode = padCode;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Clearing the lists restarts reconnect numbering at 1 for each new connection.
	 */
	public void setConnectedTime() {
		String connectedTime = dateFormat.format(new Date());
		this.connectedTime = connectedTime;
		this.connectedNetworkType = NetWorkState.getCurrentNetworkType();
		
		reconnectErrorCodeList.clear();
		reconnectNetworkTypeList.clear();
	}

	public void setDisconnectErrorCode(int errorCode) {
		String disconnectErrorTime = dateFormat.format(new Date());
		this.disconnectErrorCode = errorCode;
		// The timestamp and code are joined with a comma so getMessage can report both under one
		// key.
		this.disconnectTime = disconnectErrorTime + "," + errorCode;
		this.disconnectNetworkType = NetWorkState.getCurrentNetworkType();
	}

	public void setControlUrl(String controlUrl) {
		this.controlUrl = controlUrl;
	}

	public void addReconnectErrorCode(int num, int errorCode) {
		String reconnectErrorCodeStr = dateFormat.format(new Date());
		reconnectErrorCodeStr = reconnectErrorCodeStr + "," + errorCode;
		reconnectErrorCodeList.add(reconnectErrorCodeStr);
		reconnectNetworkTypeList.add(NetWorkState.getCurrentNetworkType());
	}

	public void setTraceServer(String traceServer) {
		this.traceServer = traceServer;
	}

	/**
	 * Blocks on the network only for the one matching code with a non-empty server; otherwise it
	 * returns the stored code at once, which is 0 if no disconnect was recorded.
	 */
	public int check() {
		if (disconnectErrorCode == 262254
				&& !TextUtils.isEmpty(traceServer)) {
            if (!requestTraceServer()) {
                return 10008;
            }
		}
		return this.disconnectErrorCode;
	}
	
}

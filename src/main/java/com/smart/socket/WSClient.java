package com.smart.socket;

import android.util.Log;

import com.smart.log.SmartLog;
import com.smart.socket.error.SocketErrors;

import d.a.k.g_2;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * 功  能： websocket实现
 */
public class WSClient {
	public static final String TAG = "SocketClient";
	public d.a.e.b_2 webSocketClient;
	public final URI serverUri;
	public final WSClientCallback callBack;
	public int sendErrCount;
	/**
	 * 连接是否已经停止
	 */
	public static Boolean stop = false;
	
	/**
	 * Like stop, this flag is static, so every WSClient instance shares both. Constructing any new
	 * client resets stop for all of them.
	 */
	public static Boolean isConnected = false;
	/**
	 * 构造一个新的websocket连接
	 * 
	 * @param serverUri
	 *            连接地址
	 */
	public WSClient(URI serverUri, WSClientCallback callBack) {
		this.serverUri = serverUri;
		this.callBack = callBack;
		stop = false;
		if(this.callBack!=null) {
			// onConnectionChanged(true) is sent at construction, before Connect has been called.
			this.callBack.onConnectionChanged(true);
		}
		sendErrCount = 0;
		initializeWebSocket();
	}

	/**
	 * 初始化 websocket
	 */
	private void initializeWebSocket() {
		webSocketClient = new d.a.e.b_2(serverUri) {

			/**
			 * websocket 正常连接建立时调用
			 */
			@Override
			public void a(g_2 paramServerHandshake) {
				Log.d(TAG, String.format("ws client onOpen HttpStatus=%s, HttpStatusMsg=%s", paramServerHandshake.b(), paramServerHandshake.d()));
				isConnected = true;
				if(callBack!=null) {
					callBack.onOpen(paramServerHandshake);
				}
			}

			/**
			 * websocket 接收到服务器的文本数据
			 */
			@Override
			public void a(String paramString) {
				if(callBack!=null) {
					callBack.onMessage(paramString);
				}
			}
			
			@Override
			public void a(ByteBuffer bytes) {
				if(callBack!=null) {
					callBack.onBytes(bytes);
				}
			}

			/**
			 * websocket错误回调
			 */
			@Override
			public void a(Exception paramException) {
				// Only clears the flag; the callback is not notified from here.
				isConnected = false;
				Log.e(TAG, "ws connection throw exception ", paramException);
			}

			/**
			 * websocket 关闭回调
			 */
			@Override
			public void a(int paramInt, String paramString, boolean paramBoolean) {
				
				SocketErrors.SocketErr error = SocketErrors.getSocketErr(paramInt);
				isConnected = false;
				Log.e(TAG, String.format("ws client onClose code=%s,reason=%s，stop = %s", error.getSdkCode(), error.getErrMsg(), stop));
				// onClose is suppressed once Release has set stop, but onConnectionChanged(false)
				// is always delivered.
				if(callBack!=null&&!stop) {
					callBack.onClose(error.getSdkCode(), error.getErrMsg(), paramBoolean);
				}
				if(callBack!=null){
					callBack.onConnectionChanged(false);
				}
			}
		};

		webSocketClient.a(0);
	}

	/**
	 * 连接
	 */
	public void Connect() {
		// Does nothing without a client, when m() is true, or once stop is set. After Release,
		// Connect stays a no-op until a new WSClient is constructed.
		if(webSocketClient==null || webSocketClient.m() || stop) {
			return;
		}
		stop = false;
		try {
			webSocketClient.i();
		} catch (Exception e) {
			Log.e(TAG, "Connect error: " + e.getMessage());
		}
	}

	/**
	 * 关闭
	 */
	public void Close() {
		SmartLog.e(TAG,"websocket close");
		Release();
	}
	
	/**
	 * 释放
	 */
	public void Release() {
		SmartLog.e(TAG, "websocket release");
		stop = true;
		// sendErrCount is reset only here and in the constructor.
		sendErrCount = 0;
		try {
			if (webSocketClient != null) {
				webSocketClient.h();
			}
		} catch (Exception e) {
			Log.e(TAG, "Close websocket error: " + e.getMessage());
		}
	}

	/**
	 * 发送指令
	 * @param cmd 指令内容
	 */
	public void Send(byte[] cmd) {
		try {
			// Gates on the static isConnected flag, not on m(). A failed send never throws; it
			// only increments sendErrCount and logs.
			if (webSocketClient != null && isConnected && !stop) {
				webSocketClient.a(cmd);
			} else {
				sendErrCount++;
				Log.w(TAG, "send error: websocket is " + (webSocketClient==null ? "null":(isConnected? "closed":"not open")) + " or stop = " + stop + ",sendErr=" + sendErrCount);
			}
		} catch (Exception e) {
			sendErrCount++;
			Log.e(TAG, "指令发送失败，客户端异常,sendErr="+sendErrCount+":", e);
		}
	}

	/**
	 * Unlike the static isConnected field, this asks webSocketClient.m() directly.
	 */
	public boolean isConnected() {
		if (webSocketClient != null) {
			return webSocketClient.m();
		}

		return false;
	}

	public interface WSClientCallback {
		/**
		 * websocket连接回调
		 * @param paramServerHandshake 握手信息
		 */
		void onOpen(g_2 paramServerHandshake);

		/**
		 * 收到中转返回文本消息
		 * @param paramString 中转消息
		 */
		void onMessage(String paramString);
		
		/**
		 * 收到中转返回二进制消息
		 * @param bytes 二进制消息
		 */
		void onBytes(ByteBuffer bytes);
		
		/**
		 * 连接关闭
		 * @param code 错误代码
		 * @param reason 错误原因
		 * @param remote 远程连接
		 */
		void onClose(int code, String reason, boolean remote);
		
		/**
		 * 连接状态改变
		 * @param o 连接状态
		 */
		void onConnectionChanged(boolean o);
	}

}

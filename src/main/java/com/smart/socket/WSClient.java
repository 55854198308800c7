package com.smart.socket;

import android.util.Log;

import com.baidu.armvm.log.SWLog;
import com.smart.socket.error.SocketErrors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

/**
 * 功  能： websocket实现
 */
public class WSClient {
	public static final String TAG = "SocketClient";
	public WebSocketClient webSocketClient;
	public final URI serverUri;
	public final WSClientCallback callBack;
	public int sendErrCount;
	/**
	 * 连接是否已经停止
	 */
	public volatile Boolean stop = false;
	
	/**
	 * Like stop, this flag belongs to each WSClient instance.
	 */
	public volatile Boolean isConnected = false;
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
		webSocketClient = new WebSocketClient(serverUri) {

			/**
			 * websocket 正常连接建立时调用
			 */
			@Override
			public void onOpen(ServerHandshake paramServerHandshake) {
				Log.d(TAG, String.format("ws client onOpen HttpStatus=%s, HttpStatusMsg=%s", paramServerHandshake.getHttpStatus(), paramServerHandshake.getHttpStatusMessage()));
				isConnected = true;
				if(callBack!=null) {
					callBack.onOpen(paramServerHandshake);
				}
			}

			/**
			 * websocket 接收到服务器的文本数据
			 */
			@Override
			public void onMessage(String paramString) {
				if(callBack!=null) {
					callBack.onMessage(paramString);
				}
			}
			
			@Override
			public void onMessage(ByteBuffer bytes) {
				if(callBack!=null) {
					callBack.onBytes(bytes);
				}
			}

			/**
			 * websocket错误回调
			 */
			@Override
			public void onError(Exception paramException) {
				// Only clears the flag; the callback is not notified from here.
				isConnected = false;
				Log.e(TAG, "ws connection throw exception ", paramException);
			}

			/**
			 * websocket 关闭回调
			 */
			@Override
			public void onClose(int paramInt, String paramString, boolean paramBoolean) {
				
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

		webSocketClient.setConnectionLostTimeout(0);
	}

	/**
	 * 连接
	 */
	public void Connect() {
		// Does nothing without a client, when isOpen() is true, or once stop is set. After Release,
		// Connect stays a no-op until a new WSClient is constructed.
		if(webSocketClient==null || webSocketClient.isOpen() || stop) {
			return;
		}
		stop = false;
		try {
			webSocketClient.connect();
		} catch (Exception e) {
			Log.e(TAG, "Connect error: " + e.getMessage());
		}
	}

	/**
	 * 关闭
	 */
	public void Close() {
		SWLog.error(TAG,"websocket close");
		Release();
	}
	
	/**
	 * 释放
	 */
	public void Release() {
		SWLog.error(TAG, "websocket release");
		stop = true;
		// sendErrCount is reset only here and in the constructor.
		sendErrCount = 0;
		try {
			if (webSocketClient != null) {
				webSocketClient.close();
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
			// Gates on the isConnected flag, not on isOpen(). A failed send never throws; it
			// only increments sendErrCount and logs.
			if (webSocketClient != null && isConnected && !stop) {
				webSocketClient.send(cmd);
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
	 * Unlike the isConnected field, this asks webSocketClient.isOpen() directly.
	 */
	public boolean isConnected() {
		if (webSocketClient != null) {
			return webSocketClient.isOpen();
		}

		return false;
	}

	public interface WSClientCallback {
		/**
		 * websocket连接回调
		 * @param paramServerHandshake 握手信息
		 */
		void onOpen(ServerHandshake paramServerHandshake);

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

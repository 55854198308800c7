/*
 * Returns a new SocketDriver on each call, all sharing one SocketProtocolEncoder that is made on
 * first use and kept in the static network field.
 */
package com.smart.socket;

import com.baidu.armvm.log.SWLog;
import com.smart.socket.driver.BaseDriver;
import com.smart.socket.driver.ProtocolEncoder;
import com.smart.socket.client.SocketDriver;
import com.smart.socket.driver.client.SocketProtocolEncoder;

/**
 * 功  能：基于socket通信 网络传输协议实现
 */
public class NetworkFactory {

	public static ProtocolEncoder network;
	public static final byte[] LOCK = new byte[0];

	public static BaseDriver createNetwork() {
		SWLog.error("JLangDriver","create network instance");
		// Only a null encoder is replaced, so later calls reuse the first instance.
		if(network == null) {
			synchronized (LOCK) {
				network = new SocketProtocolEncoder();
			}
		}
		
		synchronized (LOCK) {
			return new SocketDriver(network);
		}
	}

}

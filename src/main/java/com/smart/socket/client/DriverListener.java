/*
 * Callback contract through which SocketDriver reports errors, parsed and raw server frames, text
 * results, connection readiness and each successful authentication with its reconnect count.
 */
package com.smart.socket.client;

import core.net.message.SocketMessage;

public abstract interface DriverListener
{
  public abstract void onError(int code);
  
  public abstract void onMessage(int type, SocketMessage message);

  public abstract void onText(int type, String text);
  
  public abstract void onBinary(int type, byte[] data);
  
  public abstract void onReady(boolean isConnected);
  
  public abstract void onStatus(int reconnectCount);
}

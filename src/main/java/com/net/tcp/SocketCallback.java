package com.net.tcp;

/**
 * Events from SocketConnect; Tcp leaves connected and disconnect empty.
 */
public interface SocketCallback {
	void connected();
	void receive(byte[] data);//接收到数据, 注意data的长度 data.length
	void disconnect();//断开连接
}

package com.net.tcp;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * TCP client run on its own thread: connects, reads until the socket closes and reports
 * through SocketCallback.
 */
public class SocketConnect implements Runnable {
	private static final int CONNECT_TIMEOUT = 5000;
	private SocketCallback callback;
	private String host;
	private int port;
	private Socket socket;

	public SocketConnect(SocketCallback callback) {
		this.callback = callback;
	}

	/**
	 * Ends the previous connection before the caller starts the next run, so that a write made
	 * right after the start waits for the new connection.
	 */
	public void setRemoteAddress(String host, int port) {
		disconnect();
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			synchronized (this) {
				socket = s;
				notifyAll();
			}
			callback.connected();
			InputStream in = s.getInputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				callback.receive(Arrays.copyOf(buffer, len));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		synchronized (this) {
			if (socket == s) {
				socket = null;
			}
		}
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		callback.disconnect();
	}

	/**
	 * Callers may write right after starting the thread, so this waits up to the connect
	 * timeout for the connection; the data is dropped if none comes.
	 */
	public synchronized void write(byte[] data) {
		long end = System.currentTimeMillis() + CONNECT_TIMEOUT;
		long left;
		while (socket == null && (left = end - System.currentTimeMillis()) > 0) {
			try {
				wait(left);
			} catch (InterruptedException e) {
				return;
			}
		}
		if (socket == null) {
			return;
		}
		try {
			socket.getOutputStream().write(data);
			socket.getOutputStream().flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
}

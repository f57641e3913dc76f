/*
 * Keeps a socket connection to a gateway at a given IP and turns received text into a 12-character
 * MAC string sent to an Android Handler. getInstance returns the instance from its first call and
 * ignores later IPs, but the constructor overwrites the shared static IP. Set the handler before
 * setTcp starts the connection thread; write and stopTcp act on the same connection.
 */
package com.net.tcp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Tcp {

	private Handler mHandler;
	private static Tcp tcp = null;
	private static String ip = null;
	private int port;
	
	public Tcp(String ip) {
		this.ip = ip;
	}
	
	public static Tcp getInstance(String ip) {
		if(tcp == null) {
			tcp = new Tcp(ip);
		}
		return tcp;
	}
	
	public void setHandler(Handler _handler) {
		this.mHandler = _handler;
	}
	
	public void setTcp() {
		// The system property "gesture.gateway.port" replaces the port 8899 (the stand-in's, in tests).
		connect.setRemoteAddress(ip, Integer.getInteger("gesture.gateway.port", 8899));
		new Thread(connect).start();
	}
	
	public void stopTcp() {
		connect.disconnect();
	}
	
	public void write(String str) {
		connect.write(str.getBytes());
	}
	
	SocketConnect connect = new SocketConnect(new SocketCallback() {
		
		@Override
		public void receive(byte[] data) {
			if(mHandler != null) {
				String str = new String(data);
				if(str.indexOf(":") != -1) {
					String[] mac = str.split(":");
					// The text after the first ':' must be at least 12 characters:
					// "MAC:AABBCCDDEEFF01" sends "AABBCCDDEEFF" as what 1 under the key "data".
					// Shorter replies are dropped.
					if(mac.length > 1 && mac[1].length() >= 12) {
						String str_mac = mac[1].substring(0, 12);
						Message msg = new Message();
						msg.what = 1;
						Bundle bundle = new Bundle();
						bundle.putString("data", str_mac);
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				}
			}
		}
		
		// Disconnect and connect events are ignored.
		@Override
		public void disconnect() {
			
		}

		@Override
		public void connected() {
			
		}
    });
}

/*
 * Global static holders for Wi-Fi SSID, IP and hotspot name.
 */
package com.tordaria.appdemo.customui;

public class WifiInformation {
	
	public static String ssid = null;
	public static String ip = null;
	
	//模块热点的名字定义
	public static  String HostWifiName = "COKON-1";
}

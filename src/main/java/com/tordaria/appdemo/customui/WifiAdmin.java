package com.tordaria.appdemo.customui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi helper for the gateway setup: scans, lists the home networks and joins networks
 * through WifiManager.
 */
public class WifiAdmin {
	private WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/**
	 * The scanned networks the gateway can join: each SSID once, without hidden networks and
	 * the gateway's own hotspot. getData() follows the same order.
	 */
	private List<ScanResult> getHomeResults() {
		List<ScanResult> homeResults = new ArrayList<ScanResult>();
		List<String> ssids = new ArrayList<String>();
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID == null || result.SSID.length() == 0
						|| result.SSID.indexOf(WifiInformation.HostWifiName) != -1
						|| ssids.contains(result.SSID)) {
					continue;
				}
				ssids.add(result.SSID);
				homeResults.add(result);
			}
		}
		return homeResults;
	}

	public List<String> getHomeWifi() {
		List<String> list = new ArrayList<String>();
		for (ScanResult result : getHomeResults()) {
			list.add(result.SSID);
		}
		return list;
	}

	/**
	 * One map per getHomeWifi() entry, "key" being WPA2, WPA, WEP or NOPASS.
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (ScanResult result : getHomeResults()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key", getKey(result.capabilities));
			list.add(map);
		}
		return list;
	}

	private String getKey(String capabilities) {
		if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
			return "WPA2";
		} else if (capabilities.contains("WPA")) {
			return "WPA";
		} else if (capabilities.contains("WEP")) {
			return "WEP";
		}
		return "NOPASS";
	}

	/**
	 * The SSID of the gateway's hotspot if the last scan saw it, else null.
	 */
	public String getHostName() {
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null) {
			for (ScanResult result : results) {
				if (result.SSID != null
						&& result.SSID.indexOf(WifiInformation.HostWifiName) != -1) {
					return result.SSID;
				}
			}
		}
		return null;
	}

	/**
	 * type 1 is an open network, 2 WEP, 3 WPA/WPA2 with a pre-shared key. An earlier
	 * configuration of the same SSID is removed first.
	 */
	public WifiConfiguration CreateWifiInfo(String SSID, String password, int type) {
		removeWifi(SSID);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + SSID + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	public void addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * Joins the scanned network ssid with password, using the security the scan reported.
	 */
	public void addConnect(String ssid, String password) {
		int type = 3;
		for (ScanResult result : getHomeResults()) {
			if (result.SSID.equals(ssid)) {
				String key = getKey(result.capabilities);
				if (key.equals("NOPASS")) {
					type = 1;
				} else if (key.equals("WEP")) {
					type = 2;
				}
			}
		}
		addNetwork(CreateWifiInfo(ssid, password, type));
	}

	/**
	 * Removes the saved configuration of ssid, if any.
	 */
	public void removeWifi(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					mWifiManager.removeNetwork(config.networkId);
				}
			}
		}
	}
}

/*
 * Static helpers for the update check. They build the address to ask, turn its JSON reply into an
 * UpdateInfo, read the installed versionCode to compare against, and tell whether the active
 * network is Wi-Fi. None of them keeps any state between calls.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvenix.gesture.beans.UpdateInfo;
import com.net.http.HttpNameSpace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App update check: where to ask, how to read the answer, and the installed version.
 */
public class UpdateInfoParser {
	/**
	 * Evaluated once, when the class is initialised, so it keeps the namespace in effect at that
	 * moment.
	 */
	public static String checkUpdateUrl = HttpNameSpace.getNameSpace() + "checkupdate";

	/**
	 * Reads {"version":..,"version_detail":..,"description":..,"apkurl":..,"enforce":..}.
	 */
	public static UpdateInfo getUpdateInfoByJson(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		UpdateInfo info = new UpdateInfo();
		// getString throws JSONException when a key is absent, so all five keys are required, and
		// each value is stored as a string.
		info.setVersion(jsonObject.getString("version"));
		info.setVersionDetail(jsonObject.getString("version_detail"));
		info.setDescription(jsonObject.getString("description"));
		info.setApkurl(jsonObject.getString("apkurl"));
		info.setEnforce(jsonObject.getString("enforce"));
		return info;
	}

	/**
	 * The installed app's versionCode, which callers compare with info's version; info itself
	 * is not read.
	 */
	public static int getVersion(Context context, UpdateInfo info) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A failed package lookup gives 0 instead of an exception.
			return 0;
		}
	}

	public static boolean getNetTypeIsWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		// No active network gives false, as does any active network that is not Wi-Fi.
		return networkInfo != null
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

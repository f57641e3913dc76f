package com.net.http;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames an appliance ("update_equipment"). Only the result code is read.
 */
public class ModifyDeviceHttpPost extends BaseHttpPost {
	private static AddDeviceDealCallback callback;

	public ModifyDeviceHttpPost(Context context, AddDeviceDealCallback callback) {
		ModifyDeviceHttpPost.callback = callback;
	}

	public void ModifyDeviceByAsyncHttpClientPost(JSONObject jsonObject) {
		client.setTimeout(4000);
		doHttpPost(HttpNameSpace.getNameSpace() + "update_equipment", jsonObject);
	}

	@Override
	public void decodeResponse(String str) throws JSONException {
		callback.codefilter(resultCode(str), new HashMap<String, Object>());
	}

	@Override
	public void dealerror() {
		callback.dealerror();
	}
}

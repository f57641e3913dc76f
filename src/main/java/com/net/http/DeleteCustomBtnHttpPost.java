package com.net.http;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes learned custom keys of an appliance ("del_code"). Only the result code is read.
 */
public class DeleteCustomBtnHttpPost extends BaseHttpPost {
	private static AddDeviceDealCallback callback;

	public DeleteCustomBtnHttpPost(Context context, AddDeviceDealCallback callback) {
		DeleteCustomBtnHttpPost.callback = callback;
	}

	public void DeleteCustomBtnByAsyncHttpClientPost(JSONObject jsonObject) {
		client.setTimeout(4000);
		doHttpPost(HttpNameSpace.getNameSpace() + "del_code", jsonObject);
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

package com.net.http;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the account password against the server ("checkpass"). Only the result code is read.
 */
public class CheckHostpassHttpPost extends BaseHttpPost {
	private static AddDeviceDealCallback callback;

	public CheckHostpassHttpPost(Context context, AddDeviceDealCallback callback) {
		CheckHostpassHttpPost.callback = callback;
	}

	public void CheckHostpassByAsyncHttpClientPost(JSONObject jsonObject) {
		client.setTimeout(4000);
		doHttpPost(HttpNameSpace.getNameSpace() + "checkpass", jsonObject);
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

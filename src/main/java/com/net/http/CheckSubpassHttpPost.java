package com.net.http;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a sub-account password ("checksubpass"). Only the result code is read.
 */
public class CheckSubpassHttpPost extends BaseHttpPost {
	private static AddDeviceDealCallback callback;

	public CheckSubpassHttpPost(Context context, AddDeviceDealCallback callback) {
		CheckSubpassHttpPost.callback = callback;
	}

	public void CheckSubpassByAsyncHttpClientPost(JSONObject jsonObject) {
		client.setTimeout(4000);
		doHttpPost(HttpNameSpace.getNameSpace() + "checksubpass", jsonObject);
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

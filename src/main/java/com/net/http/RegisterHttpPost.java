package com.net.http;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new user account ("register"). Only the result code is read.
 */
public class RegisterHttpPost extends BaseHttpPost {
	private static AddDeviceDealCallback callback;

	public RegisterHttpPost(AddDeviceDealCallback callback) {
		RegisterHttpPost.callback = callback;
	}

	public void RegisterByAsyncHttpClientPost(JSONObject jsonObject) {
		client.setTimeout(4000);
		doHttpPost(HttpNameSpace.getNameSpace() + "register", jsonObject);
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

package com.net.http;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one key of a candidate code set from the IR code library ("searchcode"), to test it on
 * the appliance. The callback is per instance, since ControlTest and each of its fragments make one. Only the result code is read.
 */
public class SearchCodeHttpPost extends BaseHttpPost {
	private AddDeviceDealCallback callback;

	public SearchCodeHttpPost(Context context, AddDeviceDealCallback callback) {
		this.callback = callback;
	}

	public void SearchCodeByAsyncHttpClientPost(JSONObject jsonObject) {
		client.setTimeout(4000);
		doHttpPost(HttpNameSpace.getNameSpace() + "searchcode", jsonObject);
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

package com.net.http;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the posts that send {@code data}=JSON and decode the UTF-8 answer in a subclass.
 */
public abstract class BaseHttpPost {
	protected AsyncHttpClient client = new AsyncHttpClient();

	protected void doHttpPost(String url, JSONObject json) {
		RequestParams params = new RequestParams();
		params.put("data", json.toString());
		// Answers come back on the main looper, also for posts from a timer's thread (MainActivity
		// polls currentsensor so), which has no looper of its own.
		client.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					try {
						decodeResponse(new String(responseBody, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException | NumberFormatException e) {
						// An answer without a numeric result code is reported as an error.
						e.printStackTrace();
						dealerror();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dealerror();
				error.printStackTrace();
			}
		});
	}

	/** The code of an answer {"result":{"code":"..."}}. */
	protected static int resultCode(String str) throws JSONException {
		return Integer.parseInt(new JSONObject(str).getJSONObject("result").getString("code"));
	}

	protected abstract void decodeResponse(String str) throws JSONException;

	protected abstract void dealerror();
}

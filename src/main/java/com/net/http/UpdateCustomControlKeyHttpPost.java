/*
 * Updates a custom control panel key: the caller's JSON is posted as form field "data" to the base
 * address plus "updatecontrolcode". The int "code" from the reply's "result" goes with an empty
 * map to the static AddDeviceDealCallback. That callback is read only when the reply arrives, so
 * the latest constructed instance's callback receives it. All instances share one client, and with
 * it the 4-second timeout.
 */
package com.net.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新自定义控制面板键
 *
 */
public class UpdateCustomControlKeyHttpPost {
	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;

	public UpdateCustomControlKeyHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		UpdateCustomControlKeyHttpPost.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			// Cancels requests the shared client holds for this instance's context, interrupting
			// running ones.
			client.cancelRequests(context, true);
		}
	}

	public static void UpdateCustomKeyByAsyncHttpClientPost(final JSONObject jsonObject) {
		String Url = HttpNameSpace.getNameSpace() + "updatecontrolcode";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);// 超时时间4秒
		client.post(Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A 2xx status other than 200 produces no callback.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						Log.e("GETmessages", totalMessageString);
						try {
							JSONObject jsonObject = new JSONObject(totalMessageString);
							// A missing "result" or "code" throws JSONException; the catch prints
							// it and reports an error through the callback.
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
							String code = jsonObject.getString("code");
							int int_code = Integer.parseInt(code);
							// itemmap is always empty here.
							callback.codefilter(int_code, itemmap);
						} catch (JSONException | NumberFormatException e1) {
							e1.printStackTrace();
							callback.dealerror();
						}
					} catch (UnsupportedEncodingException e) {
						// A decoding failure is only printed, with no callback.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Also reached on timeouts and non-2xx statuses.
				callback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

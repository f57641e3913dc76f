/*
 * Updates a custom button's code: the caller's JSON is posted as form field "data" to the base
 * address plus "update_code". Both the request and the reply are logged. The int "code" from the
 * reply's "result" goes with an empty map to the static AddDeviceDealCallback. That callback is
 * read when the reply arrives, so it reaches the most recently constructed instance's callback. A
 * constructor must run before the static post method.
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
 * 更新自定义按钮代码
 * 
 */
public class UpdateCustomBtnHttpPost {
	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;

	public UpdateCustomBtnHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		UpdateCustomBtnHttpPost.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void UpdateCustomByAsyncHttpClientPost(final JSONObject jsonObject) {
		String Url  = HttpNameSpace.getNameSpace() + "update_code";
		RequestParams params = new RequestParams();

		params.put("data", jsonObject.toString());
		// Logs the full request payload at error level.
		Log.e("data", jsonObject.toString());
		client.setTimeout(4000);	// 超时时间4秒
		client.post(Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A 2xx status other than 200 produces no callback.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						Log.e("GETmessages", totalMessageString);
						try {
							JSONObject jsonObject = new JSONObject(totalMessageString);
							// A missing "result" or "code" throws JSONException; the catch
							// reports it as an error.
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
                            String code = jsonObject.getString("code");
                            int int_code = Integer.parseInt(code);
                            // itemmap is always empty; the caller learns only the code.
                            callback.codefilter(int_code, itemmap);
						} catch (JSONException | NumberFormatException e1) {
							callback.dealerror();
							e1.printStackTrace();
						}
					} catch (UnsupportedEncodingException e) {
						// Only printed; the callback hears nothing.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

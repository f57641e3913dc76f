/*
 * Uploads a custom button picture: the caller's JSON is posted as form field "data" to the base
 * address plus "upload_pic". The reply is parsed with org.json, and the int "code" in its "result"
 * is passed to an AddDeviceDealCallback. The static callback set by the latest constructor is
 * copied into a local before sending, so each reply reaches the callback that was current when its
 * request went out. A constructor must run before the static post method.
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
 * 更新自定义按钮图片
 * 
 */
public class PostImgBtnHttpPost {
	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * This field is static; each request keeps the callback that was current when it was sent.
	 */
	private static AddDeviceDealCallback callback;

	public PostImgBtnHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		PostImgBtnHttpPost.callback = callback;
	}

	/**
	 * Cancels requests the shared client holds for this instance's context, interrupting running
	 * ones.
	 */
	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void PostImgByAsyncHttpClientPost(final JSONObject jsonObject) {
		String Url  = HttpNameSpace.getNameSpace() + "upload_pic";
		RequestParams params = new RequestParams();
		final AddDeviceDealCallback requestCallback = callback;

		params.put("data", jsonObject.toString());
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
						try {
							JSONObject jsonObject = new JSONObject(totalMessageString);
							// getJSONObject throws when "result" is missing; the catch reports an
							// error.
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
                            String code = jsonObject.getString("code");
                            int int_code = Integer.parseInt(code);
                            // itemmap is always empty; only the code is reported.
                            requestCallback.codefilter(int_code, itemmap);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							requestCallback.dealerror();
						}
					} catch (UnsupportedEncodingException e) {
						// Only printed; the callback is not told.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Logs a fixed text at error level before reporting the failure.
				Log.e("ERROR", "ERROR");
				requestCallback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

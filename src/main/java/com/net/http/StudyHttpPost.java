/*
 * Sends a learning request: the caller's JSON is posted as form field "data" to the base address
 * plus "study", with a 12-second timeout. The int "code" from the reply's "result" is passed to an
 * AddDeviceDealCallback, and code "2100" also carries a "data" string. Unlike its neighbours, the
 * callback and the post method belong to the instance. Each instance therefore reports to its own
 * callback and tags requests with its own context, for closeHttpPost.
 */
package com.net.http;

import android.content.Context;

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
 * @Description 学习逻辑
 * 
 */
public class StudyHttpPost {

	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Instance field: each request reports to the callback of the instance that sent it.
	 */
	private AddDeviceDealCallback callback;

	public StudyHttpPost(Context context,
			AddDeviceDealCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public void StudyByAsyncHttpClientPost(final JSONObject jsonObject) {
		String Url = HttpNameSpace.getNameSpace() + "study";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(12000); // 超时时间12秒
		// Tagging with this instance's context lets closeHttpPost cancel the request.
		client.post(context, Url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == HttpURLConnection.HTTP_OK) {
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						try {
							HashMap<String,Object> data = new HashMap<String,Object>();
							JSONObject jsonObject = new JSONObject(
									totalMessageString);
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
							String code = jsonObject.getString("code");
							// Only code "2100" adds an entry: the "data" string, under the same
							// key. For example, code "2100" with data "abc" gives codefilter(2100,
							// {data=abc}). Any other code gives an empty map.
							if(code.equals("2100")){
								// If "data" is absent on code 2100, getString throws and the
								// error callback is called.
								String code_str = jsonObject.getString("data");
								data.put("data", code_str);
							}
							int code_int = Integer.parseInt(code);
							callback.codefilter(code_int,data);
						} catch (JSONException | NumberFormatException e) {
							callback.dealerror();
							e.printStackTrace();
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
				callback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

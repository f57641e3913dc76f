/*
 * Sends a device control command: the caller's JSON is posted as form field "data" to the base
 * address plus "operate_equipment". The reply's "result" code is passed as an int to an
 * AddDeviceDealCallback, together with a map holding checkcode when present. The constructor
 * stores both the callback and a context in static fields. The post captures the callback and tags
 * the request with that context, so the latest instance's closeHttpPost can cancel it.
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
 * 发送控制指令
 * 
 */
public class SendCmdHttpPost {
	private Context context;
	/**
	 * This field is static; each command reports to the callback that was current when it was sent.
	 */
	private static AddDeviceDealCallback callback;
	/**
	 * Static copy of the newest constructor's context, readable by the static post method.
	 */
	private static Context postContext;
	static AsyncHttpClient client = new AsyncHttpClient();

	public SendCmdHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		SendCmdHttpPost.callback = callback;
		SendCmdHttpPost.postContext = context;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void SendCmdByAsyncHttpClientPost(final JSONObject jsonObject) {
		String Url = HttpNameSpace.getNameSpace() + "operate_equipment";
		// Captured before sending, so a later constructor call cannot redirect this command's
		// reply.
		final AddDeviceDealCallback requestCallback = callback;
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000); // 超时时间4秒
		client.post(postContext, Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A 2xx status other than 200 is ignored.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						try {
							// The map holds only checkcode when present; the code travels
							// separately as an int. With no checkcode, the map is empty.
							HashMap<String, Object> itemmap = new HashMap<String, Object>();
							JSONObject jsonObject = new JSONObject(
									totalMessageString);
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
							String code = jsonObject.getString("code");
							// Only a checkcode key in the result object is read.
							if(jsonObject.has("checkcode")){
								String checkcode = jsonObject.getString("checkcode");
								itemmap.put("checkcode", checkcode);
							}
							int int_code = Integer.parseInt(code);
							requestCallback.codefilter(int_code, itemmap);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException e) {
						// A decoding failure is likewise only printed.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				requestCallback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

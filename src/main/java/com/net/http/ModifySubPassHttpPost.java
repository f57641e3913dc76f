/*
 * Sends a sub-password change: the caller's JSON is posted as form field "data" to the base
 * address plus "modifysubpass". The int "code" from the reply's "result" is handed to a static
 * AddDeviceDealCallback. The request is tagged with a static context saved by the latest
 * constructor, so closeHttpPost on that instance can cancel it. The callback is read when the
 * reply arrives, not when the request is sent. A constructor must therefore run before the static
 * post method.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 修改设备用户密码
 * 
 */
public class ModifySubPassHttpPost {
	private Context context;
	/**
	 * Static copy of the newest constructor's context, so the static post method can pass it to
	 * the client.
	 */
	private static Context postContext;
	private static AddDeviceDealCallback callback;
	static AsyncHttpClient client = new AsyncHttpClient();

	public ModifySubPassHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		postContext = context;
		ModifySubPassHttpPost.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void ModifySubPassByAsyncHttpClientPost(
			final JSONObject jsonObject) {
		String Url = HttpNameSpace.getNameSpace() + "modifysubpass";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000); // 超时时间4秒
		// Passing postContext ties this request to that context, so cancelRequests can find it.
		client.post(postContext, Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == HttpURLConnection.HTTP_OK) {
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						CommonJSONParser commonJSONParser = new CommonJSONParser();
						Map<String, Object> json;
						try {
							json = commonJSONParser.parse(totalMessageString);
							HashMap<String, Object> returnmap = new HashMap<String, Object>();
							// At most one pass: both branches break. An empty parsed map means no
							// callback is called at all.
							for (int i = 0; i < json.size(); i++) {
								try {
									String TotalString = json.get("result")
											.toString();
									String code = commonJSONParser.parse(TotalString)
											.get("code").toString();
									// A missing "result" or "code", or a non-numeric code, throws;
									// the catch prints it and reports an error.
									int int_code = Integer.parseInt(code);
									// returnmap is always empty, so the caller learns only the
									// code.
									callback.codefilter(int_code, returnmap);
									break;
								} catch (Exception e) {
									e.printStackTrace();
									callback.dealerror();
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.dealerror();
						}
					} catch (UnsupportedEncodingException e) {
						// Only printed; neither codefilter nor dealerror is called.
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

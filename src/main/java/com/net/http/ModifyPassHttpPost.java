/*
 * Sends a password change: the caller's JSON is posted as form field "data" to the base address
 * plus "update_password". The int "code" from the reply's "result" goes to an
 * AddDeviceDealCallback. The callback sits in a static field that the constructor sets and that is
 * read only when the reply arrives. A reply therefore goes to whichever instance was constructed
 * last. An instance must be constructed before the static post method is called.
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
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description 修改用户密码
 * 
 */
public class ModifyPassHttpPost {
	private Context context;
	private static AddDeviceDealCallback callback;
	static AsyncHttpClient client = new AsyncHttpClient();

	public ModifyPassHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		ModifyPassHttpPost.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void ModifyPassByAsyncHttpClientPost(
			final JSONObject jsonObject) {
		String Url = HttpNameSpace.getNameSpace() + "update_password";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		// The timeout is set on the client that every instance of this class shares, so it applies
		// to all later requests.
		client.setTimeout(4000); // 超时时间4秒
		client.post(Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only 200 is handled; another 2xx status produces no callback.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						Log.e("GETmessage", totalMessageString);
						CommonJSONParser commonJSONParser = new CommonJSONParser();
						Map<String, Object> json;
						try {
							HashMap<String, Object> itemmap = new HashMap<String, Object>();
							// A body that is not valid JSON ends in the outer catch, which reports
							// an error.
							json = commonJSONParser.parse(totalMessageString);
							// An empty parsed map is passed over silently, with no callback at
							// all.
							if (!json.isEmpty()) {
								try {
									String TotalString = json.get("result")
											.toString();
									String code = commonJSONParser.parse(TotalString)
											.get("code").toString();
									int int_code = Integer.parseInt(code);
									// itemmap is always empty here; the caller learns only the
									// code.
									callback.codefilter(int_code, itemmap);
								} catch (Exception e) {
									callback.dealerror();
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							callback.dealerror();
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException e) {
						// A decoding failure is printed but not reported to the callback.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Also reached on timeouts and non-2xx statuses.
				callback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

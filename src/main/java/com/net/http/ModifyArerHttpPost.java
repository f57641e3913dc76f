/*
 * Sends an area update: the caller's JSON object is posted as the form field "data" to
 * HttpNameSpace.getNameSpace() plus "update_area". The int "code" from the reply's "result" is
 * then passed to an AddDeviceDealCallback. A constructor must run before the static post method,
 * because it stores the callback in the static field that the post reads. All instances share one
 * static AsyncHttpClient, so they also share its timeout and its pending requests.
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

public class ModifyArerHttpPost {
	/**
	 * Used only by closeHttpPost, to name the requests to cancel.
	 */
	private Context context;
	/**
	 * This field is static, so each new instance replaces the callback for every later request of
	 * this class.
	 */
	private static  AddDeviceDealCallback callback;
	static AsyncHttpClient client = new AsyncHttpClient();

	public ModifyArerHttpPost(Context context,AddDeviceDealCallback callback) {
		this.context = context;
		ModifyArerHttpPost.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			// The true argument lets the client interrupt requests that are already running.
			client.cancelRequests(context, true);
		}
	}

	public static void ModifyArerByAsyncHttpClientPost(
			final JSONObject jsonObject)
	{
		String Url  = HttpNameSpace.getNameSpace() + "update_area";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);	// 超时时间4秒
		// Copied at send time, so a constructor called while this request is in flight does not
		// redirect its reply.
		final AddDeviceDealCallback requestCallback = callback;
		client.post(Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A 2xx status other than 200, for example 201, is ignored and no callback is
				// called.
				if (statusCode == HttpURLConnection.HTTP_OK) {
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						CommonJSONParser commonJSONParser = new CommonJSONParser();
						Map<String, Object> json;
						try {
							HashMap<String, Object> itemmap = new HashMap<String, Object>();
							json = commonJSONParser.parse(totalMessageString);
							// The loop runs at most once, because both branches break. An empty
							// parsed map skips it entirely, so neither codefilter nor dealerror is
							// called.
							for (int i = 0; i < json.size(); i++) {
								try {
									String TotalString = json.get("result")
											.toString();
									String code = commonJSONParser.parse(TotalString)
											.get("code").toString();
									// A non-numeric code throws here; the catch below prints it
									// and reports an error.
									int int_code = Integer.parseInt(code);
									// The map passed on is always empty; only the code carries
									// information.
									requestCallback.codefilter(int_code, itemmap);
									break;
								} catch (Exception e) {
									e.printStackTrace();
									requestCallback.dealerror();
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.dealerror();
						}
					} catch (UnsupportedEncodingException e) {
						// A decoding failure is only printed; the callback hears nothing.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network errors, timeouts and non-2xx statuses end here.
				requestCallback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

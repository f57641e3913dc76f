/*
 * Posts a JSON object as the form field "data" to the "updateinfo" endpoint and reports only the
 * numeric result code to a shared static callback. The static client and callback follow the same
 * pattern as the host-update post: construct an instance to set the callback, then call the static
 * post method.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 该控件支持更新信息的http
 */
public class UpdateMessHttpPost {

	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();

	private static AddDeviceDealCallback callback;

	public UpdateMessHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void UpdateByAsyncHttpClientPost(JSONObject jsonObject) {
		String url = HttpNameSpace.getNameSpace() + "updateinfo";
		RequestParams params = new RequestParams();

		params.put("data", jsonObject.toString());

		// A 4-second timeout is set on the shared client on every call.
		client.setTimeout(4000);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					try {
						String str = new String(responseBody, "UTF-8");

						CommonJSONParser commonJSONParser = new CommonJSONParser();

						try {

							HashMap<String, Object> data = new HashMap<String, Object>();

							Map<String, Object> result = commonJSONParser
									.parse(str);

							// Each pass reads the same "result" key, so the loop only repeats the
							// attempt up to result.size() times; the first numeric code calls
							// codefilter and breaks. With three top-level keys and a non-numeric
							// code, there are three failed attempts that are printed and no
							// callback. An empty map gives no callback at all.
							for (int i = 0; i < result.size(); i++) {

								try {
									String string = result.get("result")
											.toString();
									Map<String, Object> result_2 = commonJSONParser
											.parse(string);
									String string_code = result_2.get("code")
											.toString();

									int int_code = Integer.parseInt(string_code);

									// The data map is always empty here, so receivers get only the
									// code.
									callback.codefilter(int_code, data);
									break;

								} catch (Exception e) {

									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// This is the only path to dealerror; parsing failures above are only printed.
				callback.dealerror();
				error.printStackTrace();

			}
		});
	}
}

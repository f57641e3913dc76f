/*
 * Posts a JSON object as the form field "data" to the "updt" endpoint and turns the reply into a
 * map holding the result code and, for code 3500, a list of host entries. The HTTP client and the
 * callback are static and shared by every instance. A constructor must run before the static post
 * method, because the response handlers call the stored callback.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该控件支持更新主机信息的http
 */
public class UpdateHostHttpPost {
	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;

	public UpdateHostHttpPost(Context context, AddDeviceDealCallback callback) {
		this.context = context;
		// The callback is static, so each new instance replaces the callback used by every pending
		// and later request.
		this.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	public static void UpdateHostByAsyncHttpClientPost(JSONObject jsonObject) {
		String url = HttpNameSpace.getNameSpace() + "updt";
		RequestParams params = new RequestParams();

		params.put("data", jsonObject.toString());
		// The timeout is set on the shared client, so it also applies to any other request made
		// through it.
		client.setTimeout(8000);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				if (statusCode == 200) {
					HashMap<String, Object> hostmap = new HashMap<String, Object>();
					try {
						String str = new String(responseBody, "UTF-8");

						try {
							JSONObject jsonobject = new JSONObject(str);
							JSONObject allresult = jsonobject
									.getJSONObject("result");

							String code = allresult.getString("code");
							hostmap.put("code", code);

							// Only code 3500 carries a payload: the inner "result" is reparsed as
							// an array of objects with "hostid" and "update", so
							// [{"hostid":"a1","update":"1"}] gives {code=3500, result=[{hostid=a1,
							// update=1}]}.
							if (code.equals("3500")) {
								String hostResultData = allresult.get("result")
										.toString();

								ArrayList<HashMap<String, Object>> sensorlist = new ArrayList<HashMap<String, Object>>();
								JSONArray hostJsonArray = new JSONArray(
										hostResultData);

								for (int i = 0; i < hostJsonArray.length(); i++) {
									HashMap<String, Object> hostItemMap = new HashMap<String, Object>();
									JSONObject sensor = (JSONObject) hostJsonArray
											.get(i);
									String hostid = sensor.getString("hostid");
									String update = sensor.getString("update");

									hostItemMap.put("hostid", hostid);
									hostItemMap.put("update", update);

									sensorlist.add(hostItemMap);
								}
								hostmap.put("result", sensorlist);

							}

							// The code is parsed after the map is built, so a non-numeric code
							// ends in dealerror and not in codefilter.
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, hostmap);

						} catch (JSONException | NumberFormatException e) {

							// Malformed JSON is reported as an error.
							e.printStackTrace();
							callback.dealerror();
						}

					} catch (UnsupportedEncodingException e) {
						// A decoding failure ends here with no callback.
						e.printStackTrace();
					}

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				// Transport failures and error statuses report through dealerror before the trace
				// is printed.
				callback.dealerror();
				error.printStackTrace();

			}
		});
	}

}

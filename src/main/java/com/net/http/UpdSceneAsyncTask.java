/*
 * Updates a scene: the caller's JSON is posted as form field "data" to the base address plus
 * "fce", with a 6-second timeout. Before sending, it reads hostid and code from the request and
 * takes the first character of code as linkagename. These are returned to the static callback in a
 * map alongside the reply's code. On code 4100 the map also holds the reply's "time". A
 * constructor must run before the static post method so the callback is set.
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

public class UpdSceneAsyncTask {
	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	/**
	 * These fields hold values of the latest request; each request copies them before sending,
	 * so its response reports its own values.
	 */
	private static String hostid = "",linkagename = "",linkagecode = "";

	public UpdSceneAsyncTask(Context context,
			AddDeviceDealCallback callback) {
		this.context = context;
		UpdSceneAsyncTask.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}
    
	public static void UpdSceneByAsyncHttpClientPost(
			final JSONObject jsonObject) {
		String Url  = HttpNameSpace.getNameSpace() + "fce";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		try {
			// If hostid or code is missing, JSONException stops the copying. The fields not yet
			// set keep an earlier request's values, or "" after a successful reply cleared them.
			hostid = jsonObject.get("hostid").toString();
			linkagecode = jsonObject.getString("code").toString();
			// For example, code "A12" gives linkagename "A". An empty code makes substring throw
			// StringIndexOutOfBoundsException. That exception is not caught here, so the method
			// ends before posting.
			linkagename = linkagecode.substring(0, 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final String reqHostid = hostid, reqLinkagename = linkagename, reqLinkagecode = linkagecode;
		client.setTimeout(6000);	// 超时时间6秒
		client.post(Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == HttpURLConnection.HTTP_OK) {
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						Log.e("GETmessage", totalMessageString);
						try {
							JSONObject jsonObject = new JSONObject(
									totalMessageString);
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
							String code = jsonObject.getString("code");
							// code is stored as the reply's string; the request's own code goes
							// under linkagecode.
							itemmap.put("code", code);
							itemmap.put("hostid", reqHostid);
							itemmap.put("linkagename",reqLinkagename);
							itemmap.put("linkagecode",reqLinkagecode);
							int int_code = Integer.parseInt(code);
							// Only code 4100 carries "time". If "time" is missing, getString
							// throws, codefilter is skipped and the catch below only prints.
							if(int_code == 4100){
								itemmap.put("time", jsonObject.getString("time"));
							}
							callback.codefilter(int_code, itemmap);
							// Cleared only after codefilter returns. This request's copies were
							// taken before sending, so the clearing matters only to later requests
							// whose key reads fail.
							hostid  =  "";
						    linkagename = "";
						    linkagecode = "";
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
				callback.dealerror();
				error.printStackTrace();
			}
		});

	}
}

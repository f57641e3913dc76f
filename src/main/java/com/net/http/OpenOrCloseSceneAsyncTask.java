/*
 * Opens or closes a scene: the caller's JSON is posted as form field "data" to the base address
 * plus "occe", with a 6-second timeout. The reply is parsed with org.json. Its "result" code, plus
 * checkcode when present, is put into a map, and the code is also passed as an int to a static
 * AddDeviceDealCallback. The request is tagged with the context of the latest constructor, so that
 * instance's closeHttpPost can cancel it.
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
import org.json.JSONObject;

public class OpenOrCloseSceneAsyncTask {
	private Context context;
	/**
	 * Static copy of the newest constructor's context, readable by the static post method.
	 */
	private static Context postContext;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;

	public OpenOrCloseSceneAsyncTask(Context context,
			AddDeviceDealCallback callback) {
		this.context = context;
		postContext = context;
		OpenOrCloseSceneAsyncTask.callback = callback;
	}

	public void closeHttpPost() {
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}
    
	//开启关闭场景
	public static void OpreationSceneByAsyncHttpClientPost(
			final JSONObject jsonObject) {
		String Url  = HttpNameSpace.getNameSpace() + "occe";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(6000);	// 超时时间6秒
		client.post(postContext, Url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == HttpURLConnection.HTTP_OK) {
					// The callback's map always holds "code" as a string, and holds "checkcode"
					// when present. For example, a result {"code":"1","checkcode":"x"} gives
					// codefilter(1, {code=1, checkcode=x}).
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String totalMessageString = "";
					try {
						totalMessageString = new String(responseBody, "UTF-8");
						try {
							JSONObject jsonObject = new JSONObject(
									totalMessageString);
							jsonObject = jsonObject.getJSONObject("result"); // 获取主JSON对象
							String code = jsonObject.getString("code");
							itemmap.put("code", code);
							// Only a checkcode key in the result object is read.
							if(jsonObject.has("checkcode")){
							  String checkcode = jsonObject.getString("checkcode");
							    itemmap.put("checkcode", checkcode);
							}
							// A non-numeric code is caught by the Exception handler, which
							// reports an error.
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, itemmap);
						} catch (Exception e) {
							e.printStackTrace();
							callback.dealerror();
						}
					} catch (UnsupportedEncodingException e) {
						// A decoding failure is only printed, with no callback.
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

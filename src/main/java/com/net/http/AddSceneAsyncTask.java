/*
 * Sends a scene description to the wce endpoint and reports the server's result through an
 * AddDeviceDealCallback. The constructor stores the callback statically, so it must run before the
 * static post method. The request and the raw response are both logged. On HTTP 200, result.code
 * is parsed as an int and passed to codefilter, with the code string and, for code 3600, a time
 * value in the map.
 */
package com.net.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class AddSceneAsyncTask {

	
	private Context context;
	/**
	 * Shared by every instance, so the 6000 ms timeout set below applies to the whole class.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	
	public AddSceneAsyncTask(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		callback = callback2;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	public static void AddSceneByAsyncHttpClientPost(JSONObject jsonObject){
		String url = HttpNameSpace.getNameSpace()+"wce";
		RequestParams params = new RequestParams();
		
		params.put("data", jsonObject.toString());
		Log.e("data", jsonObject.toString());
		client.setTimeout(6000);
		
		// This post is made without a Context, unlike the calls that use the static postContext
		// field.
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				if(statusCode == 200){
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						Log.e("GETmessage", str);
						try {
							JSONObject jsonObject = new JSONObject(str);
							
							JSONObject jsonObject2 = jsonObject.getJSONObject("result");
							String code = jsonObject2.getString("code");
							// The code is parsed before any comparison, so a non-numeric code goes
							// to the broad catch below, which calls dealerror.
							int int_code = Integer.parseInt(code);
							// Example: {"result":{"code":"3600","time":"30"}} gives
							// codefilter(3600, {time=30, code=3600}); another code such as "100"
							// gives a map holding only code.
							if(int_code == 3600){
								String time = jsonObject2.getString("time");
								itemmap.put("time", time);
							}
							
							// The string form is kept in the map next to the int argument, so the
							// receiver has both forms.
							itemmap.put("code", code);
							callback.codefilter(int_code, itemmap);
							
						} catch (Exception e) {
							e.printStackTrace();
							callback.dealerror();
						}
						
					} catch (UnsupportedEncodingException e) {
						// Only logged, and neither callback method is called.
						e.printStackTrace();
					}

				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback.dealerror();
				// return error message to control module
				error.printStackTrace();
			}

		});
	}
}

/*
 * Posts a JSONObject as the form field "data" to the addcontrolcode endpoint and reports the
 * result through an AddDeviceDealCallback. The constructor stores the callback and Context in
 * static fields, so it must run before the static post method is called. On HTTP 200 the UTF-8
 * body's result.code is parsed and passed to codefilter, and on transport failure dealerror is
 * called.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomControlKeyHttpPost {
	
	private Context context;
	/**
	 * Static and shared, so the 4000 ms timeout and any cancel affect every instance's requests.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Replaced by each constructor call; the latest instance's callback receives all responses.
	 */
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	
	public AddCustomControlKeyHttpPost(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		callback = callback2;
		postContext = context;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	public static void AddCustomControlKeyByAsyncHttpClientPost(JSONObject jsonObject){
		String url = HttpNameSpace.getNameSpace()+"addcontrolcode";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		
		client.post(postContext, url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// Any 2xx status except 200 produces no callback at all.
				if(statusCode == 200){
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							JSONObject jsonObject = new JSONObject(str);
							
							JSONObject jsonObject2 = jsonObject.getJSONObject("result");
							String code = jsonObject2.getString("code");
							
							// Example: {"result":{"code":"920","itemid":"3"}} yields
							// codefilter(920, {itemid=3}); codes other than 920 are passed on with
							// an empty map.
							if(code.equals("920")){
								String itemid = jsonObject2.getString("itemid");
								itemmap.put("itemid", itemid);
							}
							
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, itemmap);
							
						} catch (JSONException | NumberFormatException e) {
							// Bad JSON or an absent field ends processing here and is reported
							// as an error.
							e.printStackTrace();
							callback.dealerror();
						}
						
					} catch (UnsupportedEncodingException e) {
						// Logged only, with no callback to the caller.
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

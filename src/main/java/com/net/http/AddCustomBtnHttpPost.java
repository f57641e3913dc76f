/*
 * Posts a JSONObject as the form field "data" to the add_code endpoint and reports the result
 * through an AddDeviceDealCallback. The constructor must run before the static post method,
 * because it stores the callback and Context in static fields that the post and its response
 * handler read. A 200 response is decoded as UTF-8 JSON and its result.code is passed to
 * codefilter; transport failures go to dealerror.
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

public class AddCustomBtnHttpPost {
	
	private Context context;
	/**
	 * One client is shared by every instance of this class, so the timeout set in the post method
	 * and the cancel in closeHttpPost act on that same client.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Static, so constructing a new instance replaces the callback that pending and later
	 * responses report to.
	 */
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	
	public AddCustomBtnHttpPost(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		callback = callback2;
		postContext = context;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	public static void AddCustomByAsyncHttpClientPost(JSONObject jsonObject){
		String url = HttpNameSpace.getNameSpace()+"add_code";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		
		client.post(postContext, url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// Other 2xx statuses also reach onSuccess, but they call neither callback method.
				if(statusCode == 200){
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							JSONObject jsonObject = new JSONObject(str);
							
							JSONObject jsonObject2 = jsonObject.getJSONObject("result");
							String code = jsonObject2.getString("code");
							
							// Example: {"result":{"code":"1200","keyid":"7"}} gives
							// codefilter(1200, {keyid=7}); another numeric code such as "500"
							// gives codefilter(500, {}) with an empty map.
							if(code.equals("1200")){
								String keyid = jsonObject2.getString("keyid");
								itemmap.put("keyid", keyid);
							}
							
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, itemmap);
							
						} catch (JSONException | NumberFormatException e) {
							// Malformed JSON or a missing key ends here, and is reported as an error.
							callback.dealerror();
							e.printStackTrace();
						}
						
					} catch (UnsupportedEncodingException e) {
						// A decoding failure here is only logged, and neither callback method is
						// called.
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

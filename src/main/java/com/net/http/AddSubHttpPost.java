/*
 * Posts a JSONObject as the form field "data" to the add_account endpoint and reports the numeric
 * result through an AddDeviceDealCallback. Unlike the other posters, the send method is an
 * instance method, but the callback still lives in a static field that each constructor
 * overwrites. On HTTP 200 the raw response is logged, and result.code plus a childid for code 400
 * go to codefilter.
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AddSubHttpPost {
	
	private Context context;
	/**
	 * Static and shared, so the 4000 ms timeout and cancelRequests reach all instances.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	
	public AddSubHttpPost(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		callback = callback2;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	public void AddSubByAsyncHttpClientPost(JSONObject jsonObject){
		String url = HttpNameSpace.getNameSpace()+"add_account";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		
		// No Context is passed to this post.
		client.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				if(statusCode == 200){
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						Log.e("GETmessages", str);
						try {
							JSONObject jsonObject1 = new JSONObject(str);
							
							JSONObject jsonObject2 = jsonObject1.getJSONObject("result");
							String code = jsonObject2.getString("code");
							
							// Example: {"result":{"code":"400","childid":"9"}} gives
							// codefilter(400, {childid=9}); other numeric codes give an empty map.
							if(code.equals("400")){
								String childid = jsonObject2.getString("childid");
								itemmap.put("childid", childid);
							}
							
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, itemmap);
							
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (JSONException e) {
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
				// return error message to control module
				error.printStackTrace();
			}

		});
	}
}

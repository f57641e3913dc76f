/*
 * Posts a JSONObject as the form field "data" to the add_area endpoint and reports the numeric
 * result code through an AddDeviceDealCallback. The constructor stores the Context and callback in
 * static fields, so it must run before the static post method. The response is read with
 * CommonJSONParser: the top-level map is parsed, then its "result" entry is parsed again to find
 * "code", which goes to codefilter with an empty map.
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

@SuppressWarnings("unused")
public class AddHostHttpPost {

	private Context context;
	private static Context postContext;
	/**
	 * Shared by all instances; the timeout and cancelRequests therefore affect every request this
	 * class sends.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	
	public AddHostHttpPost(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		postContext = context;
		callback = callback2;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	public static void AddHostByAsyncHttpClientPost(JSONObject jsonObject){
		String url = HttpNameSpace.getNameSpace()+"add_area";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		
		client.post(postContext, url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				if(statusCode == 200){
					String str;
					try {
						str = new String(responseBody,"UTF-8");
				     
				        CommonJSONParser commonJSONParser = new CommonJSONParser();
				     
					    try {
					    	HashMap<String, Object> map = new HashMap<String, Object>();
					    	Map<String,Object> jsonMap= commonJSONParser.parse(str);
						    
			                // The loop reads the same "result" key each pass and stops at the
			                // first successful callback. If that read throws, it retries up to
			                // jsonMap.size() times with the same outcome, so no callback follows.
			                // An empty map skips the loop and also gives no callback.
			                for(int i =0 ;i < jsonMap.size();i++){
			                	try {
			                		// A missing "result" entry makes get return null, and toString
			                		// then throws, which the inner catch only logs.
			                		String string = jsonMap.get("result").toString();
			                		Map<String,Object> jsonMap2= commonJSONParser.parse(string);
			                		String string_code = jsonMap2.get("code").toString();	
			                		
			                		int int_code = Integer.parseInt(string_code);
			                		// The map passed here is always empty, because nothing is put
			                		// into it.
			                		callback.codefilter(int_code, map);
			                		break;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							// If the outer parse fails, the error callback is made.
							callback.dealerror();
							e.printStackTrace();
						}
				     
				        
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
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

/*
 * Posts a JSONObject as the form field "data" to the add_equipment2 endpoint and reports the
 * result through an AddDeviceDealCallback. The constructor must run first, since it fills the
 * static callback and Context that the static post method and its handler use. A 200 response is
 * parsed as UTF-8 JSON, and result.code goes to codefilter; HTTP failures go to dealerror.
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

public class AddCustomControlHttpPost {
	
	private Context context;
	/**
	 * Shared by all instances, so setTimeout and cancelRequests apply to every request this class
	 * sends.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Each new instance overwrites this, so responses go to whichever callback was registered
	 * last.
	 */
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	
	public AddCustomControlHttpPost(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		callback = callback2;
		postContext = context;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	public static void AddCustomControlByAsyncHttpClientPost(JSONObject jsonObject){
		String url = HttpNameSpace.getNameSpace()+"add_equipment2";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		
		client.post(postContext, url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				// A 2xx status other than 200 is dropped without any callback.
				if(statusCode == 200){
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							JSONObject jsonObject = new JSONObject(str);
							
							JSONObject jsonObject2 = jsonObject.getJSONObject("result");
							String code = jsonObject2.getString("code");
							
							// Example: {"result":{"code":"920","itemid":"12"}} gives
							// codefilter(920, {itemid=12}); a code of "920" without itemid throws
							// and ends in dealerror.
							if(code.equals("920")){
								String itemid = jsonObject2.getString("itemid");
								itemmap.put("itemid", itemid);
							}
							
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, itemmap);
							
						} catch (JSONException | NumberFormatException e) {
							// A parse failure or missing key is reported as an error.
							callback.dealerror();
							e.printStackTrace();
						}
						
					} catch (UnsupportedEncodingException e) {
						// Only logged; the caller gets no callback in this case.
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

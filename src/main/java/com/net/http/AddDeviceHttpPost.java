/*
 * Posts a device description to the add_equipment endpoint and reports the server's result through
 * an AddDeviceDealCallback. The constructor fills the static callback and Context that the static
 * post method and its handler read, so it must run first. On success code 900 the handler unpacks
 * the new item id and three control codes, adds the device name sent in the request, and passes
 * them to codefilter.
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

public class AddDeviceHttpPost {

	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	
	public AddDeviceHttpPost(Context context,AddDeviceDealCallback callback2){
		this.context = context;
		callback = callback2;
		postContext = context;
	}
	
	public void closeHttpPost(){
		if(client != null){
			client.cancelRequests(context,true);
		}
	}
	
	/**
	 * The JSONException is thrown synchronously, before any request is sent, when the input lacks
	 * itemname.
	 */
	public static void AddDeviceByAsyncHttpClientPost(JSONObject jsonObject) throws JSONException{
		String url = HttpNameSpace.getNameSpace()+"add_equipment";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		// Read before posting and captured as final by the handler, so the name from the request
		// appears in the success map.
		final String devicename = jsonObject.getString("itemname");
		client.setTimeout(4000);
		
		client.post(postContext, url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				if(statusCode == 200){
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							JSONObject jsonObject = new JSONObject(str);
							
							JSONObject jsonObject2 = jsonObject.getJSONObject("result");
							String code = jsonObject2.getString("code");
							
							// Example: result {"code":"900","itemid":"5","control_codes":"{...}"}
							// gives codefilter(900) with itemid, itemname and three code entries;
							// other codes give an empty map.
							if(code.equals("900")){
								String itemid = jsonObject2.getString("itemid");
								// control_codes holds a JSON string, so it is parsed again as its
								// own object.
								String codestring = jsonObject2.getString("control_codes");
								JSONObject controljsonobject = new JSONObject(codestring);
								
								String code_first = controljsonobject.getString("code_first");
								String code_second = controljsonobject.getString("code_second");
								// The key is spelled code_thrid here and in the map, so readers of
								// the map must use that same spelling.
								String code_third = controljsonobject.getString("code_thrid");
								
								itemmap.put("itemid", itemid);
								itemmap.put("itemname", devicename);
								itemmap.put("code_first", code_first);
								itemmap.put("code_second", code_second);
								itemmap.put("code_thrid", code_third);
							}
							
							int int_code = Integer.parseInt(code);
							callback.codefilter(int_code, itemmap);
							
						} catch (JSONException | NumberFormatException e) {
							// A missing itemid, control_codes or inner code field lands here, and
							// is reported to the callback as an error.
							callback.dealerror();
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

/*
 * Sends an LED command to the led endpoint and reports the reply's numeric code, plus any
 * checkcode, to an AddDeviceDealCallback. The callback is captured when the request starts, so
 * constructing another instance while the request runs does not redirect its reply.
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

public class LedHttpPost{
	private Context context;
	private static AddDeviceDealCallback callback;
	public LedHttpPost(Context context,AddDeviceDealCallback callback) {
		this.context=context;
		LedHttpPost.callback=callback;
	}
	static AsyncHttpClient client=new AsyncHttpClient();
	public void closeHttpPost(){
		if(client!=null){
			client.cancelRequests(context, true);
		}
	}
	public static void LedByAsyncHttpClientPost(JSONObject jsonObject){
		String url=HttpNameSpace.getNameSpace()+"led";
		RequestParams params=new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		// Snapshot of the static callback, used by both handlers below.
		final AddDeviceDealCallback requestCallback=callback;
		// Posted without a Context, so the context-based cancelRequests in closeHttpPost does not
		// cover this request.
		client.post(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String str;
				HashMap<String, Object> userlisthashmap=null;
				// Success statuses other than 200 leave the callback uncalled.
				if(statusCode==200){
					try {
						str = new String(responseBody,"UTF-8");
						// The raw reply is logged at error level under the tag GETmessage.
						Log.e("GETmessage", str);
						try {
							userlisthashmap= new HashMap<String ,Object>();
							JSONObject jsonobject=new JSONObject(str);
							JSONObject result=jsonobject.getJSONObject("result");
							String string_code=result.getString("code");
							int int_code=Integer.parseInt(string_code);
							if(result.has("checkcode")){
								String checkcode=result.getString("checkcode");
								userlisthashmap.put("checkcode", checkcode);
							}
							requestCallback.codefilter(int_code, userlisthashmap);
						} catch (Exception e) {
							e.printStackTrace();
							requestCallback.dealerror();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				requestCallback.dealerror();
				error.printStackTrace();
			}
		});
		
	}
}

/*
 * Posts a JSON request to the download_pic endpoint and passes the reply's code and pic string to
 * an AddDeviceDealCallback. The client, callback and posting context are static, so the last
 * constructor call decides where every later reply goes and which context tags the request.
 * closeHttpPost cancels the requests tagged with this instance's context.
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

public class GetImgBtnHttpPost {
	private Context context;
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	public GetImgBtnHttpPost(Context context,AddDeviceDealCallback callback) {
		this.context=context;
		GetImgBtnHttpPost.callback=callback;
		GetImgBtnHttpPost.postContext=context;
	}
	/**
	 * Shared by all instances; each request sets its timeout to 4000 ms again before posting.
	 */
	static AsyncHttpClient client=new AsyncHttpClient();
	public void closeHttpPost(){
		if(client!=null){
			client.cancelRequests(context, true);
		}
	}
	public static void GetImgByAsyncHttpClientPost(JSONObject jsonObject){
		String url=HttpNameSpace.getNameSpace()+"download_pic";
		RequestParams params=new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		client.post(postContext,url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Other success statuses end silently, without calling the callback.
				if(statusCode==200){	
					HashMap<String, Object> itemmap=null;
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							itemmap=new HashMap<String, Object>();
							JSONObject jsonobject=new JSONObject(str);
							JSONObject allresult=jsonobject.getJSONObject("result");
							String code=allresult.getString("code");
							// optString gives an empty string when the reply has no pic, so
							// codefilter still runs.
							String bas64img=allresult.optString("pic");
							int int_code=Integer.parseInt(code);
							itemmap.put("pic", bas64img);
							callback.codefilter(int_code, itemmap);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							callback.dealerror();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
				
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback.dealerror();
				error.printStackTrace();
				
			}
		});
		
	}
	
}

/*
 * Downloads the stored sensor history for each host from update_sensor and reports it to an
 * AddDeviceDealCallback. The result is a usersensor list of host maps, each with a datalist of
 * timenode and sensordata pairs. The callback, the client and the handle of the latest request are
 * static and shared by every instance. A new constructor call therefore redirects replies, and
 * closeHttpPost cancels whatever request was sent last.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSensorHttpPost{
	private Context context;
	private static AddDeviceDealCallback callback;
	public GetSensorHttpPost(Context context,AddDeviceDealCallback callback) {
		this.context=context;
		GetSensorHttpPost.callback=callback;
	}
	static AsyncHttpClient client=new AsyncHttpClient();
	/**
	 * Kept so closeHttpPost can cancel the request. The post below passes no Context, so
	 * cancelRequests with this instance's context does not reach it.
	 */
	private static RequestHandle requestHandle;
	public void closeHttpPost(){
		if(client!=null){
			client.cancelRequests(context, true);
		}
		if(requestHandle!=null){
			requestHandle.cancel(true);
		}
	}
	public static void  GetSensorByAsyncHttpClientPost(JSONObject jsonObject){
		String url=HttpNameSpace.getNameSpace()+"update_sensor";
		RequestParams params=new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		// Each call overwrites the handle, so only the newest request can be cancelled through it.
		requestHandle=client.post(url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){	
					HashMap<String, Object> sensormap=null;
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							sensormap= new HashMap<String ,Object>();
							JSONObject jsonobject=new JSONObject(str);
							JSONObject allresult=jsonobject.getJSONObject("result");
							int int_code=Integer.parseInt(allresult.getString("code"));
							
							// The host array sits in a result field nested inside the top-level
							// result object.
							String sensordata=allresult.get("result").toString();
							ArrayList<HashMap<String, Object>> sensorlist = new ArrayList<HashMap<String,Object>>();
							 JSONArray sensorJsonArray = new JSONArray(sensordata);
							 for (int j = 0; j < sensorJsonArray.length(); j++)
								{	
									HashMap<String, Object> hostsensormap=new HashMap<String, Object>();
									JSONObject sensor = (JSONObject) sensorJsonArray.get(j);
									String hostid=sensor.getString("hostid");	
									String data=sensor.getString("data");
									// Each host's data is text holding an array of readings; an
									// empty array still adds the host, with an empty datalist.
									JSONArray dataarray=new JSONArray(data);
									ArrayList<HashMap<String, Object>> sensordatalist = new ArrayList<HashMap<String,Object>>();
									for(int k=0;k<dataarray.length();k++){
										HashMap<String, Object> sensordatamap=new HashMap<String, Object>();
										JSONObject datajson=dataarray.getJSONObject(k);
										String timenode=datajson.getString("timenode");
										String sensordatastr=datajson.getString("sensordata");
										sensordatamap.put("timenode", timenode);
										sensordatamap.put("sensordata", sensordatastr);
										sensordatalist.add(sensordatamap);
									}
									hostsensormap.put("hostid", hostid);
									hostsensormap.put("datalist", sensordatalist);
									sensorlist.add(hostsensormap);
								}
							 sensormap.put("usersensor", sensorlist);
							 callback.codefilter(int_code, sensormap);
						} catch (JSONException | NumberFormatException e) {
							callback.dealerror();
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException e1) {
						// An encoding failure is only printed, and the callback is not called.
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

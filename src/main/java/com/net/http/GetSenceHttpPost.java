/*
 * Fetches the linkage scenes set up on each of the user's hosts from the getscene endpoint and
 * hands them to an AddDeviceDealCallback as nested maps. Constructing an instance sets the static
 * callback and posting context that the static request method uses, so that must happen first, and
 * the most recent instance wins. The reply becomes a list under usersence, with one map per host
 * holding its hostid and a datalist of scene maps.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSenceHttpPost {
	private Context context;
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	public GetSenceHttpPost(Context context,AddDeviceDealCallback callback) {
		this.context=context;
		GetSenceHttpPost.callback=callback;
		GetSenceHttpPost.postContext=context;
	}
	/**
	 * One client serves all instances, and its 4000 ms timeout is set again before each post.
	 */
	static AsyncHttpClient client=new AsyncHttpClient();
	public void closeHttpPost(){
		if(client!=null){
			client.cancelRequests(context, true);
		}
	}
	public static void  GetSensorByAsyncHttpClientPost(JSONObject jsonObject){
		String url=HttpNameSpace.getNameSpace()+"getscene";
		RequestParams params=new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		client.post(postContext,url,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){	
				
					HashMap<String, Object> sencemap=null;
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						try {
							sencemap= new HashMap<String ,Object>();
							JSONObject jsonobject=new JSONObject(str);
							JSONObject allresult=jsonobject.getJSONObject("result");
							// The code is parsed first, but the data array is read whatever the
							// code is. A reply without data therefore goes to dealerror rather
							// than codefilter.
							int int_code=Integer.parseInt(allresult.getString("code"));
							
							String sencedata=allresult.get("data").toString();
							ArrayList<HashMap<String, Object>> sencelist = new ArrayList<HashMap<String,Object>>();
							 JSONArray sensorJsonArray = new JSONArray(sencedata);
							 for (int j = 0; j < sensorJsonArray.length(); j++)
								{	
									HashMap<String, Object> hostsencemap=new HashMap<String, Object>();
									JSONObject sensor = (JSONObject) sensorJsonArray.get(j);
									String hostid=sensor.getString("hostid");	
									String linkagemess=sensor.getString("linkagemess");
									// linkagemess is itself text holding a JSON array, hence the
									// second parse.
									JSONArray dataarray=new JSONArray(linkagemess);
									ArrayList<HashMap<String, Object>> sencedatalist = new ArrayList<HashMap<String,Object>>();
									for(int k=0;k<dataarray.length();k++){
										HashMap<String, Object> sencedatamap=new HashMap<String, Object>();
										JSONObject datajson=dataarray.getJSONObject(k);
										// Every scene must carry all four fields; a single missing
										// field throws and the whole reply is dropped.
										String linkagename=datajson.getString("linkagename");
										String isopen=datajson.getString("isopen");
										String itemid=datajson.getString("itemid");
										String linkagecode=datajson.getString("linkagecode");
										sencedatamap.put("linkagename", linkagename);
										sencedatamap.put("isopen", isopen);
										sencedatamap.put("itemid", itemid);
										sencedatamap.put("linkagecode", linkagecode);
										sencedatalist.add(sencedatamap);
									}
									// For example, data [{"hostid":"h1","linkagemess":"[]"}]
									// yields one host map whose datalist is empty.
									hostsencemap.put("hostid", hostid);
									hostsencemap.put("datalist", sencedatalist);
									sencelist.add(hostsencemap);
								}
							 sencemap.put("usersence", sencelist);
							 callback.codefilter(int_code, sencemap);
						} catch (JSONException | NumberFormatException e) {
							callback.dealerror();
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException e1) {
						// An encoding failure is only printed, and no callback runs.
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

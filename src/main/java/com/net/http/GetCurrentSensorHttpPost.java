/*
 * Requests the current sensor readings for the user's hosts and turns the reply into maps for an
 * AddDeviceDealCallback. The request goes out through doHttpPost, inherited from BaseHttpPost, and
 * the response text is handled by decodeResponse, with failures passed on through dealerror. The
 * callback is static, so every instance reports to the one constructed most recently.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCurrentSensorHttpPost extends BaseHttpPost{
	private Context context;
	private static AddDeviceDealCallback callback;
	public GetCurrentSensorHttpPost(Context context,AddDeviceDealCallback callback) {
		this.context=context;
		GetCurrentSensorHttpPost.callback=callback;
	}

	public void closeHttpPost() {
		if(client!=null){
			client.cancelRequests(context, true);
		}
	}

	public void GetSensorByAsyncHttpClientPost(JSONObject jsonObject){
		String url=HttpNameSpace.getNameSpace()+"currentsensor";
		RequestParams params=new RequestParams();
		params.put("data", jsonObject.toString());
		doHttpPost(url, jsonObject);
	}

	@Override
	public void decodeResponse(String result) {
		HashMap<String, Object> sensormap=new HashMap<String, Object>();
		String code;
		try {
			JSONObject jsonobject=new JSONObject(result);
			JSONObject allresult=jsonobject.getJSONObject("result");
			code=allresult.getString("code");
			int int_code=Integer.parseInt(code);
			// Only code 3400 carries sensor data; any other code reaches the callback with at most
			// a checkcode entry.
			if(int_code==3400){
				String sensordata=allresult.get("data").toString();
				ArrayList<HashMap<String, Object>> sensorlist=new ArrayList<HashMap<String,Object>>();
				JSONArray sensorJsonArray = new JSONArray(sensordata);
				for (int j = 0; j < sensorJsonArray.length(); j++)
				{	
					HashMap<String, Object> hostsensormap=new HashMap<String, Object>();
					JSONObject sensor = (JSONObject) sensorJsonArray.get(j);
					String hostid=sensor.getString("hostid");	
					String data=sensor.getString("data");
					HashMap<String, Object> sensordatamap=new HashMap<String, Object>();
					// hosts without a real data object are skipped
					if(data!=null&&data.length()>5){
						// Because of the length test, a data string of five characters or fewer,
						// such as "{}" or "null", is dropped. A longer one must parse as an object
						// with timenode and sensordata, or the whole reply falls into the catch
						// below.
						JSONObject dataObj=new JSONObject(data);
						String timenode=dataObj.getString("timenode");
						String sensordatastr=dataObj.getString("sensordata");
					 	sensordatamap.put("timenode", timenode);
					 	sensordatamap.put("sensordata", sensordatastr);
					 	hostsensormap.put("hostid", hostid);
						// Here datalist holds a single map of the latest reading, not a list of
						// readings.
						hostsensormap.put("datalist", sensordatamap);
						sensorlist.add(hostsensormap);
					}
				
				}
				sensormap.put("usersensor", sensorlist);
			}
			// checkcode is copied whatever the code was, even when no sensor list was built.
			if(allresult.has("checkcode")){
				String checkcode=allresult.getString("checkcode");
				sensormap.put("checkcode", checkcode);
			}
			callback.codefilter(int_code, sensormap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dealerror() {
		callback.dealerror();
	}
}

/*
 * Asks the server's "checkversion" endpoint which hosts run the newest version and reports the
 * answer through AddDeviceDealCallback. checkHostVersion passes the URL and JSON to the inherited
 * doHttpPost. decodeResponse overrides the base class hook: it builds a map with "code" and, for
 * code "3800", a "data" map from each hostid to its isnew string. It then hands that map to
 * codefilter.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckHostVersionHttpPost extends BaseHttpPost
{

	private Context context;

	private static AddDeviceDealCallback callback;
	public CheckHostVersionHttpPost(Context context,AddDeviceDealCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	public void closeHttpPost()
	{
		if (client != null)
		{
			client.cancelRequests(context, true);
		}
	}

	/**
	 * 
	 * @api/checkversion
	 */

	public void checkHostVersion(JSONObject jsonObject)
	{
		String url = HttpNameSpace.getNameSpace() + "checkversion";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		// Uses 8000 ms here, on the client inherited from BaseHttpPost.
		client.setTimeout(8000);
		doHttpPost(url, jsonObject);

	}

	@Override
	public void decodeResponse(String str)
	{
		/************** 保存主机号对应的是否为最新版本 ***************/
		HashMap<String, Object> hostmap = new HashMap<String, Object>();

		try
		{
			JSONObject jsonObject = new JSONObject(str);
			JSONObject allresult = jsonObject.getJSONObject("result");
			/************ code ************/
			String code = allresult.getString("code");

			hostmap.put("code", code);
			if (code.equals("3800"))
			{
				/********* data部分 **********/
				String hostResultData = allresult.get("data").toString();

				HashMap<String, Object> sensorlist = new HashMap<String, Object>();
				// A length of 2 or less skips an empty array "[]" without parsing, so "data" is
				// then an empty map; text such as "[{...}]" is parsed.
				if (hostResultData.length() > 2)
				{
					JSONArray hostJsonArray = new JSONArray(hostResultData);
					for (int i = 0; i < hostJsonArray.length(); i++)
					{
						JSONObject sensor = (JSONObject) hostJsonArray.get(i);
						String hostid = sensor.getString("hostid");
						String isNew = sensor.getString("isnew");
						// A repeated hostid overwrites the earlier entry, so the last isnew value
						// wins.
						sensorlist.put(hostid, isNew);
					}

				}
				hostmap.put("data", sensorlist);
			}
			// The code is parsed only after the map is complete.
			int int_code = Integer.parseInt(code);
			callback.codefilter(int_code, hostmap);

		}
		catch (JSONException | NumberFormatException e)
		{
			// On a parse or number failure only the stack trace is printed, and the callback hears
			// nothing.
			e.printStackTrace();
		}
	}

	@Override
	public void dealerror()
	{

	}

}

/*
 * Posts a host or area deletion to the server's "del_area" endpoint and reports the result code to
 * AddDeviceDealCallback. On code "800" the reply's "itemid" array becomes a list of single-entry
 * maps stored under "itemid"; any other code sends an empty map. The constructor sets the static
 * context and callback used by the static post, so an instance must exist before posting. Parse
 * errors and transport failures both reach dealerror.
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

/*************************************************************************
 * Discription:删除主机信息
 * 
 *************************************************************************/
@SuppressWarnings("deprecation")
public class DeleteHostHttpPost
{
	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	private static Context postContext;
	public DeleteHostHttpPost(Context context,AddDeviceDealCallback callback)
	{
		this.context = context;
		postContext = context;
		this.callback = callback;
	}

	public void closeHttpPost()
	{
		if (client != null)
		{
			client.cancelRequests(context, true);
		}
	}

	public static void DelteHostByAsyncHttpClientPost(JSONObject jsonObject)
	{
		String url = HttpNameSpace.getNameSpace() + "del_area";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		client.post(postContext, url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				if (statusCode == 200)
				{
					try
					{
						String str = new String(responseBody, "UTF-8");
						HashMap<String, Object> delethostmap = new HashMap<String, Object>();
						try
						{
							String string_code;
							int int_code;
							JSONObject jsonObject = new JSONObject(str);
							JSONObject allresult = jsonObject.getJSONObject("result");
							string_code = allresult.getString("code");

							// The itemid array is read only for code "800"; for example, [5,7]
							// becomes two maps, {"itemid":5} and {"itemid":7}. Elements keep the
							// type the JSON parser gave them.
							if (string_code.equals("800"))
							{
								/***************** 得到itemid数组 ****************/
								JSONArray jsonarray = allresult.getJSONArray("itemid");
								ArrayList<HashMap<String, Object>> itemlist = new ArrayList<HashMap<String, Object>>();
								for (int i = 0; i < jsonarray.length(); i++)
								{
									HashMap<String, Object> map = new HashMap<String, Object>();
									Object Object_itemid = jsonarray.get(i);
									map.put("itemid", Object_itemid);
									itemlist.add(map);
								}
								delethostmap.put("itemid", itemlist);

							}

							// The code is parsed after the list is built, so a missing "itemid"
							// array under code "800" also ends in dealerror rather than
							// codefilter.
							int_code = Integer.parseInt(string_code);

							callback.codefilter(int_code, delethostmap);
						}
						catch (JSONException | NumberFormatException e)
						{
							e.printStackTrace();
							callback.dealerror();
						}

					}
					catch (UnsupportedEncodingException ex)
					{
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error)
			{
				callback.dealerror();
				error.printStackTrace();
			}

		});
	}

}

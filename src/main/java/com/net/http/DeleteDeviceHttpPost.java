/*
 * Posts a device-deletion request to the server's "del_equipment" endpoint and reports only the
 * numeric result code to AddDeviceDealCallback. The constructor stores the static context and
 * callback that the static post uses, so an instance must be created before posting. Replies read
 * the callback when they arrive, so a later instance receives answers to earlier requests.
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

@SuppressWarnings("deprecation")
public class DeleteDeviceHttpPost
{

	private Context context;
	private static Context postContext;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	public DeleteDeviceHttpPost(Context context,AddDeviceDealCallback callback)
	{
		this.context = context;
		// Posts are tagged with this context, the same one closeHttpPost passes to cancelRequests.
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

	public static void DeleteDeviceByAsyncHttpClientPost(JSONObject jsonObject)
	{
		String url = HttpNameSpace.getNameSpace() + "del_equipment";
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
						// The map is always empty; receivers learn the outcome from the code
						// alone.
						HashMap<String,Object> map = new HashMap<String,Object>();
						String str = new String(responseBody, "UTF-8");

						try
						{
							String string_code;
							int int_code;
							JSONObject jsonObject = new JSONObject(str);
							JSONObject allresult = jsonObject.getJSONObject("result");
							string_code = allresult.getString("code");
							// A non-numeric code lands in the catch below and reaches dealerror
							// like a JSON error.
							int_code = Integer.parseInt(string_code);		
							callback.codefilter(int_code,map);
						}
						catch (JSONException | NumberFormatException e)
						{
							// A missing result or code is logged and reported as an error.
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

/*
 * Posts a password-reset request to the server's "restpass" endpoint and reports the numeric
 * result code to AddDeviceDealCallback with an empty map. The reply is parsed in two steps with
 * CommonJSONParser: first the whole body, then the text of its "result" value, to reach "code".
 * The constructor sets the static context and callback used by the static post, so an instance
 * must exist before posting.
 */
package com.net.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FindPassHttpPost
{

	private Context context;
	private static Context postContext;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	public FindPassHttpPost(Context context,AddDeviceDealCallback callback)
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

	public static void FindPassByAsyncHttpClientPost(JSONObject jsonObject)
	{

		String url = HttpNameSpace.getNameSpace() + "restpass";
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

					String string_code;
					int int_code;
					String str = null;

					try
					{
						str = new String(responseBody, "UTF-8");
						CommonJSONParser commonJSONParser = new CommonJSONParser();
						// The map passed to codefilter is always empty; the code alone tells the
						// outcome.
						HashMap<String, Object> data = new HashMap<String, Object>();

						try
						{
							Map<String, Object> jsonResultMap = commonJSONParser.parse(str);
							// An empty top-level map skips the callback entirely, so neither
							// codefilter nor dealerror runs.
							if (jsonResultMap.size() > 0)
							{

								try
								{
									String string = jsonResultMap.get("result").toString();
									Map<String, Object> recudemap = commonJSONParser
											.parse(string);
									string_code = recudemap.get("code").toString();
									int_code = Integer.parseInt(string_code);
									callback.codefilter(int_code, data);

								}
								catch (Exception e)
								{
									// A missing "result" or "code", or a non-numeric code, ends
									// here and is only logged.
									e.printStackTrace();
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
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
				Log.e("ERROR", "ERROR");
				// Only transport failures and non-2xx statuses reach dealerror.
				callback.dealerror();
				error.printStackTrace();
			}

		});

	}
}

/*
 * Posts feedback to the server's "submitfeedback" endpoint and reports the result code to
 * AddDeviceDealCallback. The map carries "checkcode" only when the reply has one. The post's
 * RequestHandle is kept in a static field so closeHttpPost can cancel that request directly, as
 * well as by context. Parse failures are only logged; dealerror is called only on transport
 * failure.
 */
package com.net.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.RequestHandle;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class FeedbackHttpPost
{

	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	/**
	 * Holds only the most recent post's handle, since each call overwrites it.
	 */
	private static RequestHandle requestHandle;
	public FeedbackHttpPost(Context context,AddDeviceDealCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	public void closeHttpPost()
	{
		if (client != null)
		{
			client.cancelRequests(context, true);
			// The handle cancel adds to the context cancel above and reaches only the latest
			// request.
			if (requestHandle != null)
			{
				requestHandle.cancel(true);
			}
		}
	}

	public static void FeedBackByAsyncHttpClientPost(JSONObject jsonObject)
	{
		String url = HttpNameSpace.getNameSpace() + "submitfeedback";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		// No context is passed to this post; the saved handle is what closeHttpPost uses to cancel
		// it.
		requestHandle = client.post(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				if (statusCode == 200)
				{
					try
					{
						String string_code;
						int int_code;
						String str = new String(responseBody, "UTF-8");
						try
						{
							HashMap<String, Object> map = new HashMap<String, Object>();
							JSONObject jsonObject = new JSONObject(str);
							JSONObject allresult = jsonObject.getJSONObject("result");
							string_code = allresult.getString("code");
							int_code = Integer.parseInt(string_code);
							// 响应中含有checkcode字段时才去获取
							boolean indexcode = allresult.has("checkcode");
							if (indexcode)
							{
								String checkcode = allresult.getString("checkcode");
								map.put("checkcode", checkcode);
							}
							callback.codefilter(int_code, map);

						}
						catch (Exception e)
						{
							// Any failure here, including a missing "result" or a non-numeric
							// code, is only logged, so codefilter is skipped.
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
				callback.dealerror();
				error.printStackTrace();
			}

		});
	}
	
}

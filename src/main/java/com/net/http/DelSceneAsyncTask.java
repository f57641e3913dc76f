/*
 * Posts a JSON request to the server's "dce" endpoint and reports the outcome to
 * AddDeviceDealCallback. Before sending, DelSceneByAsyncHttpClientPost reads "hostid" and "code"
 * from the request. The reply map echoes them as "hostid" and "linkagename" beside the server's
 * "code", so the receiver knows which entry the answer concerns. The constructor sets the static
 * context and callback the post relies on, so an instance must exist before the static call.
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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DelSceneAsyncTask {

	private Context context;
	static AsyncHttpClient client = new AsyncHttpClient();
	private static AddDeviceDealCallback callback;
	/**
	 * Static, and overwritten on every call. Each request copies these values when it is
	 * sent, and onSuccess reports that copy.
	 */
	private static String hostid="";
	private static String linkagename="";
	/**
	 * The context of the most recent constructor call; posts are tagged with it so closeHttpPost
	 * can cancel them by context.
	 */
	private static Context postContext;
	public DelSceneAsyncTask(Context context,AddDeviceDealCallback callback)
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

	public static void DelSceneByAsyncHttpClientPost(JSONObject jsonObject) {

		String url = HttpNameSpace.getNameSpace() + "dce";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		try {
			// A missing "hostid" leaves both statics at their previous values, and a missing
			// "code" leaves only linkagename at its previous value. Either error is only logged.
			hostid= jsonObject.get("hostid").toString();
			linkagename= jsonObject.getString("code").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Log.e("data",jsonObject.toString());
		final String reqHostid = hostid;
		final String reqLinkagename = linkagename;
		// Sets a 6000 ms timeout on the shared client just before each post.
		client.setTimeout(6000);
		client.post(postContext, url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (statusCode == 200) {
					int int_code;
					HashMap<String, Object> itemmap = new HashMap<String, Object>();
					try {
						String str = new String(responseBody, "UTF-8");
						Log.e("GETmessage", str);
						try {
							JSONObject jsonObject = new JSONObject(str);
							JSONObject allresult = jsonObject
									.getJSONObject("result");
							/************ code ************/
							String code = allresult.getString("code");
							itemmap.put("code", code);
							itemmap.put("hostid", reqHostid);
							itemmap.put("linkagename", reqLinkagename);

							int_code = Integer.parseInt(code);

							// Any failure in this block, including a non-numeric code, is only
							// logged; dealerror is called only from onFailure.
							callback.codefilter(int_code,itemmap);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (UnsupportedEncodingException ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The static callback is read when the failure arrives, so it belongs to whichever
				// instance was created last.
				callback.dealerror();
				error.printStackTrace();
			}

		});

	}

}

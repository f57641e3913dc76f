/*
 * Posts a JSON request to the server's "checkhost" endpoint and turns the reply into nested maps
 * for an AddDeviceDealCallback. A constructor call sets the shared static callback first.
 * CheckHostByAsyncHttpClientPost then posts through the single static client, and its handler
 * reads result.code, result.result, result.message through handleMessagedata and result.linkage
 * through handLinkage. The code and a map keyed "sensormap", "messagemap" and "linkagemap" go to
 * codefilter. Parse errors and transport failures both end in dealerror.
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

@SuppressWarnings("deprecation")
public class CheckHostHttpPost
{

	/**
	 * Used only by closeHttpPost to cancel requests on the shared client; the post in this class
	 * passes no context of its own.
	 */
	private Context context;
	/**
	 * One client is shared by every instance and call of this class, so the timeout set in one
	 * call also applies to later requests.
	 */
	static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Static, so each new instance replaces the callback that later requests report to. A request
	 * already in flight keeps the callback that was current when it was posted.
	 */
	private static AddDeviceDealCallback callback;
	public CheckHostHttpPost(Context context,AddDeviceDealCallback callback)
	{
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Cancels the shared client's requests for this instance's context, with true allowing
	 * requests already running to be interrupted.
	 */
	public void closeHttpPost()
	{
		if (client != null)
		{
			client.cancelRequests(context, true);
		}
	}

	/**
	 * Sends jsonObject.toString() as the single form field "data" and returns at once; the result
	 * arrives later through the callback. A constructor must have run first, or the copied
	 * callback is null when the reply is handled.
	 */
	public static void CheckHostByAsyncHttpClientPost(JSONObject jsonObject)
	{
		String url = HttpNameSpace.getNameSpace() + "checkhost";
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		// Sets a 4000 ms timeout on the shared client just before each post.
		client.setTimeout(4000);
		final AddDeviceDealCallback requestCallback = callback;
		client.post(url, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// Only status 200 is parsed; any other success status leads to neither codefilter
				// nor dealerror.
				if (statusCode == 200)
				{

					HashMap<String, Object> datamap = new HashMap<String, Object>();
					HashMap<String, Object> sensormap = new HashMap<String, Object>();
					try
					{
						// Decodes the body as UTF-8 before the JSON parse.
						String str = new String(responseBody, "UTF-8");
						try
						{
							int int_code;
							JSONObject jsonObject = new JSONObject(str);
							// A missing result, message or linkage object throws JSONException,
							// which is logged and reported to dealerror.
							JSONObject allresult = jsonObject.getJSONObject("result");
							/************ code ************/
							String code = allresult.getString("code");
							// A non-numeric code throws NumberFormatException, which the catch
							// below handles like a JSON error, so codefilter is skipped.
							int_code = Integer.parseInt(code);
							/************ 处理result中的数据 ************/
							String sensordata = allresult.get("result").toString();
							// "usersensor" holds the raw JSON text of result.result, not parsed
							// further; for example, an empty array is stored as the string "[]".
							sensormap.put("usersensor", sensordata);

							datamap.put("sensormap", sensormap);

							/************ 处理message中的数据信息 ************/

							HashMap<String, Object> messagemap = handleMessagedata(allresult.getJSONObject("message"));
							// A null message map counts as a parse error only when the code is
							// 3100; with any other code, codefilter receives a null "messagemap".
							if (messagemap == null && int_code == 3100)
							{
								throw new JSONException("message");
							}
							datamap.put("messagemap", messagemap);

							/************ 处理linkage中的数据信息 ************/

							datamap.put("linkagemap", handLinkage(allresult.getJSONObject("linkage")));

							// Reached only after every parse step above has succeeded, so for one
							// reply either codefilter or dealerror runs, never both from this
							// block.
							requestCallback.codefilter(int_code, datamap);

						}
						catch (JSONException | NumberFormatException e)
						{
							e.printStackTrace();
							requestCallback.dealerror();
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
				// Non-2xx statuses and network errors both arrive here, and dealerror runs before
				// the stack trace is printed.
				requestCallback.dealerror();
				error.printStackTrace();
			}

		});
	}

	/***************************************************************************************************
	 * 处理message数据信息
	 * 
	 * @param hostmessage
	 * @return
	 ***************************************************************************************************/
	private static HashMap<String, Object> handleMessagedata(JSONObject hostmessage)
	{
		// A JSONException stops parsing and returns null, for example when "version" is
		// missing.
		HashMap<String, Object> messsagemap = new HashMap<String, Object>();
		try
		{
			String hostid = hostmessage.getString("hostid");
			String areaname = hostmessage.getString("areaname");
			String ledstate = hostmessage.getString("ledstate");
			String host_version = hostmessage.getString("version");
			messsagemap.put("hostid", hostid);
			messsagemap.put("areaname", areaname);
			messsagemap.put("ledstate", ledstate);
			messsagemap.put("host_version", host_version);

			// "item" is read as text and parsed as an array only when it contains the substring
			// "itemid". Otherwise, for example with "[]", the map gets no "itemlist" key at all.
			String item_codes = hostmessage.getString("item");
			ArrayList<HashMap<String, Object>> itemlist = new ArrayList<HashMap<String, Object>>();

			boolean item = indexOfString(item_codes, "itemid");
			JSONArray itemkey;
			if (item)
			{
				itemkey = new JSONArray(item_codes);

				for (int j = 0; j < itemkey.length(); j++)
				{
					// 处理item的每条数据
					HashMap<String, Object> itemkeymap = new HashMap<String, Object>();
					JSONObject itemmessage = (JSONObject) itemkey.get(j);

					String itemid = itemmessage.getString("itemid");
					String itemname = itemmessage.getString("itemname");
					String itemtype = itemmessage.getString("itemtype");
					String codenum = itemmessage.getString("codenum");
					itemkeymap.put("itemid", itemid);
					itemkeymap.put("itemname", itemname);
					itemkeymap.put("itemtype", itemtype);
					itemkeymap.put("codenum", codenum);

					// "control_codes" is itself a JSON string that is parsed as an object, and its
					// three codes are copied under the same key names.
					String control_codes1 = itemmessage.getString("control_codes");
					JSONObject controljson = new JSONObject(control_codes1);
					String code_first = controljson.getString("code_first");
					String code_second = controljson.getString("code_second");
					String code_thrid = controljson.getString("code_thrid");

					itemkeymap.put("code_first", code_first);
					itemkeymap.put("code_second", code_second);
					itemkeymap.put("code_thrid", code_thrid);

					/*************************************** 
					 * 如果是万能通用键
					 * **************************************************/
					if (itemtype.equals("tvcommon") || itemtype.equals("pjtcommon")
							|| itemtype.equals("fancommon") || itemtype.equals("dvdcommon")
							|| itemtype.equals("stbcommon"))
					{
						String controlkeys = itemmessage.getString("controlkeys");
						ArrayList<HashMap<String, Object>> controlkeylist = new ArrayList<HashMap<String, Object>>();
						JSONArray keyarr = new JSONArray(controlkeys);
						for (int k = 0; k < keyarr.length(); k++)
						{
							HashMap<String, Object> keymap = new HashMap<String, Object>();
							JSONObject controlkeymessage = (JSONObject) keyarr.get(k);
							String keyid = controlkeymessage.getString("id");
							String keydigitalcode = controlkeymessage
									.getString("keydigitalcode");
							String keycode = controlkeymessage.getString("code");
							keymap.put("id", keyid);
							keymap.put("keydigitalcode", keydigitalcode);
							keymap.put("code", keycode);
							controlkeylist.add(keymap);
						}
						itemkeymap.put("controlkeylist", controlkeylist);
					}

					// The same substring test applies to "keys": it becomes "keylist" only when
					// its text contains "keyid". The "keys" field must still exist, or the whole
					// method returns null.
					String keys = itemmessage.getString("keys");
					boolean keyboolean = indexOfString(keys, "keyid");

					if (keyboolean)
					{
						ArrayList<HashMap<String, Object>> keylist = new ArrayList<HashMap<String, Object>>();

						JSONArray keyarrs = new JSONArray(keys);
						for (int k = 0; k < keyarrs.length(); k++)
						{
							HashMap<String, Object> keymessagemap = new HashMap<String, Object>();
							JSONObject keymessage = (JSONObject) keyarrs.get(k);

							String keyid = keymessage.getString("keyid");
							String keyname = keymessage.getString("keyname");
							String belongto = keymessage.getString("belongto");
							String keycode = keymessage.getString("keycode");
							/*************** 将每个key的数据放进去 ***************/
							keymessagemap.put("keyid", keyid);
							keymessagemap.put("keyname", keyname);
							keymessagemap.put("belongto", belongto);
							keymessagemap.put("keycode", keycode);

							keylist.add(keymessagemap);
						}
						itemkeymap.put("keylist", keylist);

					}

					itemlist.add(itemkeymap);
				}
				// "itemlist" is put only after every item has parsed, so one bad item makes the
				// method return null instead of a partial list.
				messsagemap.put("itemlist", itemlist);
			}
		}
		catch (JSONException e)
		{
			return null;
		}
		return messsagemap;
	}

	/***************************************************************************************************
	 * 处理linkage数据信息
	 * 
	 * @param sensor
	 * @return
	 ***************************************************************************************************/
	private static HashMap<String, Object> handLinkage(JSONObject sensor)
	{
		HashMap<String, Object> hostsencemap = new HashMap<String, Object>();
		try
		{
			String hostid = sensor.getString("hostid");
			String linkagemess = sensor.getString("linkagemess");
			// "linkagemess" is a string holding a JSON array. Each element gives one map of its
			// four fields, kept in array order.
			JSONArray dataarray = new JSONArray(linkagemess);
			// 保存所有的data数据
			ArrayList<HashMap<String, Object>> sencedatalist = new ArrayList<HashMap<String, Object>>();
			for (int k = 0; k < dataarray.length(); k++)
			{
				HashMap<String, Object> sencedatamap = new HashMap<String, Object>();
				JSONObject datajson = dataarray.getJSONObject(k);
				String linkagename = datajson.getString("linkagename");
				String isopen = datajson.getString("isopen");
				String itemid = datajson.getString("itemid");
				String linkagecode = datajson.getString("linkagecode");

				sencedatamap.put("linkagename", linkagename);
				sencedatamap.put("isopen", isopen);
				sencedatamap.put("itemid", itemid);
				sencedatamap.put("linkagecode", linkagecode);

				sencedatalist.add(sencedatamap);
			}
			// Both keys are put only after the loop finishes. An exception anywhere above is
			// swallowed below, leaving the returned map empty rather than partly filled, and the
			// caller still passes it on as "linkagemap".
			hostsencemap.put("hostid", hostid);
			hostsencemap.put("datalist", sencedatalist);
		}
		catch (Exception e)
		{

		}
		return hostsencemap;
	}

	/**
	 * Plain substring test: true when dest occurs anywhere in src, so ("[{\"itemid\":1}]",
	 * "itemid") gives true. A null src throws NullPointerException.
	 */
	public static boolean indexOfString(String src, String dest)
	{
		boolean flag = false;
		if (src.indexOf(dest) != -1)
		{
			flag = true;
		}
		return flag;
	}
}

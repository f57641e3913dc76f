/*
 * Logs a user in through the login endpoint and stores the returned profile through
 * MyApplication's static setters. It then hands a nested map of the profile, the sub-accounts and
 * the per-host device data to an AddDeviceDealCallback. The constructor only sets the static
 * callback, so it must run before loginByAsyncHttpClientPost, and the latest instance receives
 * every reply. Parsing walks hosts, then each host's items, then each item's control keys and
 * keys, and indexOfString decides which optional arrays get parsed.
 */
package com.net.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belvenix.myapp.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpPost{
	private static AddDeviceDealCallback callback;
	private static final ArrayList<HashMap<String, Object>> hostarraylist=new ArrayList<HashMap<String,Object>>();
	public LoginHttpPost(AddDeviceDealCallback callback) {
		LoginHttpPost.callback=callback;
	}
	
	/**
	 * Creates a fresh client for each login; the class offers no method to cancel it.
	 */
	public static void loginByAsyncHttpClientPost(JSONObject jsonObject,final MyApplication instance){
		AsyncHttpClient client=new AsyncHttpClient();
		String url=HttpNameSpace.getNameSpace()+"login";
		RequestParams params=new RequestParams();
		params.put("data", jsonObject.toString());
		client.setTimeout(4000);
		client.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if(statusCode==200){
					String str;
					try {
						str = new String(responseBody,"UTF-8");
						HashMap<String, Object> usermap=new HashMap<String, Object>();
						try {
							JSONObject jsonobject=new JSONObject(str);
							JSONObject result=jsonobject.getJSONObject("result");
							String code=result.getString("code");
							// Only code 200 fills the map. Any other code reaches codefilter with
							// an empty map, and a code that is not a number makes the parse below
							// throw and end in dealerror.
							if(code.equals("200")){
								// On success every field read here must be present, since
								// getString throws on a missing key and sends the whole login to
								// dealerror.
								String ischeck=result.getString("ischeck");
								String username=result.getString("username");
								String userid=result.getString("userid");
								String userclass=result.getString("userclass");
								String checkcode=result.getString("checkcode");
								String nickname=result.getString("nickname");
								String email=result.getString("email");
								String address=result.getString("address");
								String signature=result.getString("signature");
								String headpic=result.getString("headpic");
								usermap.put("username", username);
								usermap.put("userid", userid);
								usermap.put("ischeck", ischeck);
								usermap.put("userclass", userclass);
								usermap.put("checkcode", checkcode);
								usermap.put("nickname", nickname);
								usermap.put("address", address);
								usermap.put("signature", signature);
								usermap.put("headpic", headpic);
								// These setters run before the nested arrays are parsed, so a
								// later parse failure leaves them set while the callback gets
								// dealerror.
								MyApplication.setUsername(username);
								MyApplication.setUserid(userid);
								MyApplication.setIscheck(ischeck);
								MyApplication.setCheckcode(checkcode);
								MyApplication.setUserclass(userclass);
								MyApplication.setNickname(nickname);
								MyApplication.setAddress(address);
								// email is stored here but not put into usermap, while headpic
								// goes only into usermap.
								MyApplication.setEmail(email);
								MyApplication.setSignature(signature);
								ArrayList<HashMap<String, Object>> subAccountlist=new ArrayList<HashMap<String,Object>>();
								// The presence test searches the whole response text for
								// childmess. When it is found, result must hold childmess as text
								// of a JSON array of childid and childname pairs.
								if(str.indexOf("childmess")!=-1){
									String childmess=result.getString("childmess");
									JSONArray childarr=new JSONArray(childmess);
									for(int c=0;c<childarr.length();c++){
										HashMap<String, Object> submap=new HashMap<String, Object>();
										JSONObject subJsonObject=(JSONObject) childarr.get(c);
										String childid=subJsonObject.getString("childid");
										String childname=subJsonObject.getString("childname");
										submap.put("childid", childid);
										submap.put("childname", childname);
										subAccountlist.add(submap);
									}
								}
								// sublist is always present, and empty when no sub-accounts came
								// back.
								usermap.put("sublist", subAccountlist);
								// message is required and holds one entry per host, with hostid,
								// areaname, ledstate and version, the last stored as host_version.
								String message=result.getString("message");
								JSONArray messagearr=new JSONArray(message);
								ArrayList<HashMap<String, Object>> messagelist=new ArrayList<HashMap<String,Object>>();
								for(int i=0;i<messagearr.length();i++){
									HashMap<String, Object> messsagemap=new HashMap<String, Object>();
									JSONObject hostmessage=(JSONObject) messagearr.get(i);
									String hostid=hostmessage.getString("hostid");
									String areaname=hostmessage.getString("areaname");
									String ledstate=hostmessage.getString("ledstate");
									String host_version=hostmessage.getString("version");
									messsagemap.put("hostid", hostid);
									messsagemap.put("areaname", areaname);
									messsagemap.put("ledstate", ledstate);
									messsagemap.put("host_version", host_version);
									String item_codes=hostmessage.getString("item");
									ArrayList<HashMap<String, Object>> itemlist=new ArrayList<HashMap<String,Object>>();
									// Items are parsed only if the item text contains itemid.
									// Otherwise the host map gets no itemlist key at all, so
									// readers must allow for its absence; for example, an item
									// value of "[]" has no itemid and is skipped.
									if(indexOfString(item_codes, "itemid")){
										JSONArray itemkey=new JSONArray(item_codes);
										for(int j=0;j<itemkey.length();j++){
											HashMap<String, Object> itemkeymap=new HashMap<String, Object>();
											JSONObject itemmessage=(JSONObject) itemkey.get(j);
											String itemid=itemmessage.getString("itemid");
											String itemname=itemmessage.getString("itemname");
											String itemtype=itemmessage.getString("itemtype");
											String codenum=itemmessage.getString("codenum");
											itemkeymap.put("itemid", itemid);
											itemkeymap.put("itemname", itemname);
											itemkeymap.put("itemtype", itemtype);
											itemkeymap.put("codenum", codenum);
											String control_codes1=itemmessage.getString("control_codes");
											// control_codes is text of an object whose three codes
											// are copied under their own key names, including
											// code_thrid.
											JSONObject controljson=new JSONObject(control_codes1);
											String code_first=controljson.getString("code_first");
											String code_second=controljson.getString("code_second");
											String code_thrid=controljson.getString("code_thrid");
											itemkeymap.put("code_first", code_first);
											itemkeymap.put("code_second", code_second);
											itemkeymap.put("code_thrid", code_thrid);
											// Only these five common types carry controlkeys, a
											// required array of id, keydigitalcode and code
											// entries stored as controlkeylist.
											if(itemtype.equals("tvcommon")||itemtype.equals("pjtcommon")||itemtype.equals("fancommon")||itemtype.equals("dvdcommon")||itemtype.equals("stbcommon")){
												String controlkeys=itemmessage.getString("controlkeys");
												ArrayList<HashMap<String, Object>> controlkeylist=new ArrayList<HashMap<String,Object>>();
												JSONArray keyarr=new JSONArray(controlkeys);
												for(int k=0;k<keyarr.length();k++){
													HashMap<String, Object> keymap=new HashMap<String, Object>();
													JSONObject controlkeymessage=(JSONObject) keyarr.get(k);
													String keyid=controlkeymessage.getString("id");
													String keydigitalcode=controlkeymessage.getString("keydigitalcode");
													String keycode=controlkeymessage.getString("code");
													keymap.put("id", keyid);
													keymap.put("keydigitalcode", keydigitalcode);
													keymap.put("code", keycode);
													controlkeylist.add(keymap);
												}
												itemkeymap.put("controlkeylist", controlkeylist);
											}
											String keys=itemmessage.getString("keys");
											// keys must be present as text, but it is parsed into
											// keylist only when it mentions keyid.
											if(indexOfString(keys, "keyid")){
												ArrayList<HashMap<String, Object>> keylist=new ArrayList<HashMap<String,Object>>();
												JSONArray keyarrs=new JSONArray(keys);
												for(int k=0;k<keyarrs.length();k++){
													HashMap<String, Object> keymessagemap=new HashMap<String, Object>();
													JSONObject keymessage=(JSONObject) keyarrs.get(k);
													String keyid=keymessage.getString("keyid");
													String keyname=keymessage.getString("keyname");
													String belongto=keymessage.getString("belongto");
													String keycode=keymessage.getString("keycode");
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
										messsagemap.put("itemlist", itemlist);
									}
									messagelist.add(messsagemap);
								}
								usermap.put("messagelist", messagelist);
							}
							// The code is parsed after the map is built, for success and other
							// codes alike.
							int int_code=Integer.parseInt(code);
							callback.codefilter(int_code, usermap);
						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							callback.dealerror();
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
	
	/**
	 * Reports whether dest occurs anywhere in src as a plain substring, with no JSON parsing. For
	 * example, src "[{\"itemid\":1}]" with dest "itemid" gives true, and "[]" gives false; a null
	 * src throws NullPointerException.
	 */
	public static boolean indexOfString(String src,String dest){
		boolean flag=false;
		if(src.indexOf(dest)!=-1){
			flag=true;
		}
		return flag;
	}
}

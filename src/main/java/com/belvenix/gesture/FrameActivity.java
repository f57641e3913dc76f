/*
 * Signs in the user passed in the launching intent and rebuilds the local databases from the
 * server's reply before opening MainActivity. init first wipes the local tables this class writes
 * to and reads the credentials. The login callback then stores the profile in the USERMESSAGE
 * preferences, writes sub-accounts, areas, items and key codes, and posts message 17 to mHandler1.
 * Message 17 sends the scene request with the returned checkcode, and its callback stores linkages
 * and posts message 1 a second later. Message 1 broadcasts LOGINSUCCESS and starts MainActivity
 * only when successlogin and successget are both true; mapped error codes and request failures
 * show a toast and finish.
 */
package com.belvenix.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obnofen.swipelist.widget.NoBgToast;
import com.net.http.AddDeviceDealCallback;
import com.net.http.GetSenceHttpPost;
import com.net.http.LoginHttpPost;
import com.belvenix.arerdbHelper.ArerDbHelper;
import com.belvenix.arerdbHelper.Arer_control;
import com.belvenix.arerdbHelper.Control_codes_dbhelper;
import com.belvenix.arerdbHelper.CustomControlKeyCode;
import com.belvenix.arerdbHelper.LinkageDbHelper;
import com.belvenix.arerdbHelper.SubAccountDbHelper;
import com.belvenix.myapp.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FrameActivity extends Activity{
	private ArerDbHelper arerdbhelper;
	private LinkageDbHelper linkagedbhelper;
	private Control_codes_dbhelper control_code_helper;
	private CustomControlKeyCode customcontrolkeycode;
	private Arer_control arercontrol;
	private String TAG="FrameActivity";
	private MyApplication instance;
	private SubAccountDbHelper subaccountdbhelper;
	private String username;
	private String password;
	private String checkcode;
	private LoginHttpPost loginpost;
	private GetSenceHttpPost getsencepost;
	/**
	 * Set true only by the scene callback's code 4000, and checked together with successlogin in
	 * message 1 before leaving for MainActivity.
	 */
	private boolean successget=false;
	/**
	 * Set true by message 17, and by message 1 when its check fails; every error message sets it
	 * false.
	 */
	private boolean successlogin=false;
	/**
	 * Second Arer_control instance: this one receives the inserted controls, while arercontrol is
	 * only used to clear the table in init.
	 */
	private Arer_control arer_control;
	/**
	 * Error texts loaded in onCreate and shown as toasts by mHandler1 for messages 2 to 6.
	 */
	private String fa_notuser,fa_pwderror,fp_0x005,fa_vcode_expire,fa_miss_logininfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fa_notuser=getResources().getString(R.string.fa_notuser);
		fp_0x005=getResources().getString(R.string.fp_0x005);
		fa_pwderror=getResources().getString(R.string.fa_pwderror);
		fa_miss_logininfo=getResources().getString(R.string.fa_miss_logininfo);
		fa_vcode_expire=getResources().getString(R.string.fa_vcode_expire);
		setContentView(R.layout.login_frame);
		// init must run before the request: it creates the helpers that the callbacks write into
		// and fills username and password from the intent.
		init();
		loginhttppost(username,password);
		// Login reply codes become mHandler1 messages: 200 gives 17 after storing the data, 201
		// gives 2, 202 gives 3, 105 gives 4 and 203 gives 6; any other code posts nothing and
		// leaves the screen open.
		loginpost=new LoginHttpPost(new AddDeviceDealCallback(){
			@Override
			public void codefilter(int code, HashMap<String, Object> data) {
				Message msg;
				switch (code) {
				case 200:
					// Saves the profile fields with commit, which writes synchronously, and keeps
					// username and checkcode in fields for the scene request that message 17
					// sends.
					SharedPreferences mySharedPreferences = getSharedPreferences("USERMESSAGE", MODE_PRIVATE);
					SharedPreferences.Editor editor = mySharedPreferences.edit();
					username=data.get("username").toString().trim();
					checkcode=data.get("checkcode").toString().trim();
					editor.putString("username",username);
					editor.putString("userid",data.get("userid").toString().trim());
					editor.putString("ischeck",data.get("ischeck").toString().trim());
					editor.putString("userclass",data.get("userclass").toString().trim());
					editor.putString("checkcode",checkcode);
					editor.putString("nickname",data.get("nickname").toString().trim());
					editor.putString("address",data.get("address").toString().trim());
					editor.putString("signature",data.get("signature").toString().trim());
					editor.putString("signature",data.get("signature").toString().trim());
					editor.commit();
					// Each sub-account is stored against the signed-in username.
					sublist=(ArrayList<HashMap<String, Object>>)data.get("sublist");
					for(int c=0;c<sublist.size();c++){
	                	HashMap<String, Object> subdata=sublist.get(c);
	                	Log.e("childid",subdata.get("childid").toString());
	        			subaccountdbhelper.insertSubAccount(username, subdata.get("childid").toString(), subdata.get("childname").toString());
	                }
					// Each message entry is one host area: it goes into the areas table, then each
					// of its items is stored together with its key codes.
					messagelist=(ArrayList<HashMap<String, Object>>)data.get("messagelist");
					for(int i=0;i<messagelist.size();i++){
						HashMap<String, Object> messagedata=messagelist.get(i);
						String hostid=messagedata.get("hostid").toString().trim();
						String arername=messagedata.get("areaname").toString().trim();
						String ledstate=messagedata.get("ledstate").toString().trim();
						String version=messagedata.get("host_version").toString().trim();
						arerdbhelper.inseMessageToArers(hostid, arername,ledstate,version);
						itemlist=(ArrayList<HashMap<String, Object>>) messagedata.get("itemlist");
						// A host with no itemlist is stored with no controls.
						if(itemlist!=null){
							
							for(int j=0;j<itemlist.size();j++){
								ArrayList<HashMap<String, Object>> keylist=new ArrayList<HashMap<String, Object>>();
								ArrayList<HashMap<String, Object>> controlkeylist=new ArrayList<HashMap<String, Object>>();
								HashMap<String, Object> itemdata=itemlist.get(j);
								String itemid=itemdata.get("itemid").toString().trim();
								String itemname=itemdata.get("itemname").toString().trim();
								String itemtype=itemdata.get("itemtype").toString().trim();
								String codenum=itemdata.get("codenum").toString().trim();
								String code_first=itemdata.get("code_first").toString().trim();
					        	String code_second=itemdata.get("code_second").toString().trim();
					        	String code_thrid=itemdata.get("code_thrid").toString().trim();
					        	// Only these five common device types read a controlkeylist; their
					        	// per-key codes go to customcontrolkeycode, keyed by itemid and
					        	// keydigitalcode.
					        	if(itemtype.equals("tvcommon")||itemtype.equals("pjtcommon")||itemtype.equals("fancommon")||itemtype.equals("dvdcommon")
										||itemtype.equals("stbcommon")){
					        		controlkeylist=(ArrayList<HashMap<String, Object>>)itemdata.get("controlkeylist");
					        	for(int k=0;k<controlkeylist.size();k++){
			            			HashMap<String, Object> keymap=controlkeylist.get(k);
			            			String keydigitalcode=keymap.get("keydigitalcode").toString().trim();
			            			String keycode=keymap.get("code").toString().trim();
			            			customcontrolkeycode.inserNewcodeToControl(itemid, keydigitalcode, keycode);
			            			
			            		}}
					        	keylist=(ArrayList<HashMap<String, Object>>)itemdata.get("keylist");
				            	// keylist may be absent. Each key is stored with a flag taken from
				            	// its code length: "F" when the code is longer than 10 characters
				            	// and "T" otherwise, so a 12-character code gets "F" and a
				            	// 10-character code gets "T".
				            	if(keylist!=null){
				            		for(int k=0;k<keylist.size();k++){
				            			HashMap<String, Object> keydata=keylist.get(k);
				            			String keyid=keydata.get("keyid").toString().trim();
				            			String keyname=keydata.get("keyname").toString().trim();
				            			String belongto=keydata.get("belongto").toString().trim();
				            			String keycode=keydata.get("keycode").toString().trim();
				            			if(keycode.length()>10){
				            				control_code_helper.inserNewcodeToControl(itemid, keyid, keyname, keycode, "F", belongto);
				            			}else{
				            				control_code_helper.inserNewcodeToControl(itemid, keyid, keyname, keycode, "T", belongto);
				            			}
				            			
				            		}
				            	}
				            	// The item itself is added to the controls table after its keys.
				            	long index=arer_control.inserNewcontrolToArers(hostid,itemid,itemname,itemtype,codenum,code_first,code_second,code_thrid);
	            				if(index!=-1){
	            				}
							}
						}
					    
					}
					// Posted only after all the inserts finish, so the scene request starts with
					// the login data already stored.
					msg=new Message();
					msg.what=17;
					mHandler1.sendMessage(msg);
					break;
				case 201:
					msg=new Message();
					msg.what=2;
					mHandler1.sendMessage(msg);
					break;
				case 202:
					msg=new Message();
					msg.what=3;
					mHandler1.sendMessage(msg);
					break;
				case 105:
					msg=new Message();
					msg.what=4;
					mHandler1.sendMessage(msg);
					break;
				case 203:
					msg=new Message();
					msg.what=6;
					mHandler1.sendMessage(msg);
					break;
				default:
					break;
				}
			}

			@Override
			public void dealerror() {
				Message msg=new Message();
				msg.what=5;
				mHandler1.sendMessage(msg);
			}});
		// Code 4000 stores each host's linkage entries, sets successget and posts message 1 after
		// 1000 ms. Any other code, or a request failure, leaves successget false and posts message
		// 5, which says so and closes the screen.
		getsencepost=new GetSenceHttpPost(this,new AddDeviceDealCallback(){
			@Override
			public void codefilter(int code, HashMap<String, Object> data) {
				switch (code) {
				case 4000:
					ArrayList<HashMap<String, Object>> sencelist=new ArrayList<HashMap<String, Object>>();
					ArrayList<HashMap<String, Object>> sencedatalist=new ArrayList<HashMap<String, Object>>();
					sencelist=(ArrayList<HashMap<String, Object>>) data.get("usersence");
					for(int i=0;i<sencelist.size();i++){
						HashMap<String, Object> sencemap=new HashMap<String, Object>();
						HashMap<String, Object> hostsensormap=sencelist.get(i);
						String hostid=hostsensormap.get("hostid").toString();
						sencedatalist=(ArrayList<HashMap<String, Object>>) hostsensormap.get("datalist");
						for(int j=0;j<sencedatalist.size();j++){
							sencemap=new HashMap<String, Object>();
							HashMap<String, Object> map=sencedatalist.get(j);
							linkagedbhelper.insertLinkageToArea(hostid, map.get("itemid").toString(),
									map.get("linkagename").toString(),map.get("linkagecode").toString(),
									map.get("isopen").toString());
						}
					}
					successget=true;
					mHandler1.sendEmptyMessageDelayed(1, 1000);
					break;
				default:
					successget=false;
					mHandler1.sendEmptyMessage(5);
					break;
				}
			}
			@Override
			public void dealerror() {
				successget=false;
				mHandler1.sendEmptyMessage(5);
			}});
	}
	/**
	 * Wipes areas, controls, control codes, custom key codes, linkages and sub-accounts so that
	 * the server reply fully replaces local data, then reads the credentials.
	 */
	private void init(){
		arer_control=new Arer_control(this);
		instance=MyApplication.getInstance();
		arerdbhelper=new ArerDbHelper(this);
		arercontrol=new Arer_control(this);
		linkagedbhelper=new LinkageDbHelper(this);
		control_code_helper=new Control_codes_dbhelper(this);
		subaccountdbhelper=new SubAccountDbHelper(this);
		customcontrolkeycode=new CustomControlKeyCode(this);
		arerdbhelper.delete();
		arercontrol.deleteallcontrol();
		control_code_helper.deleteallcode();
		customcontrolkeycode.deleteAllcode();
		linkagedbhelper.deleteallcontrol();
		subaccountdbhelper.deleteallsubaccount();
		// Requires a "data" bundle in the launching intent; a missing key falls back to the second
		// argument of getString.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		username = bundle.getString("username", "1");
		password=bundle.getString("password", "123456");
	}
	/**
	 * Builds the login JSON and hands it to loginpost along with the application instance; the
	 * reply arrives in loginpost's callback.
	 */
	private void loginhttppost(String username,String password){
		JSONObject loginObject=new JSONObject();
		//通过JSONObject的提供的put方法,添加JSON对象
		try {
			loginObject.put("cmd","login");
			loginObject.put("username",username);
			loginObject.put("password", password);
			loginObject.put("phonemodel",android.os.Build.MODEL);
			// For example, SDK "28" and release "9" give "Sdk28versions9"; every request in these
			// files builds the same string.
			loginObject.put("osvertion","Sdk"+android.os.Build.VERSION.SDK+"versions"+android.os.Build.VERSION.RELEASE);
			loginObject.put("logintype","1");
		} catch (JSONException e) {	
			// A JSONException is only logged; the request is still sent with the fields added so
			// far.
			e.printStackTrace();
		}	
		loginpost.loginByAsyncHttpClientPost(loginObject,instance);
	}
	/**
	 * Called from message 17 with the checkcode saved by the login callback; the reply goes to
	 * getsencepost's callback.
	 */
	private void getsencepost(String username,String checkcode){
		JSONObject jsonObject=new JSONObject();
		//通过JSONObject的提供的put方法,添加JSON对象
		try {
			jsonObject.put("cmd","getscene");
			jsonObject.put("username",username);
			jsonObject.put("checkcode", checkcode);
			jsonObject.put("phonemodel",android.os.Build.MODEL);
			jsonObject.put("osvertion","Sdk"+android.os.Build.VERSION.SDK+"versions"+android.os.Build.VERSION.RELEASE);
		} catch (JSONException e) {	
			e.printStackTrace();
		}	
		getsencepost.GetSensorByAsyncHttpClientPost(jsonObject);
	}
	/**
	 * These lists are reassigned from each login reply's data; itemlist holds the current host's
	 * items during the loop.
	 */
	ArrayList<HashMap<String, Object>> messagelist= new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> itemlist=new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> sublist= new ArrayList<HashMap<String,Object>>();
	/**
	 * Created during construction on the main thread, so the no-argument constructor binds it to
	 * that thread's Looper, where finish and startActivity run.
	 */
	final Handler mHandler1 = new Handler()
	{

		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg); 
			switch(msg.what)
			{
				case 1:
					// Normally both flags are true here, because message 17 set successlogin and
					// the scene callback set successget before posting; otherwise successlogin is
					// set and nothing else happens.
					if(successlogin&&successget){
						sendSuccessBroadcast();
						Intent intent=new Intent();
						intent.setClass(FrameActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}else{
						successlogin=true;
					}
					break;
				case 2:
					successlogin=false;
					NoBgToast.showToastfff(FrameActivity.this,fa_notuser,0);
					finish();
					break;
				case 3:
					successlogin=false;
					NoBgToast.showToastfff(FrameActivity.this,fa_pwderror,0);
					finish();
					break;
				case 4:
					successlogin=false;
					NoBgToast.showToastfff(FrameActivity.this,fa_miss_logininfo,0);
					finish();
			        break;
				case 5:
					successlogin=false;
					NoBgToast.showToastfff(FrameActivity.this,fp_0x005,0);
					finish();
			        break;
				case 6:
					successlogin=false;
					NoBgToast.showToastfff(FrameActivity.this,fa_vcode_expire,0);
					finish();
			        break;
				// Login succeeded: mark it and start the second request.
				case 17:
					successlogin=true;
					getsencepost(username,checkcode);
					break;
			}
		}
	
	};
	/**
	 * Announces the login with the LOGINSUCCESS action just before MainActivity is started.
	 */
	public void sendSuccessBroadcast(){
		Intent add_success = new Intent();
		add_success.setAction("LOGINSUCCESS");
		sendBroadcast(add_success);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the message 1 that was posted with a 1000 ms delay, so it cannot start
		// MainActivity after this activity is gone.
		mHandler1.removeCallbacksAndMessages(null);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
}

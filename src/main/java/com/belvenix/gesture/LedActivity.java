/*
 * Screen for sending an led command to one host by hand. onCreate registers it with MyApplication,
 * binds the host id field, the command field and the button, and creates an LedHttpPost whose
 * callback ignores both replies and failures. Each button press reads and trims both fields, adds
 * the username and checkcode kept by MyApplication plus the device model and OS strings, and posts
 * the JSON. Nothing is checked, so empty fields are sent as empty strings.
 */
package com.belvenix.gesture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.net.http.AddDeviceDealCallback;
import com.net.http.LedHttpPost;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LedActivity extends Activity implements View.OnClickListener{
	private LedHttpPost ledhttppost;
	private MyApplication instance;
	private EditText edittext,hostidedit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=MyApplication.getInstance();
		instance.addActivity(this);
		setContentView(R.layout.led);
		hostidedit=(EditText)findViewById(R.id.hostid);
		edittext=(EditText)findViewById(R.id.lededit);
		Button button=(Button)findViewById(R.id.ledbutton);
		button.setOnClickListener(this);
		ledhttppost=new LedHttpPost(this,new AddDeviceDealCallback(){

			@Override
			public void dealerror() {

			}

			@Override
			public void codefilter(int code, HashMap<String, Object> data) {
				
			}
			});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ledbutton:
			String hostid=hostidedit.getText().toString().trim();
			String cmdstr=edittext.getText().toString().trim();
			JSONObject jsonObject=new JSONObject();
			//通过JSONObject的提供的put方法,添加JSON对象
			try {
				jsonObject.put("cmd","led");
				jsonObject.put("username",instance.getUsername());
				jsonObject.put("hostid",hostid);
				jsonObject.put("actioncode",cmdstr);
				jsonObject.put("checkcode",instance.getCheckcode());
				jsonObject.put("phonemodel",android.os.Build.MODEL);
				jsonObject.put("osvertion","Sdk"+android.os.Build.VERSION.SDK+"versions"+android.os.Build.VERSION.RELEASE);
			} catch (JSONException e) {	
				e.printStackTrace();
			}	
			// Sent even if building the JSON threw, with the fields added so far; no result is
			// shown.
			ledhttppost.LedByAsyncHttpClientPost(jsonObject);
			break;
		default:
			break;
		}
	}
	

}

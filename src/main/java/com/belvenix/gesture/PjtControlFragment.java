/*
 * Shows three remote-key buttons and turns each tap into a "searchcode" JSON request sent through
 * a SearchCodeHttpPost. The six-argument constructor supplies the host id, item type, code number,
 * user session holder and the Handler. onCreateView inflates the view, wires the buttons and
 * creates the poster, whose callback forwards server results to that Handler. A click passes a
 * fixed key number to searchcmd, which assembles the request and posts it.
 */
package com.belvenix.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.net.http.AddDeviceDealCallback;
import com.net.http.SearchCodeHttpPost;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PjtControlFragment extends Fragment implements View.OnClickListener{
	
	private Button computer;
	private RelativeLayout voiceadd,voicedown;
	private Context context;
	private Handler handler;
	private int codenum;
	private String hostid;
	private String itemtype;
	private MyApplication instance;
	
	/**
	 * Assigns nothing, so every field stays null or zero unless the six-argument constructor is
	 * used.
	 */
	public PjtControlFragment(){
	}

	public PjtControlFragment(Context context,String hostid,String itemtype,int codenum,Handler handler,MyApplication instance){
		this.context = context;
		this.hostid = hostid;
		this.itemtype = itemtype;
		this.codenum = codenum;
		this.handler = handler;
		this.instance = instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_pjt, container, false);
		initComponent(view);
		// Created after the buttons are wired, so a click reaches searchcmd only after this field
		// is set.
		searchcodehttppost = new SearchCodeHttpPost(context, new AddDeviceDealCallback() {
			
			@Override
			public void dealerror() {
				
			}
			
			@Override
			public void codefilter(int code,HashMap<String,Object> map) {
				
				// Result code 1000 becomes message what 4 and 1001 becomes what 5 on the
				// constructor's Handler; any other code sends nothing.
				switch (code) {
				case 1000:
					Message msg1 = new Message();
					msg1.what = 4;
					handler.sendMessage(msg1);
					break;
					
				case 1001:
					Message msg = new Message();
					msg.what = 5;
					handler.sendMessage(msg);
					break;
					
				default:
					break;
				}
				
			}
		});
		return view;
	}
	
	private void initComponent(View v){
		computer = (Button)v.findViewById(R.id.pjt_test_computer);
		voiceadd = (RelativeLayout)v.findViewById(R.id.pjt_test_voiceadd);
		voicedown = (RelativeLayout)v.findViewById(R.id.pjt_test_voicedown);
		
		computer.setOnClickListener(this);
		voiceadd.setOnClickListener(this);
		voicedown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pjt_test_computer:
			// Each button sends its own key number: 5, 33 or 35. codenum goes as text, so 12
			// becomes "12".
			searchcmd(hostid, itemtype, codenum+"", "5");
			break;
			
		case R.id.pjt_test_voiceadd:
			searchcmd(hostid, itemtype, codenum+"", "33");
			break;
			
		case R.id.pjt_test_voicedown:
			searchcmd(hostid, itemtype, codenum+"", "35");
			break;

		default:
			break;
		}
	}
	
	private SearchCodeHttpPost searchcodehttppost;
	private void searchcmd(String hostid,String itemtype,String codenum,String keynumber){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "searchcode");
			jsonObject.put("username",instance.getUsername());
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemtype", itemtype);
			jsonObject.put("codenum", codenum);
			jsonObject.put("keynumber", keynumber);
			jsonObject.put("encoded", "0x19,0x01,0x02,0x01,0x01,0x01,0x01");
			jsonObject.put("checkcode", instance.getCheckcode());
			
			jsonObject.put("phonemodel", Build.MODEL);
			// Joins SDK and release: SDK "19" and release "4.4" give "Sdk19versions4.4".
			jsonObject.put("osvertion", "Sdk"+Build.VERSION.SDK+"versions"+Build.VERSION.RELEASE);
			
		} catch (JSONException e) {
			// If a put fails, the trace is printed and the partly filled object is still posted
			// below.
			e.printStackTrace();
		}
		
		searchcodehttppost.SearchCodeByAsyncHttpClientPost(jsonObject);
	}
}

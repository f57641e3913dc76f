/*
 * Lets the user send air-conditioner commands. Six clickable layout regions each map to a fixed
 * encoded string. searchcmd wraps that string in a "searchcode" JSON request, together with the
 * host id, item type, code number, and the user name and check code from MyApplication. The
 * request is posted through the SearchCodeHttpPost built in onCreateView, whose callback turns
 * result codes 1000 and 1001 into messages 4 and 5 on the handler given to the constructor. The
 * fields used by searchcmd and by the callback are set only by the six-argument constructor.
 */
package com.belvenix.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.net.http.AddDeviceDealCallback;
import com.net.http.SearchCodeHttpPost;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint's warning that a Fragment declares a constructor taking arguments.
 */
@SuppressLint("ValidFragment")
public class AirControlFragment extends Fragment implements View.OnClickListener{
	private Context context;
	private RelativeLayout auto;
	private RelativeLayout hot;
	private RelativeLayout cold;
	private RelativeLayout dry;
	private RelativeLayout wind;
	private RelativeLayout open;
	private String hostid;
	private String itemtype;
	private int codenum;
	private Handler handler;
	private MyApplication instance;
	/**
	 * Toggle for the open button: at 0 the next press sends the first power string and flips to 1;
	 * at 1 it sends the other string and flips back to 0.
	 */
	private int mPower = 0;
	private SearchCodeHttpPost searchcodehttppost;
	
	
	
	public AirControlFragment() 
	{
		
	}

	public AirControlFragment(Context context,String hostid,String itemtype,int codenum,Handler handler,MyApplication instance) 
	{
		this.context = context;
		this.hostid = hostid;
		this.itemtype = itemtype;
		this.codenum = codenum;
		this.handler = handler;
		this.instance = instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragement_air, container, false);
		initComponent(view);
		// The poster is created with each new view, so clicks can reach searchcmd only after this
		// assignment has run.
		searchcodehttppost = new SearchCodeHttpPost(context, new AddDeviceDealCallback() 
		{
			@Override
			public void dealerror() 
			{
				
			}
			
			@Override
			public void codefilter(int codenum,HashMap<String, Object> codemap) 
			{
				// Only 1000 and 1001 are forwarded; any other code is dropped, e.g. codenum 1001
				// posts a Message with what = 5 to the owner's handler.
				switch (codenum) 
				{
				case 1000:
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
					break;
				case 1001:
					Message message2 = new Message();
					message2.what = 5;
					handler.sendMessage(message2);
					break;
				default:
					break;
				}
			}
		});
		return view;
	}

	private void initComponent(View view) 
	{
		auto = (RelativeLayout)view.findViewById(R.id.air_test_auto);
		hot = (RelativeLayout)view.findViewById(R.id.air_test_hot);
		cold = (RelativeLayout)view.findViewById(R.id.air_test_cold);
		dry = (RelativeLayout)view.findViewById(R.id.air_test_dry);
		wind = (RelativeLayout)view.findViewById(R.id.air_test_wind);
		open = (RelativeLayout)view.findViewById(R.id.air_test_open);
		auto.setOnClickListener(this);
		hot.setOnClickListener(this);
		cold.setOnClickListener(this);
		dry.setOnClickListener(this);
		wind.setOnClickListener(this);
		open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.air_test_auto:
			// codenum becomes text by concatenation, e.g. 12 becomes "12"; keynumber is always
			// empty for these buttons.
			searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x01,0x01,0x01");
			break;
		case R.id.air_test_hot:
			searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x01,0x01,0x05");
			break;
		case R.id.air_test_cold:
			searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x01,0x01,0x02");
			break;
		case R.id.air_test_dry:
			searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x01,0x01,0x03");
			break;
		case R.id.air_test_wind:
			searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x01,0x01,0x04");
			break;
		case R.id.air_test_open:
			// mPower starts at 0, so the first press sends this string and later presses
			// alternate; the other branch sends the same string as the auto button.
			if (mPower == 0) 
			{
				mPower = 1;//on
				searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x00,0x01,0x01");
			}
			else
			{
				searchcmd(hostid, itemtype, codenum+"", "", "0x19,0x01,0x02,0x01,0x01,0x01,0x01");
				mPower = 0;//off
			}
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * If a put throws JSONException the trace is printed and the partly filled object is still
	 * posted; osvertion joins "Sdk", the SDK field, "versions" and the release string.
	 */
	private void searchcmd(String hostid,String itemtype,String codenum,String keynumber,String encoded)
	{
		JSONObject jsonobjectcmd = new JSONObject();
		try 
		{
			jsonobjectcmd.put("cmd", "searchcode");
			jsonobjectcmd.put("username", instance.getUsername());
			jsonobjectcmd.put("hostid", hostid);
			jsonobjectcmd.put("itemtype", itemtype);
			jsonobjectcmd.put("codenum", codenum);
			jsonobjectcmd.put("keynumber", keynumber);
			jsonobjectcmd.put("encoded", encoded);
			jsonobjectcmd.put("checkcode", instance.getCheckcode());
			jsonobjectcmd.put("phonemodel", android.os.Build.MODEL);
			jsonobjectcmd.put("osvertion", "Sdk" + android.os.Build.VERSION.SDK + "versions" + android.os.Build.VERSION.RELEASE);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		searchcodehttppost.SearchCodeByAsyncHttpClientPost(jsonobjectcmd);
	}
}

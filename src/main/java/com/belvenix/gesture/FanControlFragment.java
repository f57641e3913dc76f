/*
 * Shows three fan test controls (a swing area, a speed button and an open image button), and each
 * tap posts a "searchcode" JSON request with the host id, item type, code number and that
 * control's key number. The values and the Handler come from the six-argument constructor.
 * onCreateView inflates the layout, makes this fragment the controls' click listener and builds
 * the SearchCodeHttpPost. That poster's callback sends the handler a message with what 4 for
 * result type 1000 and what 5 for type 1001. Listener and poster are set in the same onCreateView
 * call.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.net.http.AddDeviceDealCallback;
import com.net.http.SearchCodeHttpPost;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// fan control fragment
@SuppressLint("ValidFragment")
public class FanControlFragment extends Fragment implements View.OnClickListener{
	private Context context;
	// fan views
	private RelativeLayout swing;
	private Button speed;
	private ImageButton open;
	// host id
	private String hostid;
	// itemtype
	private String itemtype;
	// codenum
	private int codenum;
	/**
	 * Target for the result messages; it stays null unless the six-argument constructor is used.
	 */
	private Handler handler;
	// instance
	private MyApplication instance;
	/**
	 * Created in onCreateView, so searchcmd relies on the view having been built first.
	 */
	private SearchCodeHttpPost searchcodehttppost;
	public FanControlFragment(){
	}

	/**
	 * Fragment state comes only through this constructor's arguments; the empty one above is for
	 * the fragment manager's re-creation.
	 */
	public FanControlFragment(Context context,String hostid,String itemtype,int codenum,
			Handler handler,MyApplication instance) {
		this.context = context;
		this.hostid = hostid;
		this.itemtype = itemtype;
		this.codenum = codenum;
		this.handler = handler;
		this.instance = instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_fan, container,false);
		initComponent(view);
		// The callback maps server result types to handler messages, leaving any reaction to
		// whoever owns the handler.
		this.searchcodehttppost = new SearchCodeHttpPost(context, new AddDeviceDealCallback() {

			@Override
			public void dealerror() {
			}

			@Override
			public void codefilter(int type, HashMap<String, Object> map) {
				switch (type) {
				// Types other than 1000 and 1001 send nothing.
				case 1000:
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
					break;
				case 1001:
					Message msg1 = new Message();
					msg1.what = 5;
					handler.sendMessage(msg1);
				default:
					break;
				}
			}

		});
		return view;
	}
	private void initComponent(View view){
		// The swing control is a RelativeLayout, not a button, yet it takes the same click
		// listener and the onClick dispatch by id.
		swing = (RelativeLayout) view.findViewById(R.id.fan_test_swing);
		speed = (Button) view.findViewById(R.id.fan_test_speed);
		open = (ImageButton) view.findViewById(R.id.fan_test_open);
		swing.setOnClickListener(this);
		speed.setOnClickListener(this);
		open.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Chooses the key number from the clicked view's id; the int code number becomes text, so
		// 7 is sent as "7".
		switch (v.getId()) {
		case R.id.fan_test_swing:
			// fan swing id 
			searchcmd(hostid, itemtype, codenum+"", "5");
			break;
		case R.id.fan_test_speed:
			// fan speed id
			searchcmd(hostid, itemtype, codenum+"", "37");
			break;
		case R.id.fan_test_open:
			// fan open id
			searchcmd(hostid, itemtype, codenum+"", "1");
			break;
		default:
			break;
		}
	}
	private void searchcmd(String hostid,String itemtype,String codenum,
			String keynumber){
		// Builds a fresh request object on each click, so no field carries over between taps.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "searchcode");
			jsonObject.put("username", MyApplication.getUsername());
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemtype", itemtype);
			jsonObject.put("codenum", codenum);
			jsonObject.put("keynumber", keynumber);
			jsonObject.put("encoded", "0x19,0x01,0x02,0x01,0x01,0x01,0x01");
			jsonObject.put("checkcode", MyApplication.getCheckcode());
			jsonObject.put("phonemodel", android.os.Build.MODEL);
			// Concatenates the SDK and release strings, e.g. "19" and "4.4" give
			// "Sdk19versions4.4".
			jsonObject.put("osvertion", "Sdk"+android.os.Build.VERSION.SDK+"versions"+android.os.Build.VERSION.RELEASE);
		} catch (JSONException e) {
			// Only logs a failed put; the post below still goes out with the fields set before the
			// failure.
			e.printStackTrace();
		}
		// Sends the request asynchronously, so the outcome arrives later through the callback's
		// codefilter or dealerror.
		searchcodehttppost.SearchCodeByAsyncHttpClientPost(jsonObject);
	} 
}

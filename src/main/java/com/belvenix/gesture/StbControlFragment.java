/*
 * Shows a control screen with three tappable rows and turns each tap into a "searchcode" JSON
 * request posted through SearchCodeHttpPost. The six-argument constructor supplies the host id,
 * item type, code number, a Handler and the application object. onCreateView inflates the layout,
 * wires the rows and creates the poster. The poster's callback passes result codes 1000 and 1001
 * back to that Handler as messages 4 and 5.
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
import android.widget.RelativeLayout;

import com.net.http.AddDeviceDealCallback;
import com.net.http.SearchCodeHttpPost;
import com.belvenix.myapp.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class StbControlFragment extends Fragment implements View.OnClickListener {

	/**
	 * The three rows found in initComponent; onClick maps each one to its own key number.
	 */
	private RelativeLayout eye, voiceadd, voicedown;

	private Context context;
	private SearchCodeHttpPost searchcodehttppost;
	private int codenum;
	private String hostid, itemtype;
	private MyApplication instance;
	private Handler handler;

	/**
	 * Leaves every field at null or zero; searchcmd and the result callback read values that only
	 * the six-argument constructor sets.
	 */
	public StbControlFragment(){
	}

	public StbControlFragment(Context context, String hostid, String itemtype,
			int codenum, Handler handler, MyApplication instance) {
		this.context=context;
		this.hostid = hostid;
		this.itemtype = itemtype;
		this.codenum = codenum;
		this.handler=handler;
		this.instance = instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_stb, container, false);
		initComponent(view);
		// The poster is created before onCreateView returns, so it is already set by the time any
		// row click can reach searchcmd.
		searchcodehttppost=new SearchCodeHttpPost(context ,
				new AddDeviceDealCallback(){

					@Override
					public void dealerror() {
					}

					@Override
					public void codefilter(int cmd,
							HashMap<String, Object> hashMap) {
						Message msg;
						// Only cmd 1000 and 1001 are forwarded, as what 4 and 5 on the
						// constructor's Handler; any other cmd, and the hashMap contents, are
						// dropped.
						switch (cmd) {
						case 1000:
							msg = new Message();
							msg.what = 4;
							handler.sendMessage(msg);
							break;

						case 1001:
							msg = new Message();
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

	private void initComponent(View view) {
		eye = (RelativeLayout) view.findViewById(R.id.stb_test_eye);
		voiceadd = (RelativeLayout) view.findViewById(R.id.stb_test_voiveadd);
		voicedown = (RelativeLayout) view.findViewById(R.id.stb_test_voicedown);
		eye.setOnClickListener(this);
		voiceadd.setOnClickListener(this);
		voicedown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three rows send the same request fields and differ only in keynumber; codenum
		// becomes text by concatenation, so 7 is sent as "7".
		switch (v.getId()) {
		case R.id.stb_test_eye:
			searchcmd(hostid, itemtype, codenum + "", "21");
			break;
		case R.id.stb_test_voiveadd:
			searchcmd(hostid, itemtype, codenum + "", "37");
			break;
		case R.id.stb_test_voicedown:
			searchcmd(hostid, itemtype, codenum + "", "39");
			break;
		default:
			break;
		}

	}

	private void searchcmd(String hostid, String itemtype, String codenum,
			String keynumber) {
		// Combines fixed cmd and encoded values with the user name and checkcode from the
		// application object and the device model; for SDK 19 and release 4.4 the osvertion field
		// reads "Sdk19versions4.4".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "searchcode");
			jsonObject.put("username", instance.getUsername());
			jsonObject.put("hostid", hostid);
			jsonObject.put("itemtype", itemtype);
			jsonObject.put("codenum", codenum);
			jsonObject.put("keynumber", keynumber);
			jsonObject.put("encoded", "0x19,0x01,0x02,0x01,0x01,0x01,0x01");
			jsonObject.put("phonemodel", android.os.Build.MODEL);
			jsonObject.put("osvertion", "Sdk" + Build.VERSION.SDK + "versions"
					+ Build.VERSION.RELEASE);
			jsonObject.put("checkcode", instance.getCheckcode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		searchcodehttppost.SearchCodeByAsyncHttpClientPost(jsonObject);

	}

}

/*
 * Lists up to three sub-accounts of the current user, read through SubAccountDbHelper, as fixed
 * rows, and opens AddSubAccount or SubMessage when a row or the add button is tapped.
 * childOnCreate sets the layout and creates the database helper. findViewById reads that helper
 * through freshData, so it depends on childOnCreate having run first. onResume registers a
 * receiver for ADDSUBSUCCESS and DELETESUBSUCCESS and points the shared HttpInterface at this
 * screen. Either broadcast, the second of which SubMessage sends after a delete, makes freshData
 * rebuild the rows from the database.
 */
package com.belvenix.gesture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.arerdbHelper.SubAccountDbHelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 子账号列表，供用户添加、删除和修改子账号
 */
public class SubAccountList extends AbstractActivity {
	/**
	 * Title text loaded in childInitString and passed to setHeadInfo in childOnCreate, so it must
	 * be filled before childOnCreate runs.
	 */
	private String subAccountList;
	private ImageButton addSubBtn;
	private RelativeLayout subAccount01;
	private RelativeLayout subAccount02;
	private RelativeLayout subAccount03;
	private TextView text1,text2,text3;
	
	private LinearLayout background;
	
	private SubAccountDbHelper subaccountdbhelper;
	/**
	 * Entry i backs row i+1, so onClick reads entries 0 to 2 by position, each keyed by
	 * "childname".
	 */
	private List<HashMap<String,String>> sublist =new ArrayList<HashMap<String,String>>();
	private HttpInterface commonhttppost;
	/**
	 * Set by regFilter and cleared in onDestroy, so unregisterReceiver runs only after a
	 * registration has been made.
	 */
	private boolean isRegFilter=false;
	
	@Override
	protected void childInitString() {
		subAccountList = getResources().getString(R.string.sub_account_list);
	}
	
	@Override
	public void initData() {
		// On API 19 and later the background container gets a 25 dp top margin, converted to
		// pixels by Tools.dip2px.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
					);
			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
			background.setLayoutParams(layoutParam);
		}
	}
	
	/**
	 * Listens for the two actions that mark a change to the sub-account table; onResume calls it.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ADDSUBSUCCESS");
		filter.addAction("DELETESUBSUCCESS");
		registerAppReceiver(mReceiver, filter);
		isRegFilter=true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isRegFilter){
			unregisterReceiver(mReceiver);
			isRegFilter=false;
		}
	}

	/**
	 * Receives the HTTP replies that handlerMessage forwards; every what value reaches the default
	 * branch and returns.
	 */
	private Handler mHandler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				return;
			}
		}

	};
	/**
	 * Both actions lead to the same reload from the database; any other action is ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if (intent.getAction().equals("ADDSUBSUCCESS")) {
				freshData();
			}else if(intent.getAction().equals("DELETESUBSUCCESS")){
				freshData();
			}
		}
	};

	@Override
	public void findViewById() {
		addSubBtn = (ImageButton) findViewById(R.id.subAccoubtAdd);
		subAccount01 = (RelativeLayout) findViewById(R.id.subAccount01);
		subAccount02 = (RelativeLayout) findViewById(R.id.subAccount02);
		subAccount03 = (RelativeLayout) findViewById(R.id.subAccount03);
		background = (LinearLayout) findViewById(R.id.accountsafetyground);
		
		addSubBtn.setVisibility(View.VISIBLE);
		
		// getChildAt(0) requires the name label to be the first child of each row in the layout.
		text1 = (TextView)  subAccount01.getChildAt(0);
		text2 = (TextView) subAccount02.getChildAt(0);
		text3 = (TextView)  subAccount03.getChildAt(0);
		
		freshData();
	}

	/**
	 * Reloads the list for the current user name and shows one row per entry. The add button is
	 * made visible first and hidden only when there are three entries. For example, size 2 shows
	 * rows 1 and 2 and keeps the button. A size above three matches no case, so the rows keep
	 * their previous visibility.
	 */
	private void freshData(){
		sublist.clear();
		sublist = subaccountdbhelper.getAllSubAccount(
				instance.getUsername());
		addSubBtn.setVisibility(View.VISIBLE);
		switch (sublist.size()) {
		case 0:
			subAccount01.setVisibility(View.GONE);
			subAccount02.setVisibility(View.GONE);
			subAccount03.setVisibility(View.GONE);
			break;
		case 1:
			Log.e("TEXT", sublist.get(0).get("childname"));
			text1.setText(sublist.get(0).get("childname"));
			subAccount01.setVisibility(View.VISIBLE);
			subAccount02.setVisibility(View.GONE);
			subAccount03.setVisibility(View.GONE);
			break;
		case 2:
			text1.setText(sublist.get(0).get("childname"));
			text2.setText(sublist.get(1).get("childname"));
			subAccount01.setVisibility(View.VISIBLE);
			subAccount02.setVisibility(View.VISIBLE);
			subAccount03.setVisibility(View.GONE);
			break;
		case 3:
			addSubBtn.setVisibility(View.GONE);
			text1.setText(sublist.get(0).get("childname"));
			text2.setText(sublist.get(1).get("childname"));
			text3.setText(sublist.get(2).get("childname"));
			subAccount01.setVisibility(View.VISIBLE);
			subAccount02.setVisibility(View.VISIBLE);
			subAccount03.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	@Override
	public void setListener() {
		subAccount01.setOnClickListener(this);
		subAccount02.setOnClickListener(this);
		subAccount03.setOnClickListener(this);
		addSubBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.subAccoubtAdd:
			Intent subintent = new Intent();
			subintent.setClass(SubAccountList.this, AddSubAccount.class);
			startActivity(subintent);
			break;
		// Row n hands the name at index n-1 to SubMessage; freshData shows a row only when that
		// many entries exist.
		case R.id.subAccount01:
			Intent intent1=new Intent();
			intent1.setClass(SubAccountList.this, SubMessage.class);
			intent1.putExtra("childname", sublist.get(0).get("childname"));
			startActivity(intent1);
			break;
		case R.id.subAccount02:
			Intent intent2=new Intent();
			intent2.setClass(SubAccountList.this, SubMessage.class);
			intent2.putExtra("childname", sublist.get(1).get("childname"));
			startActivity(intent2);
			break;
		case R.id.subAccount03:
			Intent intent3=new Intent();
			intent3.setClass(SubAccountList.this, SubMessage.class);
			intent3.putExtra("childname", sublist.get(2).get("childname"));
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	private void showToast(String str) {
		NoBgToast.showToast333(SubAccountList.this,str, 0);
	}

	@Override
	public void childOnCreate() {
		setContentView(R.layout.sub_account_list);
		// Adds this screen to the application's activity list; the helper created next is the one
		// freshData reads.
		instance.addActivity(this);
		subaccountdbhelper=new SubAccountDbHelper(this);
		sublist.clear();
		sublist=subaccountdbhelper.getAllSubAccount(
				instance.getUsername());
		super.setHeadInfo(subAccountList);
	}

	@Override
	protected void onResume() {
		regFilter();
		// HttpInterface is one shared instance, so each screen rebinds its context and the
		// inherited handler in onResume to receive the replies.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		super.onResume();
	}

	@Override
	public void handlerMessage(Message msg) {
		mHandler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
	}

}

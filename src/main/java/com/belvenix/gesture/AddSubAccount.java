/*
 * Form for creating a sub-account under the logged-in parent. The nickname, password and repeated
 * password are checked locally, then the MD5 of the password is sent through the shared
 * HttpInterface, which is bound once in childOnCreate. Server replies reach handlerMessage and are
 * forwarded to Handler1. On code 64, the new child id from the reply is saved in the local
 * SubAccountDbHelper store together with the parent username and the nickname; an "ADDSUBSUCCESS"
 * broadcast then goes out and the screen closes. Codes 65, 66, 67 and 1057 only show their
 * messages.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.arerdbHelper.SubAccountDbHelper;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.HashMap;

public class AddSubAccount extends AbstractActivity implements View.OnClickListener {

	private ImageButton addsubbtn;
	private EditText nickname, newpass, aginpass;
	private HttpInterface commonhttppost;
	private String sub_addsubsuccess;
	private String sub_addsubaccountnamefail;
	private String sub_addsubaccountnofindparent;
	private String sub_addsubaccountfail;
	private SubAccountDbHelper subaccountdbhelper;
	private AlertDialog addsubdialog;
	private LinearLayout addsubbackground;
	private String childname;
	private String sub_adding;
	private String sub_notempty;
	private String sub_pwdnotempty;
	private String sub_reqpwdnotempty;
	private String sub_notsame;
	private String sub_add;
	private String sub_accountnumberfull;
	private TextView addcounttitle;

	@Override
	protected void childInitString() {
		sub_addsubsuccess = getResources().getString(
				R.string.sub_addsubsuccess);
		sub_addsubaccountnamefail = getResources().getString(
				R.string.sub_addsubaccountnamefail);
		sub_addsubaccountnofindparent = getResources().getString(
				R.string.sub_addsubaccountnofindparent);
		sub_addsubaccountfail = getResources().getString(
				R.string.sub_addsubaccountfail);
		sub_adding=getResources().getString(
				R.string.sub_adding);
		sub_notempty=getResources().getString(
				R.string.sub_notempty);
		sub_pwdnotempty=getResources().getString(
				R.string.sub_pwdnotempty);
		sub_reqpwdnotempty=getResources().getString(
				R.string.sub_reqpwdnotempty);
		sub_notsame=getResources().getString(
				R.string.sub_notsame);
		sub_add=getResources().getString(
				R.string.sub_add);
		sub_accountnumberfull=getResources().getString(R.string.sub_numberfull);
	}

	/**
	 * Must run after setContentView, because it looks up views in the addsubaccount layout. It
	 * also applies the shared typeface, registers the add button and, on API 19 and later, adds
	 * the same 25 dip top margin.
	 */
	private void initcompentent() {
		addsubbackground = (LinearLayout)findViewById(R.id.addsubaccount);
		addcounttitle = (TextView)findViewById(R.id.addcounttitle);
		addsubbtn = (ImageButton) findViewById(R.id.addsubbtn);
		aginpass = (EditText) findViewById(R.id.aginpass);
		newpass = (EditText) findViewById(R.id.newpass);
		nickname = (EditText) findViewById(R.id.nickname);
		aginpass.setTypeface(type);
		newpass.setTypeface(type);
		nickname.setTypeface(type);
		addcounttitle.setTypeface(type);
		addsubbtn.setOnClickListener(this);
		
		if(Build.VERSION.SDK_INT>=19){
			int statuesheight = Tools.dip2px(this, 25);
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0,statuesheight, 0, 0);
			addsubbackground.setLayoutParams(layoutParam);
		}
	}

	/**
	 * For code 64, msg.obj must be a HashMap<String,String> holding "childid". The nickname that
	 * is stored is read from the input field at the moment the reply arrives.
	 */
	private Handler Handler1 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 64:
				@SuppressWarnings("unchecked")
				HashMap<String, String> data = new HashMap<String, String>();
				data = (HashMap<String, String>) msg.obj;
				String username = MyApplication.getUsername();
				String childid = data.get("childid");
				String childname = nickname.getText().toString().trim();
				subaccountdbhelper.insertSubAccount(username, childid,
						childname);
				setToast(sub_addsubsuccess);
				
				Intent intent=new Intent();
				intent.setAction("ADDSUBSUCCESS");
				// Receivers registered for the "ADDSUBSUCCESS" action are told that a sub-account
				// was added, and only then does this screen close.
				sendBroadcast(intent);
				finish();
				break;
			case 65:
				setToast(sub_addsubaccountnamefail);
				break;
			case 67:
				setToast(sub_addsubaccountnofindparent);
				break;
			case 66:
				setToast(sub_addsubaccountfail);
				break;
			case 1057:
				setToast(sub_accountnumberfull);
				break;
			}
		}
	};

	/**
	 * Every validation message and every server outcome goes through here. If a progress dialog is
	 * held in addsubdialog, it is dismissed and cleared before the toast appears.
	 */
	private void setToast(String message) {
		if (addsubdialog != null) {
			addsubdialog.dismiss();
			addsubdialog = null;
		}
		NoBgToast.showToast333(this, message, Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addsubbtn:
			// All three fields are trimmed, so "abc " and "abc" count as the same password, and a
			// field holding only blanks counts as empty.
			String nickname_str = nickname.getText().toString().trim();
			String firstpass = newpass.getText().toString().trim();
			String secondpass = aginpass.getText().toString().trim();
			// The checks run in order: nickname, password, repeat, then match. The first failure
			// shows its toast and breaks out of the switch, so no request is sent. For example, an
			// empty nickname with mismatched passwords reports only the empty nickname.
			if (nickname_str == null || nickname_str.length() <= 0) {
				setToast(sub_notempty);
				break;
			} else if (firstpass == null || firstpass.length() <= 0) {
				setToast(sub_pwdnotempty);
				break;
			} else if (secondpass == null || secondpass.length() <= 0) {
				setToast(sub_reqpwdnotempty);
				break;
			} else if (!firstpass.equals(secondpass)) {
				setToast(sub_notsame);
				break;
			} else {
				showNormalDialog(sub_adding);
			}
			childname = nickname_str;
			// Only the MD5 of the trimmed password is sent, along with the parent username and the
			// check code.
			String md5pass = Tools.md5(firstpass);
			commonhttppost.addsubaccount(MyApplication.getUsername(),
					nickname_str, md5pass, MyApplication.getCheckcode());
			break;
		}
	}

	@Override
	public void handlerError() {

	}

	@Override
	public void handlerMessage(Message msg) {
		// Forwards every server message to Handler1 unchanged.
		Handler1.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration that childOnCreate added.
		instance.removeActivity(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		subaccountdbhelper = new SubAccountDbHelper(this);
		// The singleton is bound once here, before the layout is set, so that replies go to this
		// activity's handler.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		// setContentView has to come before initcompentent and setHeadInfo, which need the
		// inflated views. The header text sub_add is loaded by childInitString.
		setContentView(R.layout.addsubaccount);
		setHeadInfo(sub_add);
		initcompentent();
	}

	@Override
	public void findViewById() {
		
	}

	@Override
	public void setListener() {
		
	}
}

/*
 * Lets the user enter a new password twice, checks the two entries, hashes the result with MD5 and
 * sends it through the shared HttpInterface. The "class" extra chooses the call: "host" or "sub"
 * account. childOnCreate must configure the singleton (context, handler, init) before any click
 * can send a request. Replies arrive in handlerMessage, which closes any progress dialog and
 * forwards the message to Handler1. Codes 54 and 56 lead to modifysuccess, which clears the stored
 * password and returns to Login; codes 55 and 57 show the error toast.
 */
package com.belvenix.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

public class SetPass extends AbstractActivity implements View.OnClickListener {
	private EditText editnewpass;
	private EditText editaginpass;
	private ImageButton setpassbtn;
	private HttpInterface commonhttppost;
	private AlertDialog modifypassdialog;
	private String set_pwd_error;
	private String set_pwd_success;
	private String set_pwd_not_empty;
	private String set_reqpwd_not_empty;
	private String two_pwd_not_same;
	private String updating;
	private String setpass;
	private String usercalss;
	private FrameLayout setpasslayout;
	private LinearLayout setpasslinear;
	// 用户信息存储
	public static final String NAME = "USER";
	/**
	 * Runs on the main thread. Codes 54 and 56 share the success path, 55 and 57 share the error
	 * toast, and any other code is ignored.
	 */
	private Handler Handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 54:
				modifysuccess();
				break;
			case 55:
				setToast(set_pwd_error);
				break;
			case 56:
				modifysuccess();
				break;
			case 57:
				setToast(set_pwd_error);
				break;
			}
		}
	};

	@Override
	protected void childInitString() {
		set_pwd_error = getResources().getString(R.string.set_pwd_error);
		set_pwd_success = getResources().getString(R.string.set_pwd_success);
		set_pwd_not_empty = getResources()
				.getString(R.string.set_pwd_not_empty);
		set_reqpwd_not_empty = getResources().getString(
				R.string.set_reqpwd_not_empty);
		two_pwd_not_same = getResources().getString(R.string.two_pwd_not_same);
		updating = getResources().getString(R.string.updating);
		setpass = getResources().getString(R.string.setpass);
	}

	// 修改密码跳转到登录页面
	private void modifysuccess() {
		// Empties the saved password and turns off the remember flag in the "USER" preferences, so
		// the old password is not filled in again at login.
		SharedPreferences sharedPreferences = getSharedPreferences(NAME,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("password", "");
		editor.putBoolean("boolean_remember", false);
		editor.commit();
		setToast(set_pwd_success);
		// goToLogin runs first, then Login is started explicitly from this activity.
		instance.goToLogin();
		Intent intent = new Intent();
		intent.setClass(SetPass.this, Login.class);
		startActivity(intent);

	}

	private void intitcompentent(String userclass, String username) {
		setContentView(R.layout.setpass);
		setpasslayout = (FrameLayout) findViewById(R.id.setpasslayout);
		setpasslinear = (LinearLayout) findViewById(R.id.setpasslinear);
		// 修改布局
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, Tools.dip2px(SetPass.this, 25), 0, 0);
			setpasslinear.setLayoutParams(layoutParams);
		}
		editnewpass = (EditText) findViewById(R.id.editnewpassword);
		editaginpass = (EditText) findViewById(R.id.editaginpass);
		setpassbtn = (ImageButton) findViewById(R.id.setpassbtn);
		setpassbtn.setOnClickListener(this);
	}

	/**
	 * 控制类按键点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.setpassbtn:
			// Both fields are trimmed, so input made only of spaces counts as empty. Checks run in
			// order: empty new password, then empty confirmation, then mismatch. Each failure
			// shows its toast and breaks out before any request is made.
			String newpass = editnewpass.getText().toString().trim();
			String aginpass = editaginpass.getText().toString().trim();
			if (newpass != null && newpass.length() > 0) {
				if (aginpass != null && aginpass.length() > 0) {
					if (!newpass.equals(aginpass)) {
						setToast(two_pwd_not_same);
						break;
					}
				} else {
					setToast(set_reqpwd_not_empty);
					break;
				}
			} else {
				setToast(set_pwd_not_empty);
				break;
			}

			// Only the MD5 hash of the password is passed to the request, never the typed text.
			String newpass1 = Tools.md5(newpass);
			if (usercalss.equals("host")) {
				// A host account changes the password of the logged-in user, while a sub account
				// uses the "username" extra from the Intent.
				commonhttppost.modifypass(MyApplication.getUsername(), newpass1,
						MyApplication.getCheckcode());
			} else if (usercalss.equals("sub")) {
				commonhttppost.modifysubpass(getIntent().getStringExtra("username"),
						newpass1, MyApplication.getCheckcode());
			}
			showNormalDialog(updating);

			break;
		}

	}

	/**
	 * Null messages are ignored, for example if this is called before childInitString has loaded
	 * the strings.
	 */
	private void setToast(String toastString) {
		if (toastString != null) {
			NoBgToast.showToast333(SetPass.this, toastString,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		// The base class handler is registered, so server replies come back through
		// handlerMessage.
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		Intent intent = getIntent();
		usercalss = intent.getStringExtra("class");
		String hostusername = intent.getStringExtra("username");
		intitcompentent(usercalss, hostusername);
		super.setHeadInfo(setpass);

	}

	@Override
	public void findViewById() {

	}

	@Override
	public void setListener() {

	}

	@Override
	public void handlerMessage(Message msg) {
		// The progress dialog is closed before the reply is forwarded, so it never stays over a
		// toast or over the move to Login.
		if (modifypassdialog != null) {
			modifypassdialog.dismiss();
			modifypassdialog = null;
		}
		Handler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {

	}

}

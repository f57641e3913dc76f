/*
 * Account-safety screen with two entries: one opens the sub-account list, the other pops up a
 * dialog that asks for the parent password. A non-empty password is sent to the server through the
 * shared HttpInterface singleton, which onResume binds to this activity and its handler. Replies
 * come back through handlerMessage, which closes the dialog and passes the message on to
 * mHandler1. There, code 52 shows a success toast and opens SetPass for the current account, while
 * code 53 only shows a failure toast.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.Timer;
import java.util.TimerTask;

import utils.ViewUtils;

public class AccountSafety extends AbstractActivity {

	private RelativeLayout parentPwd,subInfo;
	private HttpInterface commonhttppost;
	private String account_checkaccountsuccess;
	private String account_checkaccountfail;
	private String account_pwdnotempty;
	private String account_safety;
	private AlertDialog modifyPass;
	private LinearLayout background;
	private EditText editpass;

	@Override
	protected void childInitString() {
		account_checkaccountsuccess = getResources().getString(
				R.string.account_checkaccountsuccess);
		account_checkaccountfail = getResources().getString(
				R.string.account_checkaccountfail);
		account_pwdnotempty = getResources().getString(
				R.string.account_pwdnotempty);
		account_safety = getResources().getString(
				R.string.account_safety);
	}

	/**
	 * Handles the replies that handlerMessage forwards. A what value other than 52 or 53 is
	 * ignored here, although the password dialog has already been closed by then.
	 */
	private Handler mHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 52:
				showToast(account_checkaccountsuccess);
				// 密码校验通过，跳转到修改密码界面
				Intent go_modifypass = new Intent();
				go_modifypass.setClass(AccountSafety.this, SetPass.class);
				go_modifypass.putExtra("class", "host");
				go_modifypass.putExtra("username",
						MyApplication.getNickname());
				startActivity(go_modifypass);
				break;
			case 53:
				showToast(account_checkaccountfail);
				break;
			}
		}
	};

	@Override
	public void initData() {
		subInfo.setVisibility(View.VISIBLE);
		// On API 19 and later the root layout gets a top margin of 25 dip, converted to pixels, so
		// the content starts below that band. Earlier versions keep the layout's own params.
		if(Build.VERSION.SDK_INT>=19){
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
			background.setLayoutParams(layoutParam);
		}
	}

	@Override
	public void findViewById() {
		parentPwd = (RelativeLayout) findViewById(R.id.parentPwd);
		subInfo = (RelativeLayout) findViewById(R.id.subInfo);
		background = (LinearLayout)findViewById(R.id.accountsafetyground);
	}

	@Override
	public void setListener() {
		parentPwd.setOnClickListener(this);
		subInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subInfo:
			Intent submess = new Intent();
			submess.setClass(this, SubAccountList.class);
			startActivity(submess);
			break;
		case R.id.parentPwd:
			cratePopwindow();
			break;
		}
	}

	/**
	 * 跳出修改家长密码
	 */
	private void cratePopwindow() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		final int widthPixels = metric.widthPixels;
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupWindow = inflater.inflate(R.layout.modifypassword, null);
		ViewUtils.setAllTypeFace(this, popupWindow);
		editpass = (EditText) popupWindow.findViewById(R.id.editpassword);
		editpass.requestFocus();
		Button ok = (Button) popupWindow.findViewById(R.id.editpassok);
		Button cancle = (Button) popupWindow.findViewById(R.id.editpasscancle);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is kept in modifyPass so that the cancel button and handlerMessage can
		// dismiss it. Each tap on parentPwd builds a new dialog and overwrites the field.
		this.modifyPass = builder.create();
		AlertDialog tempdialog = this.modifyPass;
		LayoutInflater inflater1=getLayoutInflater();
		View layout=inflater1.inflate(R.layout.add_control_name, null);  
		// A throwaway view from add_control_name is set first. The real password layout is
		// installed with setContentView only after show(), because the dialog builds its own
		// content when it is first shown and would replace anything set earlier.
		tempdialog.setView(layout);
		tempdialog.show();
		tempdialog.setContentView(popupWindow);
		tempdialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = this.modifyPass.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_normal);
        

		tempdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
			        });

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The input is trimmed, so a password made only of spaces counts as empty and no
				// request is sent. Otherwise the dialog stays open until a reply reaches
				// handlerMessage.
				String control_name = editpass.getText().toString().trim();
				if (control_name == null || control_name.equals("")) {
					showToast(account_pwdnotempty);
				}else {
					// The check uses the logged-in username and the stored check code. The result
					// is not handled here; it arrives later through handlerMessage.
					commonhttppost.checkpass(MyApplication.getUsername(), control_name,
							MyApplication.getCheckcode());
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPass.dismiss();// 关闭alertDialog;
			}
		});
		// 延迟弹出软键盘
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editpass.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editpass, 0);
				timer.cancel();
			}

		}, 250);
	}

	
	/**
	 * Toast提示
	 */
	private void showToast(String message) {
		NoBgToast.showToast333(this, message, Toast.LENGTH_SHORT);
	}
	@Override
	public void childOnCreate() {

		setContentView(R.layout.account_safety);
		instance.addActivity(this);
		// The header title comes from account_safety, which childInitString fills in.
		super.setHeadInfo(account_safety);
		
		
	}

	@Override
	protected void onResume() {
		// Rebinding on every resume, before super.onResume, points the shared singleton at this
		// activity's context and handler again each time the screen comes back to the foreground.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		super.onResume();
	}

	@Override
	public void handlerError() {

	}

	@Override
	public void handlerMessage(Message msg) {

		// Any reply closes the password dialog and clears the field, so a later tap builds a fresh
		// dialog. The message itself is then handled by mHandler1.
		if (modifyPass != null) {
			modifyPass.dismiss();
			modifyPass = null;
		}
		mHandler1.sendMessage(msg);
	}
}

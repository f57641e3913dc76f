/*
 * Login screen that restores saved credentials, sends a login request to FrameActivity and stores
 * the result when a "LOGINSUCCESS" broadcast arrives. childOnCreate must run in its own order:
 * views are looked up before setInfo wires listeners and set_compentent fills the fields from the
 * "USER" preferences. onClick hashes the password with MD5, or reuses the stored hash, and puts it
 * in the bundle it starts FrameActivity with. The broadcast receiver then writes the name, the
 * hash and the remember flag, and closes the screen. setListener uses strings loaded by
 * childInitString to style the hints and starts an update check that can offer an APK download.
 */
package com.belvenix.gesture;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.InputMethodRelativeLayout;
import com.obnofen.swipelist.widget.NoBgToast;
import com.net.http.UpdateInfoAsyncTask;
import com.belvenix.gesture.beans.UpdateInfo;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.gesture.listener.UpdateCallBack;

import et.song.tool.Tools;

import java.util.Timer;
import java.util.TimerTask;

import utils.UpdateInfoParser;

public class Login extends AbstractActivity implements View.OnClickListener,
		InputMethodRelativeLayout.OnSizeChangedListener {
	private EditText user_nameedit, user_password;
	private TextView usernameedit, passwordtext, rember_pwd;
	private Button forget_btn, login_btn, register_btn;
	private CheckBox remember_pass;
	private Dialog dialog;
	private String TAG = "Login";
	/**
	 * Mirrors the remember checkbox; the broadcast receiver reads it to decide whether the hash is
	 * saved.
	 */
	private boolean is_remember_flag = false;
	/**
	 * Set by regFilter so onDestroy only unregisters a receiver that was registered.
	 */
	private boolean isRegFilter = false;
	private InputMethodRelativeLayout layout;
	private InputMethodManager inputMethodManager;
	private LinearLayout btn_check, linearLayout1;
	/**
	 * MD5 of the password, loaded from preferences when remembered or computed in onClick; the
	 * receiver saves this value rather than rehashing the field.
	 */
	private String md5pass = "";
	/**
	 * Saved user name, compared in onClick to decide whether the masked password stands for the
	 * stored hash.
	 */
	private String username = "";
	private String pwd_pattern, fp_true_phone, fp_loginmsg, illnumb1, illnumb2,
	illnumb3, getsenordatafail, updatepassfail, not_permit,
	canotadddevice, area_notempty, del_area_req, write_new_pwd,
	new_pwd_lenght, new_pwd_normal, del_link_req, del_control_req,
	select_control_del, current_isnew, try_update_host, host_recive,
	host_send_error, current_user_no_permit, area,
	click_against_quit, server_link_error, check_new_now,
	current_net_ismobile, update_now, close_app, later_update,
	is_update;
	private UpdateCallBack updateCallBack;
	private ProgressDialog checking;
	/**
	 * On a successful login the name is always saved; the hash and a true flag are saved only when
	 * remembering, otherwise only the flag is set false and any earlier stored password stays in
	 * place. The activity then finishes.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LOGINSUCCESS")) {
				SharedPreferences sharepre = getSharedPreferences("USER", 0);
				SharedPreferences.Editor editor = sharepre.edit();
				String name = user_nameedit.getText().toString().trim();
				String password = user_password.getText().toString().trim();
				editor.putString("user_name", name);
				if (is_remember_flag) {
					// The hash chosen in onClick is kept; the field text is hashed here only when
					// no hash is held.
					if (md5pass == "" || md5pass == null)
						md5pass = Tools.md5(password);
					editor.putBoolean("boolean_remember", true);
					editor.putString("password", md5pass);
				} else {
					editor.putBoolean("boolean_remember", false);
				}
				editor.commit();
				finish();
			}
		}
	};
	/**
	 * Message 1 hides the soft keyboard; it comes from MyTimerTask so the hide runs on the
	 * handler's thread instead of the timer thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Login.this.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
				}
			}
		}
	};
	private Timer mTimer;
	private MyTimerTask mTimerTask;

	/**
	 * Loads localized strings into fields once, for later use by toasts, hints and the update
	 * dialogs.
	 */
	@Override
	protected void childInitString() {
		pwd_pattern=getResources().getString(R.string.pwd_pattern);
		fp_true_phone = getResources().getString(R.string.fp_true_phone);
		fp_loginmsg=getResources().getString(R.string.fp_loginmsg);
		illnumb1 = getResources().getString(R.string.illnumb1);
		illnumb2 = getResources().getString(R.string.illnumb2);
		illnumb3 = getResources().getString(R.string.illnumb3);
		getsenordatafail = getResources().getString(R.string.getsenordatafail);
		updatepassfail = getResources().getString(R.string.updatepassfail);
		not_permit = getResources().getString(R.string.not_permit);
		canotadddevice = getResources().getString(R.string.canotadddevice);
		area_notempty = getResources().getString(R.string.area_notempty);
		del_area_req = getResources().getString(R.string.del_area_req);
		write_new_pwd = getResources().getString(R.string.write_new_pwd);
		new_pwd_lenght = getResources().getString(R.string.new_pwd_lenght);
		new_pwd_normal = getResources().getString(R.string.new_pwd_normal);
		del_link_req = getResources().getString(R.string.del_link_req);
		del_control_req = getResources().getString(R.string.del_control_req);

		select_control_del = getResources().getString(
				R.string.select_control_del);
		current_isnew = getResources().getString(R.string.current_isnew);
		try_update_host = getResources().getString(R.string.try_update_host);
		host_recive = getResources().getString(R.string.host_recive);
		host_send_error = getResources().getString(R.string.host_send_error);
		current_user_no_permit = getResources().getString(
				R.string.current_user_no_permit);
		area = getResources().getString(R.string.area);

		// 版本更新用到的错误提示
		click_against_quit = getResources()
				.getString(R.string.click_against_quit);
		server_link_error = getResources().getString(R.string.server_link_error);
		check_new_now = getResources().getString(R.string.check_new_now);
		current_net_ismobile = getResources().getString(
				R.string.current_net_ismobile);
		update_now = getResources().getString(R.string.update_now);
		close_app = getResources().getString(R.string.close_app);
		later_update = getResources().getString(R.string.later_update);
		is_update = getResources().getString(R.string.is_update);
	}

	/**
	 * Routes button clicks to onClick and keeps is_remember_flag and the label colour in step with
	 * the checkbox.
	 */
	private void setInfo() {
		login_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		forget_btn.setOnClickListener(this);
		btn_check.setOnClickListener(this);
		remember_pass
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						remember_pass.setChecked(isChecked);
						if (isChecked) {
							is_remember_flag = true;
							rember_pwd.setTextColor(getResources().getColor(
									R.color.white));
						} else {
							is_remember_flag = false;
							rember_pwd.setTextColor(getResources().getColor(
									R.color.white75));
						}
					}
				});

	}

	/**
	 * Dismisses and drops any dialog held in the field before showing the toast.
	 */
	private void setToast(String string) {
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
		NoBgToast
				.showToastfff(Login.this, string, 0);

	}

	/**
	 * 文本框内容的设置
	 */
	private void set_compentent() {
		SharedPreferences sharepre = getSharedPreferences("USER", 0);
		boolean is_remember_pass = sharepre.getBoolean("boolean_remember",
				false);
		remember_pass.setChecked(is_remember_pass);
		username = sharepre.getString("user_name", "");
		// An empty or missing saved name leaves the field blank.
		if (username == "")
			user_nameedit.setText("");
		else
			user_nameedit.setText(username);
		// Puts the cursor after the restored name.
		user_nameedit.setSelection(user_nameedit.getText().length());
		// A remembered, stored hash is shown as ten asterisks, never as the password; onClick
		// treats exactly that text as "use the stored hash".
		if (is_remember_pass) {
			is_remember_flag = true;
			md5pass = sharepre.getString("password", "");
			if (md5pass == "")
				user_password.setText("");
			else
				user_password.setText("**********");
		} else {
			user_password.setText("");
		}

	}

	/**
	 * The receiver listens only for the "LOGINSUCCESS" action.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOGINSUCCESS");
		registerAppReceiver(mReceiver, filter);
		isRegFilter = true;
	}

	/**
	 * 点击监听响应事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check:
			// Toggling through the checkbox fires its listener, which updates the flag and label
			// colour.
			remember_pass.setChecked(!is_remember_flag);
			break;
		case R.id.forget_pass:	
			Intent intent2 = new Intent();
			intent2.setClass(Login.this, FindPassword.class);
			startActivity(intent2);		
			break;
		case R.id.login_btton:
			String name = user_nameedit.getText().toString().trim();
			String password = user_password.getText().toString().trim();

			// An empty name or password only shows the fp_loginmsg toast; nothing is sent.
			if (name.equals("") || password.equals("")) {
				setToast(fp_loginmsg);
			} else {
				if (name == null || name.equals("")) {
					return;
				}
				if (password == null || password.equals("")) {
					return;
				}
				// If the name matches the saved one and the field still shows the asterisk
				// placeholder, the stored hash is sent; any typed password or different name
				// hashes the typed text. Example: saved name unchanged, field untouched, so the
				// stored hash goes out; the user retypes the password, so its new MD5 goes out.
				if (name.equals(username)) {
					if (md5pass == null || md5pass == "") {
						md5pass = Tools.md5(password);
					} else {
						if (password.equals("**********")) {
							if (md5pass == null || md5pass == "") {
								md5pass = Tools.md5(password);
							}
						} else {
							md5pass = Tools.md5(password);
						}
					}
				} else {
					md5pass = Tools.md5(password);
				}
				// FrameActivity receives everything in one bundle under "data"; osvertion is built
				// like "Sdk" + "19" + "versions" + "4.4.2" = "Sdk19versions4.4.2".
				Intent intent = new Intent();
				intent.setClass(Login.this, FrameActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cmd", "login");
				bundle.putString("username", name);
				bundle.putString("password", md5pass);
				bundle.putString("phonemodel", android.os.Build.MODEL);
				bundle.putString("osvertion", "Sdk" + Build.VERSION.SDK
						+ "versions" + Build.VERSION.RELEASE);
				bundle.putString("logintype", "1");
				bundle.putString("statusHeight", getStatusHeight() + "");
				intent.putExtra("data", bundle);
				startActivity(intent);
				// Schedules the keyboard hide half a second after the request is launched.
				StartLockWindowTimer();
			}
			break;
		case R.id.register_btton:
			Intent intent1 = new Intent();
			intent1.setClass(Login.this, Register.class);
			startActivity(intent1);

			break;

		default:

			break;
		}

	}

	/**
	 * Cancels any pending task and schedules a new one 500 ms later, so repeated clicks within
	 * that time give one hide; a TimerTask cannot be scheduled twice, hence a fresh instance. Does
	 * nothing once onDestroy has cleared mTimer.
	 */
	public void StartLockWindowTimer() {
		if (mTimer != null) {
			if (mTimerTask != null)
				mTimerTask.cancel(); // 将原任务从队列中移除
			mTimerTask = new MyTimerTask(); // 新建一个任务
			mTimer.schedule(mTimerTask, 500);
		}
	}

	/**
	 * Runs on the timer's daemon thread, so it only posts message 1 instead of touching views.
	 */
	class MyTimerTask extends TimerTask {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 字符串转换成十六进制值
	 * 
	 * @param bString
	 *            ， 其中的每个字符被转换为 16 进制字符的形式
	 * @return 转换后的结果
	 */
	public static String toHexString(String bString) {
		String result = "";

		for (int i = 0; i < bString.length(); i++) {
			int chint = (int) bString.charAt(i);
			String hexString = Integer.toHexString(chint);
			result += hexString;
		}

		return result;
	}

	/**
	 * 当Acitivity销毁的时候回调的方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != dialog) {
			dialog = null;
			dialog.dismiss();
		}
		// Unregisters the receiver only if regFilter registered it, and clears the flag.
		if (isRegFilter) {
			unregisterReceiver(mReceiver);
			isRegFilter = false;
		}

		// Cancelling the timer discards pending tasks, so no hide message is posted after
		// destruction.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		instance.removeActivity(this);
	}

	/**
	 * Returns the top edge of the window's visible display frame in pixels; onClick sends it as
	 * the status bar height.
	 */
	private int getStatusHeight() {

		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		return rectangle.top;

	}

	/**
	 * Hides the login_ll block while the layout reports shown and restores it otherwise.
	 */
	@Override
	public void onSizeChange(boolean shown) {
		if (shown) {

			linearLayout1.setVisibility(View.GONE);
		} else {
			linearLayout1.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch release that reaches the activity hides the soft keyboard; inputMethodManager is
		// set in childOnCreate.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			inputMethodManager.hideSoftInputFromWindow(getWindow()
					.getDecorView().getWindowToken(), 0);
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void initData() {

	}

	@Override
	public void childOnCreate() {
		// Content view must be set before findViewById, and views must exist before setInfo and
		// set_compentent use them; the timer is a daemon so it cannot keep the process alive.
		instance.addActivity(this);
		setContentView(R.layout.login);
		regFilter();
		mTimer = new Timer(true);
		findViewById();
		setInfo();
		set_compentent();
		inputMethodManager = (InputMethodManager) getSystemService(Login.this.INPUT_METHOD_SERVICE);
	}

	@Override
	public void findViewById() {
		layout = (InputMethodRelativeLayout) findViewById(R.id.layout);
		linearLayout1 = (LinearLayout) findViewById(R.id.login_ll);
		login_btn = (Button) findViewById(R.id.login_btton);
		forget_btn = (Button) findViewById(R.id.forget_pass);
		register_btn = (Button) findViewById(R.id.register_btton);
		remember_pass = (CheckBox) findViewById(R.id.remember_pass);
		usernameedit = (TextView) findViewById(R.id.usernameedit);
		passwordtext = (TextView) findViewById(R.id.passwordtext);
		user_nameedit = (EditText) findViewById(R.id.user_name);
		user_password = (EditText) findViewById(R.id.user_password);
		btn_check = (LinearLayout) findViewById(R.id.btn_check);
		rember_pwd = (TextView) findViewById(R.id.rember_pwdtext);

	}

	/**
	 * Both hints get a 10 dip font via AbsoluteSizeSpan over their whole text; fp_true_phone and
	 * pwd_pattern must already be loaded by childInitString.
	 */
	@Override
	public void setListener() {
		layout.setOnSizeChangedListener(this);
		
		SpannableString phonestr = new SpannableString(fp_true_phone);
		AbsoluteSizeSpan phoneass = new AbsoluteSizeSpan(10, true);
		phonestr.setSpan(phoneass, 0, phonestr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 user_nameedit.setHint(new SpannedString(phonestr));
		
		SpannableString passstr = new SpannableString(pwd_pattern);
		AbsoluteSizeSpan passass = new AbsoluteSizeSpan(10, true);
		passstr.setSpan(passass, 0, passstr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		user_password.setHint(new SpannedString(passstr));
		
		// Manual check without the "up to date" toast: a newer version opens the update dialog and
		// a failed fetch shows server_link_error.
		checkUpdate(false, false);
	}

	@Override
	public void handlerMessage(Message msg) {

	}

	@Override
	public void handlerError() {

	}

	/**
	 * Compares the server version, parsed as an int, with the installed one. An empty or
	 * non-numeric server version becomes -1. Example: server "12", current 11, manual check, so
	 * the update dialog appears; server "12", current 12, so only a toast, and only when tips is
	 * true.
	 */
	private void checkUpdate(final boolean isAutoCheck, final boolean tips) {
		updateCallBack = new UpdateCallBack() {
			@Override
			public void setUpdateInfo(final UpdateInfo info) {
				if (info != null) {					
					int currentVersion = UpdateInfoParser.getVersion(Login.this,
							info);
					String serverVersion = info.getVersion();
					int serverVersionCode = -1;
					if (serverVersion != null && !serverVersion.equals("")) {
						try {
							serverVersionCode = Integer.parseInt(serverVersion);
						} catch (NumberFormatException e) {
							serverVersionCode = -1;
						}
					}
					if (serverVersionCode > currentVersion) {
						if (!isAutoCheck) {
							crateUpdateDialog(info);							
						}
					} else {
						if (!isAutoCheck && tips) {
							NoBgToast
									.showToastfff(Login.this, current_isnew,
											0);
						}
					}
				} else {
					if (!isAutoCheck) {
						NoBgToast.showToastfff(Login.this,
								server_link_error, 1);
					}
				}
			}
		};
		// The progress dialog is created only for manual checks and handed to the async task with
		// the callback.
		if (!isAutoCheck) {
			checking = ProgressDialog.show(this, "", "检查更新...", false);
		}
		UpdateInfoAsyncTask updateTask = new UpdateInfoAsyncTask(this,
				updateCallBack, checking);
		updateTask.execute(UpdateInfoParser.checkUpdateUrl);
	}

	/**
	 * Enforce "1" makes the update mandatory: its cancel button is close_app and exits the app
	 * through instance.exit(), while the optional form offers later_update and cancel does
	 * nothing. In both forms confirming on a non-Wi-Fi network first asks for a second
	 * confirmation with current_net_ismobile.
	 */
	private void crateUpdateDialog(final UpdateInfo info) {
		DialogWidget mDialog = new DialogWidget();
		if (info.getEnforce().equals("1")) {
			mDialog.showUpdate(check_new_now + info.getVersion_detail(),
					Login.this, new DialogListener() {
						@Override
						public void dialogOk() {							
							Boolean isWifi = false;
							isWifi = UpdateInfoParser.getNetTypeIsWifi(Login.this);
							if (!isWifi) {								
								DialogWidget mDialog = new DialogWidget();
								mDialog.showCustomMessageOK(
										current_net_ismobile, Login.this,
										new DialogListener() {
											@Override
											public void dialogOk() {												
												DownLoadAPK(info);
											}
											@Override
											public void dialogCancel() {
												
											}
										});
							} else {
								DownLoadAPK(info);								
							}
						}

						@Override
						public void dialogCancel() {
							instance.exit();
						}
					}, info.getDescription(), update_now, close_app);
		} else {
			mDialog.showTitleMessageOK(check_new_now + info.getVersion_detail(),
					Login.this, new DialogListener() {
						@Override
						public void dialogOk() {
							Boolean isWifi = false;
							isWifi = UpdateInfoParser.getNetTypeIsWifi(Login.this);
							if (!isWifi) {								
								DialogWidget mDialog = new DialogWidget();
								mDialog.showCustomMessageOK(
										current_net_ismobile, Login.this,
										new DialogListener() {
											@Override
											public void dialogOk() {												
												DownLoadAPK(info);
											}
											@Override
											public void dialogCancel() {
												
											}
										});
							} else {
								DownLoadAPK(info);								
							}
						}

						@Override
						public void dialogCancel() {
						}
					}, info.getDescription(), update_now, later_update);
		}
	}
	
	/**
	 * Opens the APK URL with ACTION_VIEW, leaving the download to whichever app handles the link.
	 */
	private void DownLoadAPK(final UpdateInfo info){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getApkurl()));
		startActivity(intent);
	}
}

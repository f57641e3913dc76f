/*
 * Registration screen that checks a phone number and password locally, sends them through the
 * shared HttpInterface and reacts to the server's reply. childInitString loads the strings that
 * findViewById and the header use. childOnCreate points the HttpInterface singleton at this
 * activity and its handler. onClick runs the checks, sends the request, saves both values in
 * preferences and shows a progress dialog. Replies arrive at handlerMessage and are forwarded to
 * mHandler1, which toasts the outcome and on success opens Login.
 */
package com.belvenix.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;

import et.song.tool.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends AbstractActivity implements View.OnClickListener{

	private LinearLayout registerbackground;

	private String register;

	private EditText phone ;

	private EditText password;

	private String registersuccess;

	private String registerfail;

	private String usernamehave;

	private String phonehave;

	private String true_phone;

	private String pwd_not_empty;

	private String pwd_normal;

	private String registering;

	/**
	 *******常量数据*******
	 */
	public static final String NAME = "USER_MESSAGE";
	/**
	 * Keys in the USER_MESSAGE preferences file; any reader must use these exact strings, spelling
	 * included.
	 */
	public static final String USER_NAME = "username";
	public static final String USER_PASSWORD = "userpassowrd";
	public static final String USER_EMAIL = "usermail";
	public static final String USER_PHONE = "userphone";
	public static final String HOST_ID = "hostid";
	
	/**
	 * http连接对象
	 */
	private HttpInterface commonhttppost;

	
	private String user_name;

	private String add_sub_newpass;

	private String new_pwd_lenght;
	
	/**string资源*/
	private String reg_tip1,reg_tip2,reg_tip3,reg_tip4;

	@Override
	public void initData() {
		
	}

	@Override
	public void childOnCreate() {

		instance.addActivity(Register.this);
		
		// The singleton is reconfigured with this activity each time the screen is created.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();

		setContentView(R.layout.register_form);
		super.setHeadInfo(register);
	}

	@Override
	public void findViewById() {

		registerbackground = (LinearLayout) findViewById(R.id.registerbackground);

		Button register = (Button) findViewById(R.id.register_btn);

		phone = (EditText) findViewById(R.id.phone);

		password = (EditText) findViewById(R.id.password);
		
		// Hints are drawn at 10 dip through an AbsoluteSizeSpan. user_name and add_sub_newpass
		// must already be loaded, because a null text would throw here.
		SpannableString phonestr = new SpannableString(user_name);
		AbsoluteSizeSpan phoneass = new  AbsoluteSizeSpan(10, true);
		phonestr.setSpan(phoneass, 0, phonestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone.setHint(new SpannedString(phonestr));
		// TYPE_CLASS_NUMBER (2) OR TYPE_CLASS_PHONE (3) gives 3, the phone input class.
		phone.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE); 
		
		SpannableString passstr = new SpannableString(add_sub_newpass);
		AbsoluteSizeSpan passass = new  AbsoluteSizeSpan(10, true);
		passstr.setSpan(passass, 0, passstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		password.setHint(new SpannedString(passstr));

		// Colors the first occurrence of reg_tip2, reg_tip3 and reg_tip4 inside the tip text. Each
		// must occur in reg_tip1, since indexOf gives -1 otherwise and setSpan rejects a negative
		// start. For example, with tip text "ab cd" and reg_tip2 "cd", str is "\t\tab cd", so the
		// span runs from 5 to 7.
		String str = "\t\t"+reg_tip1;
		int fstart = str.indexOf(reg_tip2);
		int fend = fstart + reg_tip2.length();
		
		int fstart2 = str.indexOf(reg_tip3);
		int fend2 = fstart2 + reg_tip3.length();
		
		int fstart1 = str.indexOf(reg_tip4);
		int fend1 = fstart1 + reg_tip4.length();
		
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white3)), fstart, fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), fstart2, fend2,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white3)), fstart1, fend1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		textview1 = (TextView) findViewById(R.id.textView1);
		textview1.setText(style);
		
		registerphone = (TextView)findViewById(R.id.registerphone);
		registerpass = (TextView)findViewById(R.id.registerpass);

		register.setOnClickListener(this);
		if (Build.VERSION.SDK_INT >= 19) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(Register.this, 25), 0, 0);
			registerbackground.setLayoutParams(layoutParam);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_btn:

			String phone_string = phone.getText().toString().trim();
			String password_string = password.getText().toString().trim();

			// Checks run in order and only the first failure is shown: phone format, no '*',
			// length 6 to 12 after trimming, then no spaces. For example, "abc*1" reports the '*'
			// rule, not its length of 5.
			if (null == phone_string || !isMobileNO(phone_string)) {
				NoBgToast.showToastfff(Register.this, true_phone, Toast.LENGTH_SHORT);
			} else if (password_string.indexOf("*") != -1) {
				NoBgToast.showToastfff(Register.this, pwd_normal, Toast.LENGTH_SHORT);
			} else if (password_string.length() < 6 || password_string.length() > 12) {
				NoBgToast.showToastfff(Register.this, new_pwd_lenght, Toast.LENGTH_SHORT);
			} else if (!ispassword(password_string)) {
				NoBgToast.showToastfff(Register.this, pwd_not_empty, Toast.LENGTH_SHORT);
			} else {
				// The request is sent first. Phone and password are saved whatever the server
				// later answers, and commit writes them before the dialog appears.
				commonhttppost.register(phone_string,password_string);

				SharedPreferences sharedPreferences = getSharedPreferences(NAME,Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(USER_PHONE, phone_string);
				editor.putString(USER_PASSWORD, password_string);
				editor.commit();
				showNormalDialog(registering);
			}
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits, a 1 followed by 3 to 9: "13812345678" passes and "12812345678"
	 * fails. Null input throws in matcher.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Returns false for null or empty; otherwise the whole string must match. "a.b@c-d.com"
	 * passes, and "a@b" fails because it has no dot after the at sign.
	 */
	public static boolean isEmail(String email) {
		if (null == email || "".equals(email))
			return false;
		String regEx1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regEx1);
		m = p.matcher(email);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Rejects null, empty and any string holding a space character; other whitespace such as a tab
	 * passes. "ab cd12" fails and "abcd12" passes.
	 */
	private static boolean ispassword(String password) {
		if (null == password || "".equals(password))
			return false;
		for (int i = 0; i < password.length() - 0; i++) {
			if (password.substring(i, i + 1).equals(" ")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that creates the activity and shows its toasts there. Codes other than the four registration
	 * results are ignored.
	 */
	final Handler mHandler1 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ResponseCode.USERNAMEHAVE:
				
				NoBgToast.showToastfff(Register.this, usernamehave, Toast.LENGTH_SHORT);
				
				break;
			case ResponseCode.PHONEHAVE:
				
				NoBgToast.showToastfff(Register.this, phonehave, Toast.LENGTH_SHORT);
				break;
				
			case ResponseCode.REGISTERSUCCESS:
				NoBgToast.showToastfff(Register.this, registersuccess, Toast.LENGTH_SHORT);
				Intent intent = new Intent();
				intent.setClass(Register.this, Login.class);
				startActivity(intent);
				// finish removes this screen, so Back from Login does not return to the form.
				finish();
				break;

			case ResponseCode.REGISTERFAIL:
				NoBgToast.showToastfff(Register.this, registerfail, Toast.LENGTH_SHORT);
				
				break;

			}
		}
	};

	@Override
	public void handlerMessage(Message msg) {
		// Forwards every reply to mHandler1 unchanged.
		mHandler1.sendMessage(msg);
	}

	@Override
	public void handlerError() {
		
	}

	/**
	 * Must run before findViewById and the header call in childOnCreate, which read these fields.
	 */
	@Override
	protected void childInitString() {
		registersuccess = getResources().getString(R.string.registersuccess);
		registerfail = getResources().getString(R.string.registerfail);
		usernamehave = getResources().getString(R.string.usernamehave);
		phonehave = getResources().getString(R.string.phonehave);
		true_phone = getResources().getString(R.string.true_phone);
		pwd_normal = getResources().getString(R.string.pwd_normal);
		pwd_not_empty = getResources().getString(R.string.pwd_not_empty);
		registering = getResources().getString(R.string.registering);
		reg_tip1 = getResources().getString(R.string.reg_tip1);
		reg_tip2 = getResources().getString(R.string.reg_tip2);
		reg_tip3 = getResources().getString(R.string.reg_tip3);
		reg_tip4 = getResources().getString(R.string.reg_tip4);
		register  = getResources().getString(R.string.register);
		new_pwd_lenght  = getResources().getString(R.string.new_pwd_lenght);
		user_name  = getResources().getString(R.string.user_name);
		add_sub_newpass  = getResources().getString(R.string.add_sub_newpass);
	}

	private void setToast(String string){
		NoBgToast.showToastfff(Register.this, string, Toast.LENGTH_SHORT);
	}
	
	 private TextView textview1;
	 private TextView registerpass;
	 private TextView registerphone;
	 
	 @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
		public void setListener() {
			
			// When the phone field loses focus, its raw, untrimmed text is checked, so a leading
			// space triggers the warning even though onClick trims it.
			phone.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!phone.hasFocus()){
						String phone_number = phone.getText().toString();
						if(!isMobileNO(phone_number)){
							NoBgToast.showToastfff(Register.this, true_phone, Toast.LENGTH_SHORT);
						}
					}
				}
			});
			
		}
}

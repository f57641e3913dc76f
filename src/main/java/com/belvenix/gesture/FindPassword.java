/*
 * Password recovery by phone: the check button validates the number, posts a restpass JSON request
 * through FindPassHttpPost and starts a 60 second countdown that locks the button. The request
 * callback turns server codes into mHandler1 messages, which show a toast and, for every result
 * except the first code, end the countdown early. The find button checks that both fields are
 * filled, clears the remembered password in the USER preferences, then sends the MD5 of the
 * entered check code as the password of a login command to FrameActivity. findViewById relies on
 * childInitString having already loaded the strings it uses for the hints.
 */
package com.belvenix.gesture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.NoBgToast;
import com.net.http.AddDeviceDealCallback;
import com.net.http.FindPassHttpPost;

import et.song.tool.Tools;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码类
 */
public class FindPassword extends AbstractActivity implements View.OnClickListener{

	private Button checkbutton;//验证码按钮
	private Button find_button;//重置密码
	private EditText phone;
	private TimeCount time;
	private EditText checkcodeedit;//验证码输入框
	private FindPassHttpPost finpasshttppost;
	private LinearLayout findpasslayout;
	private TextView findpassphone;
	private TextView findpasscheck;
	private String fp_loginmsg;
	private String fp_checkcodemsg;
	private String fp_phonemsg;
	private String fp_0x001;
	private String fp_0x002;
	private String fp_0x003;
	private String fp_0x004;
	private String fp_0x005;
	private String fp_resend;
	private String fp_reget;
	private String fp_true_phone;
	private String fp_write_checkcode;
	private String findpassword;//忘记密码字段
	@Override
	protected void childInitString() {
		fp_loginmsg = getResources().getString(R.string.fp_loginmsg);
		fp_checkcodemsg = getResources().getString(R.string.fp_checkcodemsg);
		fp_phonemsg = getResources().getString(R.string.fp_phonemsg);
		fp_0x001 = getResources().getString(R.string.fp_0x001);
		fp_0x002 = getResources().getString(R.string.fp_0x002);
		fp_0x003 = getResources().getString(R.string.fp_0x003);
		fp_0x004 = getResources().getString(R.string.fp_0x004);
		fp_0x005 = getResources().getString(R.string.fp_0x005);
		fp_resend = getResources().getString(R.string.fp_resend);
		fp_reget = getResources().getString(R.string.fp_reget);
		fp_true_phone = getResources().getString(R.string.fp_true_phone);
		fp_write_checkcode = getResources().getString(R.string.fp_write_checkcode);
		findpassword = getResources().getString(R.string.findpassword);
	}

	@Override
	public void findViewById() {
		// Sets up a 60 second countdown that ticks every second. onTick disables checkbutton and
		// shows fp_reget with the remaining seconds (42000 ms left gives 42), and onFinish
		// restores fp_resend and re-enables the button.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		checkbutton = (Button) findViewById(R.id.checkbutton);
		findpasslayout = (LinearLayout) findViewById(R.id.findpasslayout);
		phone = (EditText) findViewById(R.id.find_phone);
		checkcodeedit = (EditText) findViewById(R.id.checkcode);
		// These hints are built from fp_true_phone and fp_write_checkcode, so childInitString must
		// already have run.
		SpannableString phonestr = new SpannableString(fp_true_phone);
		// With dip set to true, the whole hint is sized at 10 density-independent pixels, from
		// index 0 to its length.
		AbsoluteSizeSpan phoneass = new AbsoluteSizeSpan(10,true);
		phonestr.setSpan(phoneass, 0, phonestr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		phone.setHint(new SpannedString(phonestr));//修改提示信息字体大小
		phone.setTypeface(type);//设置xml当中的提示信息字体
		
		SpannableString emailstr = new SpannableString(fp_write_checkcode);
		AbsoluteSizeSpan emailass = new AbsoluteSizeSpan(10,true);
		emailstr.setSpan(emailass, 0, emailstr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		checkcodeedit.setHint(new SpannedString(emailstr));//修改提示信息字体大小
		checkcodeedit.setTypeface(type);//设置xml当中的提示信息字体
		find_button = (Button) findViewById(R.id.find_button);
		findpassphone = (TextView) findViewById(R.id.findpassphone);
		findpasscheck = (TextView) findViewById(R.id.findpasscheck);
		findpassphone.setTypeface(type);
		findpasscheck.setTypeface(type);
		// Server replies become mHandler1 messages: codes 2900 to 2903 become what 1 to 4, and a
		// request error becomes what 5. Any other code posts nothing, so the countdown keeps
		// running.
		finpasshttppost = new FindPassHttpPost(FindPassword.this,
				new AddDeviceDealCallback() {
					
					@Override
					public void dealerror() {
						Message msg4 = new Message();
						msg4.what = 5;
						mHandler1.sendMessage(msg4);
					}
							@Override
							public void codefilter(int code, HashMap<String, Object> data) {
								switch (code) {
								case 2900:
									Message msg = new Message();
									msg.what = 1;
									mHandler1.sendMessage(msg);
									break;
								case 2901:
									Message msg1 = new Message();
									msg1.what = 2;
									mHandler1.sendMessage(msg1);
									break;
								case 2902:
									Message msg2 = new Message();
									msg2.what = 3;
									mHandler1.sendMessage(msg2);
									break;
								case 2903:
									Message msg3 = new Message();
									msg3.what = 4;
									mHandler1.sendMessage(msg3);
									break;
								default:
									break;
								}
							}
						});
	}

	@Override
	public void setListener() {
		find_button.setOnClickListener(FindPassword.this);
		checkbutton.setOnClickListener(FindPassword.this);
	}

	@Override
	public void initData() {
		// From API 19 on, the layout's params are replaced by full-size FrameLayout params with a
		// top margin of 25 passed through Tools.dip2px.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);

			findpasslayout.setLayoutParams(layoutParam);

		} 
	}
	

	final Handler mHandler1 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every result except what 1 (code 2900) stops the countdown and re-enables the button
			// at once so the user can ask again; what 1 leaves the 60 second wait in place.
			if (msg.what != 1 && time != null) {
				time.cancel();
				time.onFinish();
			}
			switch (msg.what) {
			case 1:
				NoBgToast.showToastfff(FindPassword.this, fp_0x001, 0);
				break;
			case 2:
				NoBgToast.showToastfff(FindPassword.this, fp_0x002, 0);
				break;
			case 3:
				NoBgToast.showToastfff(FindPassword.this, fp_0x003, 0);
				break;
			case 4:
				NoBgToast.showToastfff(FindPassword.this, fp_0x004, 0);
				break;
			case 5:
				NoBgToast.showToastfff(FindPassword.this, fp_0x005, 0);
				break;
			default:
				if (time != null) {
					time.onFinish();
				}
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkbutton:
			String phone_str1 = phone.getText().toString().trim();
			// The request goes out before the countdown starts, and an invalid number starts
			// neither.
			if (isMobileNO(phone_str1)) {
				findPassword(phone_str1);
				time.start();
			} else {
				NoBgToast.showToastfff(FindPassword.this, fp_phonemsg, 0);
			}
			
			break;
		case R.id.find_button:
			String name = phone.getText().toString().trim();
			String password = checkcodeedit.getText().toString().trim();
			// An empty phone is reported first; an empty check code is only reported once a phone
			// is present.
			if(name.equals("")){
				NoBgToast.showToastfff(FindPassword.this, fp_loginmsg, 0);
				
			}else if(password.equals("")){
				NoBgToast.showToastfff(FindPassword.this, fp_checkcodemsg, 0);
				
			}
			else if(name!=null &&!name.equals("") && password!=null && !password.equals("")){
				// The typed check code is MD5-hashed and handed to FrameActivity as the login
				// password, with logintype 1 and the current status bar height.
				String md5pass = Tools.md5(password);
				Intent intent = new Intent();
				intent.setClass(this, FrameActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cmd", "login");
				bundle.putString("username", name);
				bundle.putString("password", md5pass);
				bundle.putString("phonemodel", android.os.Build.MODEL);
				bundle.putString("osvertion", "Sdk" + Build.VERSION.SDK
						+ "versions" + Build.VERSION.RELEASE);
				bundle.putString("logintype", "1");
				bundle.putString("statusHeight", getStatusHeight()+"");
				intent.putExtra("data", bundle);
				// The saved password under USER is blanked and remember is switched off; commit
				// writes synchronously before the next screen starts.
				SharedPreferences sharedPreferences = getSharedPreferences("USER", MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("password", "");
				edit.putBoolean("boolean_remember", false);
				edit.commit();
				startActivity(intent);
			}
			break;
		}
	}
	/**
	 * 提交手机号给服务器，找密码
	 * @param phone	手机
	 */
	private void findPassword(String phone) {
		// Both username and phone carry the same number. A JSONException is only printed, and the
		// request is still sent with whatever keys were put before it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cmd", "restpass");
			jsonObject.put("username", phone);
			jsonObject.put("phone", phone);
			jsonObject.put("phonemodel", android.os.Build.MODEL);
			jsonObject.put(
					"osvertion",
					"Sdk" + Build.VERSION.SDK
							+ "versions" + Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finpasshttppost.FindPassByAsyncHttpClientPost(jsonObject);
	}

	/**
	 * 检测手机号
	 * @param mobiles 手机号
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits are required: a 1, then 3 to 9, then nine more. 13812345678 matches;
		// 12812345678 fails on its second digit and 1381234567 on its length.
		Pattern p = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {//计时完毕时触发
			checkbutton.setText(fp_resend);
			checkbutton.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			checkbutton.setEnabled(false);
			checkbutton.setText(fp_reget+"(" + millisUntilFinished / 1000 + ")");
		}
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from reaching checkbutton after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		if(type!=null){
			type = null;
		}
		instance.removeActivity(this);
	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		setContentView(R.layout.forget_password);
		super.setHeadInfo(findpassword);
	}

	/**
	 * Left empty; this screen's server results arrive through the callback built in findViewById.
	 */
	@Override
	public void handlerMessage(Message msg) {
		
	}

	@Override
	public void handlerError() {
		
	}
	/**
	 * Returns the top of the window's visible frame in pixels, read from the decor view; it is
	 * passed as a string in the login bundle.
	 */
	private int getStatusHeight() {
		// 获取状态栏高度（像素值）
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusHeight = frame.top;
		return statusHeight;
	}
}

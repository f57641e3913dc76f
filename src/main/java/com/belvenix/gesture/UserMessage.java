/*
 * Profile screen that shows the nickname, phone, address, email and signature held by the
 * application object and lets users of class "1" edit them. Focusing a field switches to edit mode
 * with a save/cancel bar. Cancel reloads the stored values, and save trims the fields and submits
 * them through the HttpInterface singleton. Results come into handlerMessage and go on to
 * Handler1. On success Handler1 stores the new values, broadcasts "MODIFYMESSAGE" and closes the
 * screen; on failure it shows a toast.
 */
package com.belvenix.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

public class UserMessage extends AbstractActivity implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Shared singleton; childOnCreate points it at this activity and the base class handler.
	 */
	private HttpInterface commonhttppost;
	private TextView phone_txt;

	private ImageButton canclebtn;
	private ImageButton savebtn;
	private LinearLayout btn_back;

	private EditText editText_name;
	private EditText editText_address;
	private EditText editText_email;
	private EditText editText_sign;

	private TextView nickname;
	private TextView address;
	private TextView email;
	private TextView sign;

	private TextView nicknametext;
	private ImageView heard_imageview;
	private TextView phoneshowtext;

	private RelativeLayout optionsavelayout;
	private LinearLayout usermessagebackground;

	/**
	 * True while in edit mode, so repeated focus changes between fields do not switch the header
	 * again; cancel and save clear it.
	 */
	private boolean EditHasFocus = false;

	/**
	 * Trimmed values captured at save time; WriteData copies these into the application object, so
	 * they hold the last submitted form rather than what is currently typed.
	 */
	private String nicknamestr;
	private String addressstr;
	private String emailstr;
	private String signature;
	private String have_phone;
	private String have_email;
	private String userinfo;
	private String updateing;
	private String updatecustombtnsuccess;
	private String updatecustombtnfail;
	/**
	 * Created along with the activity, so it runs on the main thread; handlerMessage feeds it
	 * every result, and codes other than 48 to 51 are ignored.
	 */
	private Handler Handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
				// 成功
				case 48:
					// 记录数据
					WriteData();
					//发送广播给基本信息
					intent = new Intent();
					// The broadcast goes out after WriteData, so any receiver reading the
					// application object sees the new values.
					intent.setAction("MODIFYMESSAGE");
					UserMessage.this.sendBroadcast(intent);
					NoBgToast.showToastfff(UserMessage.this, updatecustombtnsuccess,
							Toast.LENGTH_SHORT);
					// Only success closes the screen; the other codes leave the form open, already
					// out of edit mode since the save click.
					finish();
					break;
				// 失败
				case 51:
					NoBgToast.showToastfff(UserMessage.this, updatecustombtnfail,
							Toast.LENGTH_SHORT);
					break;
				// 电话已经注册
				case 49:
					NoBgToast.showToastfff(UserMessage.this, have_phone, Toast.LENGTH_SHORT);
					break;
				// 邮箱已经使用
				case 50:
					NoBgToast.showToastfff(UserMessage.this, have_email, Toast.LENGTH_SHORT);
					break;
			}
		}
	};

	@Override
	protected void childInitString() {
		have_phone = getResources().getString(R.string.have_phone);
		have_email = getResources().getString(R.string.have_email);
		userinfo = getResources().getString(R.string.userinfo);
		updateing = getResources().getString(R.string.updateing);
		updatecustombtnsuccess = getResources().getString(R.string.updatecustombtnsuccess);
		updatecustombtnfail = getResources().getString(R.string.updatecustombtnfail);
	}
	
	//读取数据
	public void ReadData(){
		// Fills both the header labels and the edit fields from the application object, then puts
		// each cursor at the end of its text; cancel uses this to discard unsaved edits.
		nicknametext.setText(instance.getNickname());
		phoneshowtext.setText(instance.getUsername());
		editText_name.setText(instance.getNickname());
		editText_address.setText(instance.getAddress());
		editText_email.setText(instance.getEmail());
		editText_sign.setText(instance.getSignature());
		phone_txt.setText(instance.getUsername());
		
		editText_name.setSelection(editText_name.getText().length());
		editText_address.setSelection(editText_address.getText().length());
		editText_email.setSelection(editText_email.getText().length());
		editText_sign.setSelection(editText_sign.getText().length());
	}
	
	//写入数据
	public void WriteData()
	{
		// Only the header nickname label is refreshed here; the edit fields already show what was
		// typed.
		nicknametext.setText(nicknamestr);
		instance.setNickname(nicknamestr);
		instance.setAddress(addressstr);
		instance.setEmail(emailstr);
		instance.setSignature(signature);
	}

	/**
	 * 创建json
	 */
	private void createUpdateJson() {
		// Values are trimmed before sending and storing, so " home " is sent as "home".
		nicknamestr = editText_name.getText().toString().trim();
		addressstr = editText_address.getText().toString().trim();
		emailstr = editText_email.getText().toString().trim();
		signature = editText_sign.getText().toString().trim();
		// Arguments go in the order user name, nickname, address, signature, email, check code,
		// with signature ahead of email.
		commonhttppost.submitMessage(instance.getUsername(), nicknamestr, addressstr,
				signature, emailstr, MyApplication.getCheckcode());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity makes the avatar focusable and hides the keyboard
		// before normal handling.
		heard_imageview.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText_name.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel leaves edit mode and reloads the stored values. Focus moves to the back
			// button so no field keeps it; otherwise tapping that field again would raise no focus
			// event and edit mode could not reopen.
			case R.id.canclemess:
				EditHasFocus = false;
				super.setHeadInfo(userinfo, View.VISIBLE, View.VISIBLE);
				optionsavelayout.setVisibility(View.GONE);
				// 读取数据
				ReadData();
				btn_back.setFocusable(true);
				btn_back.setFocusableInTouchMode(true);
				btn_back.requestFocus();
				closeInputKey();
				break;
			case R.id.savemess:
				// Same exit from edit mode as cancel but without ReadData, so the typed values
				// stay visible while the request is pending; the dialog is shown first.
				showNormalDialog(updateing);
				EditHasFocus = false;
				super.setHeadInfo(userinfo, View.VISIBLE, View.VISIBLE);
				optionsavelayout.setVisibility(View.GONE);
				btn_back.setFocusable(true);
				btn_back.setFocusableInTouchMode(true);
				btn_back.requestFocus();
				closeInputKey();
				createUpdateJson();
				break;
			default:
				break;
		}
	}

	private void closeInputKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText_name.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editText_address.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editText_email.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editText_sign.getWindowToken(), 0);
	}

	/**
	 * Converts dp to whole pixels, rounding to nearest: at density 2.0, 25 dp gives 50.5, cut to
	 * 50; at 1.5 it gives 38.0, so 38.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only user class "1" can enter edit mode; for any other class, focusing a field changes
		// nothing here.
		if (instance.getUserclass().equals("1")) {
			if (hasFocus && !EditHasFocus) {
				EditHasFocus = true;
				// 修改信息
				super.setHeadInfo(userinfo, View.GONE, View.GONE);
				optionsavelayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in childOnCreate so the application object no longer lists this
		// activity.
		instance.removeActivity(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		// The singleton is reset to this activity's context and handler each time the screen is
		// created.
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		
		setContentView(R.layout.messages);
		super.setHeadInfo(userinfo, View.VISIBLE, View.VISIBLE);
	}

	@Override
	public void findViewById() {
		usermessagebackground = (LinearLayout) findViewById(R.id.usermessagebackground);

		// On API 19 and above the content gets a 25 dp top margin, the same as on the update
		// screen.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);
			usermessagebackground.setLayoutParams(layoutParam);
		}

		optionsavelayout = (RelativeLayout) findViewById(R.id.optionsave);
		// Starts hidden; onFocusChange shows it when edit mode begins.
		optionsavelayout.setVisibility(View.GONE);
		savebtn = (ImageButton) findViewById(R.id.savemess);
		canclebtn = (ImageButton) findViewById(R.id.canclemess);
		heard_imageview = (ImageView) findViewById(R.id.user_heard);
		editText_name = (EditText) findViewById(R.id.edittext_name);
		editText_address = (EditText) findViewById(R.id.edittext_address);
		editText_email = (EditText) findViewById(R.id.edittext_email);
		editText_sign = (EditText) findViewById(R.id.edittext_sign);
		nickname = (TextView) findViewById(R.id.nickname_text);
		address = (TextView) findViewById(R.id.address_text);
		email = (TextView) findViewById(R.id.email_text);
		sign = (TextView) findViewById(R.id.signature_textview);
		nicknametext = (TextView) findViewById(R.id.nicknametext);
		phoneshowtext = (TextView) findViewById(R.id.phoneshowtext);
		btn_back = (LinearLayout) findViewById(R.id.btn_back);
		phone_txt = (TextView) findViewById(R.id.phone_txt_show);
		super.setAllTypeFace();
		// Initial focus goes to the back button so no field is focused at start and the first tap
		// on one fires onFocusChange.
		btn_back.setFocusable(true);
		btn_back.setFocusableInTouchMode(true);
		btn_back.requestFocus();
	}

	@Override
	public void setListener() {
		// Stored values are loaded before the focus listeners are attached.
		ReadData();

		savebtn.setOnClickListener(this);
		canclebtn.setOnClickListener(this);

		editText_name.setOnFocusChangeListener(this);
		editText_address.setOnFocusChangeListener(this);
		editText_email.setOnFocusChangeListener(this);
		editText_sign.setOnFocusChangeListener(this);
	}

	@Override
	public void handlerMessage(Message msge) {
		// Every message passed in is handed to Handler1 unchanged.
		Handler1.sendMessage(msge);
	}

	@Override
	public void handlerError() {
	}
}

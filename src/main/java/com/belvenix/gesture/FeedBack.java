/*
 * Feedback screen: the user types a message and an email address, and the submit button checks
 * both before sending them through the shared HttpInterface, along with the stored user id and
 * check code, while a progress dialog shows. Replies come in through handlerMessage, which
 * forwards them to Handler1. A what of 40 shows the success text and closes the screen; 41 shows
 * the failure text and leaves the screen open so the user can try again.
 */
package com.belvenix.gesture;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obnofen.swipelist.widget.NoBgToast;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBack extends AbstractActivity implements View.OnClickListener{
	private Button submitbtn;
	private EditText edittext;
	private EditText email;
	private HttpInterface commonhttppost;
	private LinearLayout feedbackbackground;
	private String feedbacksuccess;
	private String feedbackfail;
	private String feedback;
	private String emailerror;
	private String submiting;
	/**
	 * Bound to the looper of the thread that constructs the activity; handlerMessage forwards into
	 * it, so the toast and finish run on that thread.
	 */
	private Handler Handler1 = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40:
				NoBgToast.showToast333(FeedBack.this, feedbacksuccess, 0);
				finish();
				break;
			case 41:
				NoBgToast.showToast333(FeedBack.this, feedbackfail, 0);
				break;
			
			default:
				break;
			}
			
		}
		
	};
	@Override
	protected void childInitString() {
		feedbacksuccess=getResources().getString(R.string.feedbacksuccess);
		feedbackfail=getResources().getString(R.string.feedbackfail);
		emailerror=getResources().getString(R.string.emailerror);
		submiting=getResources().getString(R.string.submiting);
		feedback=getResources().getString(R.string.feedback);
	}

	@Override
	public void setListener() {
		submitbtn.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submitbtn:
			String feedbackstr = edittext.getText().toString().trim();
			String emailstr = email.getText().toString().trim();
			// Empty feedback text is ignored with no toast and no request; because of trim, a
			// message of only spaces also counts as empty.
			if(feedbackstr == null || feedbackstr.equals("")){
				
			}else if(emailstr.length() < 1 || !mailAddressVerify(emailstr)){
				NoBgToast.showToast333(FeedBack.this, emailerror, 0);
			}
			else{
				commonhttppost.subminfeedback(MyApplication.getUserid(), feedbackstr, emailstr, MyApplication.getCheckcode());
				showNormalDialog(submiting);
			}
			break;
		}

	}

	public static boolean mailAddressVerify(String mailAddress) {
        String emailExp="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";  
        Pattern p=Pattern.compile(emailExp);
        Matcher m=p.matcher(mailAddress);
        return m.matches();
	}
	
	@Override
	public void handlerMessage(Message msg) {
		Handler1.sendMessage(msg);

	}

	@Override
	public void handlerError() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance.removeActivity(this);
	}

	@Override
	public void childOnCreate() {
		instance.addActivity(this);
		commonhttppost = HttpInterface.getInstance();
		commonhttppost.setContext(this);
		// Passes the inherited handler field, not Handler1.
		commonhttppost.setHandler(handler);
		commonhttppost.initHttpInterface();
		
		setContentView(R.layout.feedback);
		super.setHeadInfo(feedback);
	}

	@Override
	public void findViewById() {
		feedbackbackground = (LinearLayout) findViewById(R.id.feedbackbackground);
		// From API 19 on, the layout's params are replaced by full-size FrameLayout params with a
		// top margin of 25 passed through Tools.dip2px.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);

			layoutParam.setMargins(0, Tools.dip2px(this, 25), 0, 0);

			feedbackbackground.setLayoutParams(layoutParam);

		} 
		submitbtn = (Button) findViewById(R.id.submitbtn);
		edittext = (EditText) findViewById(R.id.feedbackedit);
		email = (EditText) findViewById(R.id.email);
		email.setTypeface(type);
		edittext.setTypeface(type);
	}
}

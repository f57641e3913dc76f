/*
 * Acts as the base activity that the app's screens extend. onCreate sets up the shared font and
 * keyboard mode, then runs the subclass hooks in a fixed order. After that it tints the status
 * bar, loads the shared strings and applies the font to the whole view tree. A public Handler
 * first closes any loading or name dialog, then turns known error codes into either a re-login
 * dialog or a toast; other codes reach the subclass through onMessage and handlerMessage. Helper
 * methods build the title bar, the loading dialogs and a name-entry dialog whose result is passed
 * to an EditFinish callback.
 */
package com.belvenix.gesture;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnofen.swipelist.widget.DialogWidget;
import com.obnofen.swipelist.widget.NoBgToast;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.belvenix.gesture.listener.DialogListener;
import com.belvenix.myapp.MyApplication;

import et.song.tool.Tools;

import java.util.Timer;
import java.util.TimerTask;

import utils.ViewUtils;

public abstract class AbstractActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String NAME = "USER";

	/**
	 * Loading and name-entry dialogs kept as fields so the shared handler can dismiss and clear
	 * them when any message arrives.
	 */
	protected AlertDialog dialoging, dialog_befor, addcustombtnDialog;

	/**
	 * Static, so it is shared by every activity: only one re-login dialog can be open across the
	 * app until one of its buttons resets the flag.
	 */
	private static boolean isShow = false;

	/**
	 * Font loaded from assets before the subclass hooks run, so setHeadInfo can use it during
	 * childOnCreate.
	 */
	protected Typeface type;

	protected MyApplication instance;
	private String add_control_name, abstract_10,
			abstract_11, abstract_105, abstract_107, abstract_108,
			abstract_303, abstract_111, abstract_relogin, abstract_cancle,
			abstract_notempty;

	/**
	 * Order matters: childOnCreate must call setContentView before findViewById and setListener
	 * look up views, and initData runs only after the views are wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = MyApplication.getInstance();

		type = Typeface.createFromAsset(getAssets(), "yuyuan.ttf");
		// 弹出键盘不要影响布局
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 初始化相关数据
		childInitString();
		// The strings from initString are still null while these hooks run, so a hook that calls
		// exitSystem or EditNameDialog this early would pass null text.
		childOnCreate();
		findViewById();
		setListener();
		initData();
		// The tint color is fully transparent, so the status bar shows the window content beneath
		// it.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintColor(Color.parseColor("#00000000"));
		initString();
		// Runs last, so it also reaches views that the subclass hooks inflated or added.
		setAllTypeFace();

	}

	/**
	 * Optional hook for subclass strings; it runs before childOnCreate so those strings exist when
	 * views are built.
	 */
	protected void childInitString() {
	};

	private void initString() {
		add_control_name = getResources().getString(R.string.add_control_name);
		abstract_10 = getResources().getString(R.string.abstract_10);
		abstract_11 = getResources().getString(R.string.abstract_11);
		abstract_105 = getResources().getString(R.string.abstract_105);
		abstract_107 = getResources().getString(R.string.abstract_107);
		abstract_108 = getResources().getString(R.string.abstract_108);
		abstract_303 = getResources().getString(R.string.abstract_303);
		abstract_111 = getResources().getString(R.string.abstract_111);
		abstract_relogin = getResources().getString(R.string.abstract_relogin);
		abstract_cancle = getResources().getString(R.string.abstract_cancle);
		abstract_notempty = getResources()
				.getString(R.string.abstract_notempty);
	}

	/**
	 * Registers a receiver for this app's own broadcasts. From Android 13 it is not exported; below
	 * that only apps signed with this app's key hold the permission that it asks of a sender.
	 */
	protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Manifest.permission.BROADCAST, null);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Subclass hooks called once by onCreate in declaration order, except handlerMessage and
	 * handlerError, which the shared handler calls.
	 */
	public abstract void childOnCreate();

	public abstract void findViewById();

	public abstract void setListener();

	public abstract void initData();

	public abstract void handlerMessage(Message msg);

	public abstract void handlerError();

	// 公共的错误处理
	public Handler handler = new Handler() {
		// Every message, including one that is not an error, first closes and clears the three
		// tracked dialogs.
		public void handleMessage(android.os.Message msg) {
			// 所有的加载框不应该显示
			if (dialog_befor != null) {
				dialog_befor.dismiss();
				dialog_befor = null;
			}
			if (dialoging != null) {
				dialoging.dismiss();
				dialoging = null;
			}
			if (addcustombtnDialog != null) {
				addcustombtnDialog.dismiss();
				addcustombtnDialog = null;
			}
			// Codes 10, 11, 105 and 111 open the re-login dialog with their own text; 33, 107, 108
			// and 303 show a toast. Code 33 uses the same text as 107. Each of these codes then
			// calls handlerError.
			switch (msg.what) {
			case 10:
				exitSystem(abstract_10);
				handlerError();
				break;
			case 11:
				exitSystem(abstract_11);
				handlerError();
				break;
			case 33:
				NoBgToast.showToast333(AbstractActivity.this, abstract_107, 0);
				handlerError();
				break;
			case 105:
				exitSystem(abstract_105);
				handlerError();
				break;
			case 107:
				NoBgToast.showToast333(AbstractActivity.this, abstract_107, 0);
				handlerError();
				break;
			case 108:
				NoBgToast.showToast333(AbstractActivity.this, abstract_108, 0);
				handlerError();
				break;
			case 111:
				exitSystem(abstract_111);
				handlerError();
				break;
			case 303:
				NoBgToast.showToast333(AbstractActivity.this, abstract_303, 0);
				handlerError();
				break;
			default:
				// Any other code is passed on to the subclass through onMessage.
				onMessage(msg);
			}
		}

	};

	/**
	 * Hands handlerMessage a new Message that carries only what and obj from the incoming one.
	 */
	public void onMessage(Message msg) {
		if (handler.obtainMessage(msg.what, msg.obj) != null) {
			Message _msg = new Message();
			_msg.what = msg.what;
			_msg.obj = msg.obj;
			msg = _msg;
		}

		handlerMessage(msg);
	}

	/**
	 * The isShow guard drops calls while a re-login dialog is already up. OK tells the application
	 * to go to login and starts Login; OK and cancel both clear the flag.
	 */
	public void exitSystem(String message) {
		if (!isShow) {
			isShow = true;
			DialogWidget mDialog = new DialogWidget();
			mDialog.showTitleMessageOK("", this, new DialogListener() {
				public void dialogOk() {
					// 退出系统
					instance.goToLogin();
					Intent intent = new Intent();
					intent.setClass(AbstractActivity.this, Login.class);
					AbstractActivity.isShow = false;
					startActivity(intent);
				}

				@Override
				public void dialogCancel() {
					AbstractActivity.isShow = false;
				}
			}, message, abstract_relogin, abstract_cancle);

		}
	}

	/**
	 * isShowBack and isShowTitle are passed straight to setVisibility, so callers pass
	 * View.VISIBLE, INVISIBLE or GONE. The back button finishes this activity.
	 */
	protected void setHeadInfo(String text, int isShowBack, int isShowTitle) {
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.btn_back);
		TextView text_title = (TextView) findViewById(R.id.title_info);
		TextView title_left = (TextView) findViewById(R.id.back);
		title_left.setTypeface(type);
		text_title.setTypeface(type);
		text_title.setVisibility(isShowTitle);
		btnBack.setVisibility(isShowBack);
		text_title.setText(text);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	protected void setHeadInfo(String text) {
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.btn_back);
		TextView text_title = (TextView) findViewById(R.id.title_info);
		TextView title_left = (TextView) findViewById(R.id.back);
		// The custom font is applied to the title only when ViewUtils.isZh reports true; other
		// locales keep the default font.
		if(ViewUtils.isZh(this)){
			title_left.setTypeface(type);
			text_title.setTypeface(type);
		}
		text_title.setText(text);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	protected void setFullView(LinearLayout layout) {
	}

	/**
	 * Applies the font to every view under the window's decor view through ViewUtils.
	 */
	public void setAllTypeFace() {
		ViewUtils.setAllTypeFace(this, this.getWindow().getDecorView());
	}

	public void setAllTypeFace(View view){
		ViewUtils.setAllTypeFace(this, view);
	}

	public void handlerMessage() {

	}

	  /**
	   * The dialog is stored in dialoging, so the next message on the shared handler dismisses it.
	   * It cannot be closed by touching outside.
	   */
	  public void showNormalDialog(String text) {
	    	View view = LayoutInflater.from(this).inflate(
	                R.layout.submiting, null);
	        TextView title = (TextView) view.findViewById(R.id.title);
	        title.setText(text);

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        dialoging = builder.create();
	        // setContentView comes after show() so the inflated layout replaces the AlertDialog's
	        // default content.
	        dialoging.show();
	        dialoging.setContentView(view);
	        dialoging.setCanceledOnTouchOutside(false);
	        dialoging.getWindow()
	                .setWindowAnimations(R.style.dialog_normal);
	  }

	  /**
	   * Same pattern as showNormalDialog, but it is tracked in dialog_befor.
	   */
	  public void showStudingBefor() {
	    View view = LayoutInflater.from(this).inflate(
				R.layout.studing_befor, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog_befor = builder.create();
		dialog_befor.show();
		dialog_befor.setContentView(view);
		dialog_befor.setCanceledOnTouchOutside(false);
		dialog_befor.getWindow().setWindowAnimations(R.style.dialog_normal);
      }
   /**
    * Callback that receives the trimmed, non-empty name typed into EditNameDialog.
    */
   public interface EditFinish{
		void editFinishMethod(String str);
	}

	@Override
	public abstract void onClick(View v);
    
	/**
	 * OK does not close the dialog; it swaps the edit area for a progress view, and the dialog
	 * stays until the shared handler dismisses addcustombtnDialog.
	 */
	protected void EditNameDialog(final EditFinish editFinish) {
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.add_control_name, null);
		final RelativeLayout editlayout = (RelativeLayout) popupWindow
				.findViewById(R.id.optionLayout);
		final EditText edittext = (EditText) popupWindow
				.findViewById(R.id.add_control_edittext);
		final RelativeLayout progressbar = (RelativeLayout) popupWindow
				.findViewById(R.id.progresslayout);
		progressbar.setVisibility(View.GONE);
		edittext.setHint(add_control_name);
		edittext.requestFocus();
		Button ok = (Button) popupWindow.findViewById(R.id.add_control_ok);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		addcustombtnDialog = builder.create();

		addcustombtnDialog.setView(AbstractActivity.this.getLayoutInflater()
				.inflate(R.layout.add_control_name, null));
		addcustombtnDialog.show();
		// The view is set after show(), and its layout params are read back as FrameLayout params
		// because the dialog's content holder is a FrameLayout. Width comes from
		// normal_dialog_width and height is 150 dp.
		addcustombtnDialog.setContentView(popupWindow);
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) popupWindow
				.getLayoutParams();
		layout.width = (int) getResources().getDimension(
				R.dimen.normal_dialog_width);

		layout.height = Tools.dip2px(this, 150);
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		popupWindow.setLayoutParams(layout);

		addcustombtnDialog.setCanceledOnTouchOutside(false);
		Window window = addcustombtnDialog.getWindow();
		addcustombtnDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});

		window.setWindowAnimations(R.style.dialog_normal);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = edittext.getText().toString().trim();
				// Input that is blank after trimming, such as "   ", only shows the not-empty
				// toast and leaves the dialog editable.
				if (content.equals("")) {
					NoBgToast.showToast333(AbstractActivity.this, abstract_notempty, 0);
					return;
				}
				// The callback runs before the progress view appears and the keyboard hides; it is
				// called on every non-empty tap.
				editFinish.editFinishMethod(content);
				editlayout.setVisibility(View.GONE);
				progressbar.setVisibility(View.VISIBLE);

				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

			}
		});

		// After a 250 ms delay the keyboard is shown for the edit field, giving the dialog time to
		// appear. The timer cancels itself, so this runs once.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) edittext
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(edittext, 0);
			}
		}, 250);
	}
	
}
